/*
 * One screen handles both registration and password reset, chosen by the "isReg" boolean extra. In
 * reset mode it changes the title and button text and hides the agreement link. The send-code and
 * submit clicks check their input and then call the register or change-password API. Replies come
 * to onReceive, which shows the server message; only a successful registration also stores the
 * user ID and opens MainActivity.
 */
package net.eldazo.amwy.ui.register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.setting.ProtocolActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.PreferenceUtil;
import net.eldazo.util.StringUtil;
import net.eldazo.widget.CountDown;

public class RegisterActivity extends BaseActivity<Amwy, RequestAction> {
	
	@IOC(id = R.id.reg_phone)
	private EditText mRegPhone;
	@IOC(id = R.id.reg_psd)
	private EditText mRegPsd;
	@IOC(id = R.id.reg_code)
	private EditText mRegCode;
	@IOC(id = R.id.reg_sure)
	private TextView mRegSure;
	@IOC(id = R.id.reg_get_code)
	private TextView mRegGetCode;
	@IOC(id = R.id.title_back)
	private RelativeLayout mTitleBack;
	@IOC(id = R.id.reg_agreement)
	private TextView mRegAgreement;
	@IOC(id = R.id.title_text)
	private TextView mTitelText;

	private boolean isReg;

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_register;
	}

	@Override
	protected String key() {
		return RegisterActivity.class.getSimpleName();
	}

	@Override
	protected void trySetupData() {
		// A missing extra defaults to false, which gives password-reset mode.
		isReg = getIntent().getBooleanExtra("isReg", false);
		if(isReg){
			mTitelText.setText("注册");
		}else{
			mTitelText.setText("设置密码");
			mRegAgreement.setVisibility(View.GONE);
			mRegSure.setText("确认修改");
		}
		addAction(request.Send_Code,request.Register,
				request.Change_Pass_Code, request.Change_Pass);
		mTitleBack.setOnClickListener(this);
		mRegSure.setOnClickListener(this);
		mRegGetCode.setOnClickListener(this);
		mRegAgreement.setOnClickListener(this);
	}

	private CountDown mCountDown;

	@Override
	public void onClick(View v) {
		// Read on every click, including back and agreement, though only the code and submit cases
		// use it.
		String phone = mRegPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.reg_get_code:
			if (StringUtil.isEmpty(phone)) {
				Tips("电话不能为空");
				return;
			} else if (!StringUtil.isMobilePhone(phone)) {
				Tips("请输入正确手机号码");
				return;
			}
			// Created once and reused: a 60 s countdown with 1 s ticks bound to the get-code
			// button. It starts before the request is sent, whatever the server later replies.
			if (mCountDown == null) {
				mCountDown = new CountDown(60 * 1000, 1000, mRegGetCode);
			}
			mCountDown.start();
			if (isReg) {
				mBode.api.sendCode(phone);
			} else {
				mBode.api.changePassCode(phone);
			}
			break;
		case R.id.reg_sure:
			// The username comes from the same phone field, so a submit must pass the username
			// character rule, the 5 to 20 length range and the mobile-phone check together.
			String username = mRegPhone.getText().toString().trim();
			String psd = mRegPsd.getText().toString().trim();
			String code = mRegCode.getText().toString().trim();
			if (StringUtil.isEmpty(username)) {
				Tips("用户名不能为空");
				return;
			}else if(!StringUtil.isUsername(username)){
				Tips("用户名必须是英文或者数字");
				return;
			} else if(username.length()>20||username.length()<5){
				Tips("用户名长度必须在5-20个字符之间");
				return;
			}
			if (StringUtil.isEmpty(phone)) {
				Tips("电话不能为空");
				return;
			} else if (!StringUtil.isMobilePhone(phone)) {
				Tips("请输入正确手机号码");
				return;
			} else if (StringUtil.isEmpty(code)) {
				Tips("验证码不能为空");
				return;
			} else if (code.length() < 4) {
				Tips("验证码不正确");
				return;
			} else if (StringUtil.isEmpty(psd)) {
				Tips("密码不能为空");
				return;
			}
			if (isReg) {
				mBode.api.register(username, psd, code);
			} else {
				mBode.api.changePass(username, psd, code);
			}
			break;
		case R.id.reg_agreement:
			ToActivity(ProtocolActivity.class, false);
			break;
		}
	}

	@Override
	public void onReceive(Intent intent) {
		Result result = intent.getParcelableExtra("data");
		if (request.Send_Code.equals(intent.getAction())||
				request.Change_Pass_Code.equals(intent.getAction())) {
			Tips(result.returnMsg);
		} else if (intent.getAction().equals(request.Register)) {
			Tips(result.returnMsg);
			if (result.returnCode == 1) {
				JSONObject mJson = JSON.parseObject(result.returnData);
				// The ID is read from the "userID" key of the reply and stored as "user_id"; the
				// LoginActivity entry is removed from the activity cache before MainActivity
				// opens.
				PreferenceUtil.commitString("user_id", mJson.getString("userID"));
				mBode.mActivityCache.remove(LoginActivity.class.getSimpleName());
				ToActivity(MainActivity.class, true);
			}
		}else if (request.Change_Pass.equals(intent.getAction())) {
			// A password change only shows the message; the screen stays open whether it succeeded
			// or not.
			Tips(result.returnMsg);
		}
	}

}
