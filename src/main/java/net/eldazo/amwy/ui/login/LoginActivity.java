/*
 * Shows the login screen, checks that a username and password were entered and sends them through
 * the request layer. When the "Login" broadcast comes back with return code 1, it saves the
 * returned userID under the "user_id" preference, opens MainActivity and closes itself. If a
 * non-empty user_id is already stored at setup, it skips straight to MainActivity. The
 * forgot-password and register links both open RegisterActivity, told apart only by the boolean
 * "isReg" extra.
 */
package net.eldazo.amwy.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.register.RegisterActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.PreferenceUtil;
import net.eldazo.util.StringUtil;

public class LoginActivity extends BaseActivity<Amwy, RequestAction> {
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mOtherText;
    @IOC(id = R.id.login_username)
    private EditText mLoginUsername;
    @IOC(id = R.id.login_psd)
    private EditText mLoginPsd;
    @IOC(id = R.id.forget_psd)
    private TextView mForgetPsd;
    @IOC(id = R.id.login)
    private TextView mLogin;

    /**
     * Shown when the login request goes out and dismissed in onReceive when the "Login" reply
     * arrives, whatever its outcome.
     */
    private ProgressDialog dialog;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_login;
    }

    @Override
    protected void trySetupData() {
        // A user id saved by an earlier successful login means the user is already signed in, and
        // passing true closes this screen.
        if(!TextUtils.isEmpty(PreferenceUtil.getString("user_id", null))) {
            ToActivity(MainActivity.class, true);
        }
        // Registers for the Login action so its reply reaches onReceive; this must happen before
        // any request is sent from onClick.
        addAction(request.Login);
        mOtherText.setText(R.string.register);
        mTitleText.setText(R.string.login);
        mTitleBack.setOnClickListener(this);
        mOtherText.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mForgetPsd.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录中...");
    }

    @Override
    protected String key() {
        return LoginActivity.class.getSimpleName();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.login:
                // Both fields are trimmed, so input made only of spaces counts as empty and fails
                // the checks below.
                String username = mLoginUsername.getText().toString().trim();
                String password = mLoginPsd.getText().toString().trim();

                if (StringUtil.isEmpty(username)) {
                    Tips("用户名不能为空");
                } else if (StringUtil.isEmpty(password)) {
                    Tips("密码不能为空");
                } else {
                    dialog.show();
                    mBode.api.login(username,password);
                }
                break;
            case R.id.forget_psd:
                Intent fgtIntent = new Intent();
                // False puts RegisterActivity in its non-registration mode, and false as the last
                // argument keeps this screen open underneath.
                fgtIntent.putExtra("isReg",false);
                ToActivity(fgtIntent,RegisterActivity.class,false);
                break;
            case R.id.other_text:
                Intent regIntent = new Intent();
                regIntent.putExtra("isReg",true);
                ToActivity(regIntent,RegisterActivity.class,false);
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // The reply arrives as the "data" parcelable; only return code 1 counts as success, and
        // any other code shows returnMsg.
        Result result = intent.getParcelableExtra("data");
        switch (intent.getAction()) {
            case "Login":
                dialog.dismiss();
                if (result.returnCode == 1) {
                    // returnData is parsed as a JSON object and its userID string is saved before
                    // navigating, so the next launch takes the shortcut in trySetupData.
                    Tips("登录成功");
                    //如果请求成功,跳转到activity_main界面,并关闭当前界面
                    PreferenceUtil.commitString("user_id",
                            JSON.parseObject(result.returnData).getString("userID"));
                    ToActivity(MainActivity.class, true);
                } else {
                    //如果请求失败,显示错误信息
                    Tips(result.returnMsg);
                }
                break;
        }
    }
}
