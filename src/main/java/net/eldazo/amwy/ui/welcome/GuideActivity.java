package net.eldazo.amwy.ui.welcome;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.common.IOC;
import net.eldazo.util.PreferenceUtil;
import net.eldazo.widget.ImagePager;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity<Amwy, RequestAction> implements ImagePager.OnItemSelectedListener {
    @IOC(id = R.id.guide_widget)
    private ImagePager mPager;
    @IOC(id = R.id.start)
    private ImageView mStart;

    private int[] guides = new int[]{R.mipmap.ic_guide0, R.mipmap.ic_guide1, R.mipmap.ic_guide2, R.mipmap.ic_guide3};

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_guide;
    }

    @Override
    protected void trySetupData() {
        // The flag is stored as soon as the guide opens, so WelcomeActivity goes straight to login
        // on the next launch even if the guide is left early.
        PreferenceUtil.commitBoolean("first_come", true);
        ArrayList<String> data = new ArrayList<String>();
        for (int guideId : guides) {
            String path = String.format("res://%s/%d", getPackageName(), guideId);
            data.add(path);
        }
        mPager.setData(data, R.mipmap.ic_dot_black, R.mipmap.ic_dot_white, R.mipmap.ic_default_bg, ScalingUtils.ScaleType.FIT_CENTER);
        mPager.setPadding();
        mPager.setDotsVisibility(View.GONE);
        mPager.setOnItemSelectedListener(this);
        mStart.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                ToActivity(LoginActivity.class, true);
                break;
        }
    }

    @Override
    public void onPageSelected(int select) {
        // With four guides, the button shows only when select is 3.
        if (select == guides.length - 1) {
            mStart.setVisibility(View.VISIBLE);
        } else {
            mStart.setVisibility(View.GONE);
        }
    }

    @Override
    protected String key() {
        return GuideActivity.class.getSimpleName();
    }

}
