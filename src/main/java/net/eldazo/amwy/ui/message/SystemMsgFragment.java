/*
 * System-message list page shown inside MsgParentActivity. Setup gives the recycler a vertical
 * linear layout manager and a SystemMsgAdapter bound to the system-message item layout, then marks
 * the content as shown.
 */
package net.eldazo.amwy.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.message.SystemMsgAdapter;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;
import net.eldazo.widget.RecyclerView;

/**
 * 系统消息
 *
 */
public class SystemMsgFragment extends BaseFragment<MsgParentActivity, Amwy, RequestAction> {

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mRecyclerView;

    private SystemMsgAdapter mAdapter;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // mActivity is inherited from the base fragment and serves as the context for both the
        // layout manager and the adapter.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SystemMsgAdapter(mActivity, R.layout.layout_system_msg_item);
        mRecyclerView.setAdapter(mAdapter);
        setContentShown(true);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }
}
