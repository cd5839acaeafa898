/*
 * Comment-message list page shown inside MsgParentActivity. It inflates its layout and binds the
 * recycler through the IOC annotation, then on setup only marks the content as shown, with no
 * adapter or data attached.
 */
package net.eldazo.amwy.ui.message;

import android.os.Bundle;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;
import net.eldazo.widget.RecyclerView;

/**
 * 评论消息
 *
 */
public class CommentMsgFragment extends BaseFragment<MsgParentActivity, Amwy, RequestAction> {

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        setContentShown(true);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }
}
