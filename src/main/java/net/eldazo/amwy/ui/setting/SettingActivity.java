/*
 * Acts as the settings hub. The rows open their own screens for password change, agreement, about
 * and feedback; one row clears the cache, and the logout button wipes stored preferences. Every
 * row and the back area share this activity's onClick, which dispatches on the view id.
 */
package net.eldazo.amwy.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.AmwyFileUtil;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.register.RegisterActivity;
import net.eldazo.common.IOC;
import net.eldazo.util.PreferenceUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    
    @IOC(id = R.id.setting_set_psd)
    private TableRow mSetPsd;
    
    @IOC(id = R.id.setting_agreement)
    private TableRow mSetAgreement;
    
    @IOC(id = R.id.setting_about)
    private TableRow mSetAbout;
    
    @IOC(id = R.id.setting_clear_cache)
    private TableRow mSetClearcache;
    
    @IOC(id = R.id.setting_feed_back)
    private TableRow mSetFeedBack;
    
    @IOC(id = R.id.setting_logout)
    private TextView mLogout;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_setting;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText(R.string.setting);
        mTitleBack.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mSetPsd.setOnClickListener(this);
        mSetAgreement.setOnClickListener(this);
        mSetAbout.setOnClickListener(this);
        mSetClearcache.setOnClickListener(this);
        mSetFeedBack.setOnClickListener(this);
    }
    
    @Override
    protected String key() {
        return SettingActivity.class.getSimpleName();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.setting_set_psd:
            Intent intent = new Intent();
            // RegisterActivity is reused for the password row, with the "isReg" extra set to
            // false.
            intent.putExtra("isReg", false);
            ToActivity(intent, RegisterActivity.class, false);
            break;
        case R.id.setting_about:
            ToActivity(AboutActivity.class, false);
            break;
        case R.id.setting_agreement:
            ToActivity(ProtocolActivity.class, false);
            break;
        case R.id.setting_feed_back:
            ToActivity(FeedBackActivity.class, false);
            break;
        case R.id.setting_clear_cache:
            clearCache();
            break;
        case R.id.setting_logout:
            // Logout clears all stored preferences and removes MainActivity's entry from
            // mActivityCache, keyed by its simple class name. Then it opens the login screen.
            PreferenceUtil.removeAll();
            mBode.mActivityCache.remove(MainActivity.class.getSimpleName());
            ToActivity(LoginActivity.class, true);
            break;
        }
    }
    
    /**
     * Deletes the files under getCacheDir(), the app's internal cache directory, and then confirms
     * with a tip.
     */
    private void clearCache() {
        AmwyFileUtil.deleteFilesByDirectory(getCacheDir());
        Tips("已经清除啦");
    }
    
}
