/*
 * Message page of MainActivity with three rows, for system, comment and praise messages, and each
 * row leads to MsgParentActivity. Setup hides the title's back view, sets the title and registers
 * the fragment as click listener for the rows. onClick then tags an intent with the matching list
 * value before starting the activity. setMenuVisibility also shows or hides the whole view, so the
 * content is gone whenever the host marks the page as not visible.
 */
package net.eldazo.amwy.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.common.IOC;

/**
 * 消息页
 *
 */
public class MsgFragment extends BaseFragment<MainActivity, Amwy, RequestAction> {
    
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleMore;

    @IOC(id = R.id.msg_system_rl)
    private RelativeLayout systemMsg;
    @IOC(id = R.id.msg_comment_rl)
    private RelativeLayout commentMsg;
    @IOC(id = R.id.msg_praise_rl)
    private RelativeLayout praiseMsg;

    /**
     * A null args leaves the fragment with no arguments at all rather than an empty bundle.
     */
    public static MsgFragment instantiation(Bundle args) {
        MsgFragment fragment = new MsgFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        setContentShown(true);
        
        // INVISIBLE rather than GONE keeps the back view's space, so the title layout does not
        // shift.
        mTitleBack.setVisibility(View.INVISIBLE);
        mTitleText.setText("消息");

        systemMsg.setOnClickListener(this);
        commentMsg.setOnClickListener(this);
        praiseMsg.setOnClickListener(this);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before the view is created and after it is destroyed, so the
        // visibility change is skipped then.
        if(getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens MsgParentActivity with its own list.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.msg_system_rl:
                intent.putExtra(MsgParentActivity.EXTRA_LIST, MsgParentActivity.LIST_SYSTEM);
                break;
            case R.id.msg_comment_rl:
                intent.putExtra(MsgParentActivity.EXTRA_LIST, MsgParentActivity.LIST_COMMENT);
                break;
            case R.id.msg_praise_rl:
                intent.putExtra(MsgParentActivity.EXTRA_LIST, MsgParentActivity.LIST_PRAISE);
                break;
            default:
                // A click from any other view starts nothing.
                return;
        }
        ToActivity(intent, MsgParentActivity.class, false);
    }
}
