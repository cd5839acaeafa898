/*
 * Hosts two CustomFragment lists, one built with state 1 and one with state 2, and switches
 * between them through FragmentAdapter using the radio group. The title's right text reads "发布"
 * and opens AddCustomActivity. Both fragments are created once in trySetupData and handed to the
 * adapter with the container id. The untreated radio button is then clicked in code so a tab is
 * shown at startup.
 */
package net.eldazo.amwy.ui.custom;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.BaseActivity;
import net.eldazo.adapter.FragmentAdapter;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 自定义商品主界面
 */
public class CustomActivity extends BaseActivity<Amwy, RequestAction> implements FragmentAdapter.OnCheckedListener {

    @IOC(id = R.id.radio_untreated)
    private RadioButton mRadioUntreated;
    @IOC(id = R.id.radio_complete)
    private RadioButton mRadioComplete;
    @IOC(id = R.id.radio_group)
    private RadioGroup mRadioGroup;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleOther;
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    private FragmentAdapter mAdapter;
    /**
     * Public fields; handledFragment requests with state 1 (Custom_Done_List), notHandleFragment
     * with state 2 (Custom_Not_Done_List).
     */
    public CustomFragment handledFragment, notHandleFragment;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_custom;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText(R.string.custom_goods);
        mTitleOther.setVisibility(View.VISIBLE);
        mTitleOther.setText("发布");
        mTitleBack.setOnClickListener(this);
        mTitleOther.setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        handledFragment = CustomFragment.instantiation(1);
        notHandleFragment = CustomFragment.instantiation(2);
        fragments.add(handledFragment);
        fragments.add(notHandleFragment);
        mAdapter = new FragmentAdapter(this, fragments, R.id.container, mRadioGroup, this
                .getSupportFragmentManager());
        mAdapter.setCheckedListener(this);
        // Runs after the adapter has the radio group, so the simulated tap checks the button and
        // fires its listeners as a real tap would.
        mRadioUntreated.performClick();

    }

    @Override
    protected String key() {
        return CustomActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.other_text:
                // The title's right-hand text opens the submit form.
                ToActivity(AddCustomActivity.class, false);
                break;

        }
    }

    @Override
    public void onChecked(int i) {

    }
}
