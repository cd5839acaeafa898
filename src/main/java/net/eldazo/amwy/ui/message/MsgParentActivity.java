package net.eldazo.amwy.ui.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 消息二级列表页
 *
 */
public class MsgParentActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void trySetupData() {
        // Always opens the system list; the comment and praise lists are never shown from here.
        mFragmentManager.beginTransaction().replace(R.id.container, new SystemMsgFragment()).commit();
        
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        // The simple class name serves as this screen's key for the base class.
        return MsgParentActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
