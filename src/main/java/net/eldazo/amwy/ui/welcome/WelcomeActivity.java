/*
 * Shows a splash screen for 1.5 seconds, then replaces itself with the login or guide screen.
 * trySetupData picks the target from the "first_come" flag and posts a delayed message for it. The
 * handler opens that screen with ToActivity, and onDestroy removes any message still queued.
 */
package net.eldazo.amwy.ui.welcome;

import android.os.Handler;
import android.os.Message;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.util.PreferenceUtil;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity<Amwy, RequestAction> {
    public static final int TO_LOGIN = 1;
    public static final int TO_GUIDE = 2;
    /**
     * Delay in milliseconds before either jump.
     */
    public static final int PAUSE_TIME = 1500;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void trySetupData() {
        // The flag defaults to false, so a first launch, with nothing stored yet, posts TO_GUIDE.
        if (PreferenceUtil.getBoolean("first_come", false)) {
            mHandler.sendEmptyMessageDelayed(TO_LOGIN, PAUSE_TIME);
        } else {
            mHandler.sendEmptyMessageDelayed(TO_GUIDE, PAUSE_TIME);
        }
    }

    /**
     * An anonymous Handler holds a reference to the activity; onDestroy drops its pending
     * messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the two codes posted in trySetupData are handled; any other what value does
            // nothing.
            switch (msg.what) {
                case WelcomeActivity.TO_LOGIN:
                    ToActivity(LoginActivity.class, true);
                    break;
                case WelcomeActivity.TO_GUIDE:
                    ToActivity(GuideActivity.class, true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时取消尚未发出的跳转
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected String key() {
        return WelcomeActivity.class.getSimpleName();
    }

}
