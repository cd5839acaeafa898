/*
 * Edits the user's nickname. Save trims the input, refuses an empty value and sends a profile
 * update that carries only the nickname, with a progress dialog shown until onReceive answers. The
 * reply's message is always shown, and returnCode 1 broadcasts Notify_Profile. A text watcher
 * shows the clear button only while the field has text.
 */
package net.eldazo.amwy.ui.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * 修改用户名
 */
public class EditNameActivity extends BaseActivity<Amwy, RequestAction> implements TextWatcher{

	@IOC(id = R.id.title_text)
	private TextView mTitleText;
	@IOC(id = R.id.title_back)
	private RelativeLayout mTitleBack;
	// 输入用户名
	@IOC(id = R.id.update_name)
	private TextView mUpdateNameEt;
	@IOC(id = R.id.other_text)
	private TextView mOtherText;
	// 删除按钮
	@IOC(id = R.id.update_del)
	private ImageView clearInput;
	private ProgressDialog progressDialog;
	/**
	 * Keeps the trimmed nickname from the last save tap.
	 */
	private String nickname;

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_update_name;
	}

	@Override
	protected void trySetupData() {
		mTitleText.setText("修改用户名");
		mOtherText.setText(R.string.save);
		// Only this action is registered, so onReceive treats every broadcast as the update reply
		// without checking its action.
		addAction(request.Edit_User_Profile);
		mTitleBack.setOnClickListener(this);
		mOtherText.setOnClickListener(this);
		clearInput.setOnClickListener(this);
		mUpdateNameEt.addTextChangedListener(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在修改...");
	}

	@Override
	protected String key() {
		return EditNameActivity.class.getSimpleName();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.update_del:
			// Clearing the field fires onTextChanged, which hides the clear button.
			mUpdateNameEt.setText("");
			break;
		case R.id.other_text:
			// Trimming means whitespace-only input counts as empty, and "  Ann " is sent as "Ann".
			nickname = mUpdateNameEt.getText().toString().trim();
			if (!TextUtils.isEmpty(nickname)) {
				progressDialog.show();
				// Only the nickname is set; the other fields are null and 0, while EditSexActivity
				// sends 1 or 2 in that position.
				mBode.api.updateProfile(null, nickname, 0, null);
			}else{
				Tips("用户名不能为空");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onReceive(Intent intent) {
		Result aResult = intent.getParcelableExtra("data");
		Tips(aResult.returnMsg);
		progressDialog.dismiss();
		if(aResult.returnCode == 1){
			Intent ok = new Intent();
			ok.setAction(request.Notify_Profile);
			sendBroadcast(ok);// 发广播通知刷新数据
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
		// shift as the button toggles.
		if(TextUtils.isEmpty(s)){
			//隐藏
			clearInput.setVisibility(View.INVISIBLE);
		}else{
			//显示
			clearInput.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
