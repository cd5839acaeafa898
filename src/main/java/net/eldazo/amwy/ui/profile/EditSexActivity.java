/*
 * Lets the user choose male (sexCode 1) or female (sexCode 2) and saves only that code through a
 * profile update. Because sexCode starts at 1 and nothing reads the current value, the screen
 * always opens with male selected. updateChooseUi shows only the icon that matches sexCode. The
 * reply dismisses the progress dialog, shows its message and, on returnCode 1, broadcasts
 * Notify_Profile.
 */
package net.eldazo.amwy.ui.profile;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * 编辑性别
 */
public class EditSexActivity extends BaseActivity<Amwy, RequestAction> {

	@IOC(id = R.id.title_text)
	private TextView mTitleText;
	@IOC(id = R.id.title_back)
	private RelativeLayout mTitleBack;
	@IOC(id = R.id.other_text)
	private TextView mTitleOther;
	// 选择男
	@IOC(id = R.id.update_choose_boy)
	private RelativeLayout maleRl;
	// 选择女
	@IOC(id = R.id.update_choose_girl)
	private RelativeLayout femaleRl;
	// 男的选择图标
	@IOC(id = R.id.update_choose_boy_icon)
	private ImageView maleIcon;
	@IOC(id = R.id.update_choose_girl_icon)
	private ImageView femaleIcon;
	
	private ProgressDialog progressDialog;
	// 默认是男
	private int sexCode = 1;

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_update_sex;
	}

	@Override
	protected void trySetupData() {
		mTitleText.setText("修改性别");
		mTitleOther.setText(R.string.save);
		addAction(request.Edit_User_Profile);
		mTitleBack.setOnClickListener(this);
		mTitleOther.setOnClickListener(this);
		maleRl.setOnClickListener(this);
		femaleRl.setOnClickListener(this);
		// Draws the default selection before any tap, so one icon is visible from the start.
		updateChooseUi();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在修改...");
	}

	@Override
	protected String key() {
		return EditSexActivity.class.getSimpleName();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.update_choose_boy:
			sexCode = 1;
			updateChooseUi();
			break;
		case R.id.update_choose_girl:
			sexCode = 2;
			updateChooseUi();
			break;
		case R.id.other_text:
			progressDialog.show();
			// Null name and avatar fields with the chosen code; no check is needed because sexCode
			// is always 1 or 2.
			mBode.api.updateProfile(null, null, sexCode, null);
			break;
		default:
			break;
		}
	}
	private void updateChooseUi(){	
		// Exactly one icon is visible, and any code other than 1 shows the female icon.
		if (sexCode == 1) {
			maleIcon.setVisibility(View.VISIBLE);
			femaleIcon.setVisibility(View.GONE);
		} else {
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onReceive(Intent intent) {
		Result aResult = intent.getParcelableExtra("data");
		// The only registered action is Edit_User_Profile, so every broadcast here is the save
		// reply.
		progressDialog.dismiss();
		Tips(aResult.returnMsg);
		if(aResult.returnCode == 1){
			Intent ok = new Intent();
			ok.setAction(request.Notify_Profile);
			sendBroadcast(ok);// 发广播通知刷新数据
		}
	}
}
