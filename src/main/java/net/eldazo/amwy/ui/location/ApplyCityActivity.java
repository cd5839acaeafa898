/*
 * Lets the user ask the server to open service in the city passed in the launching intent under
 * "city". The city label shows that value or a placeholder. The apply button sends the request
 * only when a city is present, showing a progress dialog until the Apply__City reply arrives and
 * its message is shown.
 */
package net.eldazo.amwy.ui.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * <p>
 * 申请开通城市
 * </p>
 */
public class ApplyCityActivity extends BaseActivity<Amwy, RequestAction> {

    // IOC
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.city)
    private TextView mCityTv; // 当前定位城市
    @IOC(id = R.id.apply_tv)
    private TextView applyTv;// 申请开通城市

    // data
    private ProgressDialog mDialog;
    /**
     * Read once from the intent and never changed here, so without a city from the caller every
     * apply attempt only shows a tip.
     */
    private String city;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_apply_city;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("申请开通");
        city = getIntent().getStringExtra("city");
        setLocationCity();
        addAction(request.Apply__City);
        mTitleBack.setOnClickListener(this);
        applyTv.setOnClickListener(this);
        // Created in setup, before any click can call show() on it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在发送申请...");
    }

    @Override
    protected String key() {
        return ApplyCityActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.apply_tv:
                // An empty or null city sends nothing and raises no dialog.
                if (!TextUtils.isEmpty(city)) {
                    mDialog.show();
                    mBode.api.applyCity(city);
                } else {
                    Tips("当前无定位城市");
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Apply__City.equals(intent.getAction())) {
            // The progress dialog is dismissed and the server's message shown for any return code.
            mDialog.dismiss();
            Tips(result.returnMsg);
        }
    }

    /**
     * 设置定位城市显示
     */
    private void setLocationCity() {
        if (TextUtils.isEmpty(city)) {
            mCityTv.setText("未定位城市");
        } else {
            mCityTv.setText(city);
        }
    }
}
