/*
 * Second-level message screen that reads which list to show from its launch intent, sets the title
 * to match and places the matching list fragment in the container. The constants below are the
 * values MsgFragment puts on that intent. The back view in the title closes the screen through
 * onBackPressed.
 */
package net.eldazo.amwy.ui.message;

import android.support.v4.app.Fragment;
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

    /** The extra naming the list to show, and its values. */
    public static final String EXTRA_LIST = "list";
    public static final String LIST_SYSTEM = "system";
    public static final String LIST_COMMENT = "comment";
    public static final String LIST_PRAISE = "praise";

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void trySetupData() {
        // Shows the list named by EXTRA_LIST; the system list when none is named.
        String list = getIntent().getStringExtra(EXTRA_LIST);
        Fragment fragment;
        // Calling equals on the constant means a missing extra (null) falls through to the last
        // branch instead of throwing.
        if (LIST_COMMENT.equals(list)) {
            mTitleText.setText(R.string.msg_comment);
            fragment = new CommentMsgFragment();
        } else if (LIST_PRAISE.equals(list)) {
            mTitleText.setText(R.string.msg_praise);
            fragment = new PraiseMsgFragment();
        } else {
            mTitleText.setText(R.string.msg_system);
            fragment = new SystemMsgFragment();
        }
        // replace removes any fragment already in the container, so only this list fragment
        // remains there.
        mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String key() {
        // The simple class name serves as this screen's key.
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
