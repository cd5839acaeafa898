/*
 * Shows the comments on the show held by the host ShowDetailActivity, in a list whose height fits
 * every row. trySetupData registers for the Show_Comment_List broadcast, connects an adapter to a
 * shared list and sends the request. onReceive parses a successful reply, refills that list in
 * place and passes the count to the host. updateCommentList sends the same request again, so its
 * reply takes the same path.
 */
package net.eldazo.amwy.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.show.CommentAdapter;
import net.eldazo.amwy.temp.ShowComment;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

/**
 * Show评论列表
 *
 */
public class CommentFragment extends BaseFragment<ShowDetailActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener {
    @IOC(id = R.id.comment_recycler)
    private RecyclerView mCommentRecycler;
    /**
     * Backing list shared by the adapter and the layout manager's measure pass; it is cleared and
     * refilled in place, never replaced, so both keep seeing the same object.
     */
    private List<ShowComment> mShowComments;
    private CommentAdapter mAdapter;

    /**
     * The bundle becomes the fragment's arguments only when it is non-null; a null bundle leaves
     * the arguments unset.
     */
    public static CommentFragment instantiation(Bundle bundle) {
        CommentFragment commentFragment = new CommentFragment();
        if (bundle != null) {
            commentFragment.setArguments(bundle);
        }

        return commentFragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // Registered before the request below is sent, so the reply's broadcast reaches onReceive.
        addAction(request.Show_Comment_List);

        mShowComments = new ArrayList<>();
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            // Height is the first item's height times the item count, so the list shows all items
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no comments the default measure runs, so position 0 is never requested from
                // an empty adapter.
                if (mShowComments.size() == 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                    return;
                }
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    UIUtil.measureView(view);
                    int measuredHeight = view.getMeasuredHeight();
                    // Every row is taken to be as tall as the first: a 120 px first row with 5
                    // comments gives a 600 px list.
                    setMeasuredDimension(measuredWidth, measuredHeight * mShowComments.size());
                }
            }
        });

        mAdapter = new CommentAdapter(mActivity, R.layout.layout_show_comment_item, mShowComments);
        mCommentRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        mBode.api.showsCommentList(mActivity.mShow.id);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        // Only successful list replies (returnCode 1) are handled; a failed reply leaves the shown
        // list and content state as they were.
        if (request.Show_Comment_List.equals(intent.getAction())
                && result.returnCode == 1) {
            setContentShown(true);

            if (TextUtils.isEmpty(result.returnData)) {
                setContentEmpty(true);
                setEmptyText("还没有评论呢");
            } else {
                List<ShowComment> tempComments = JSON.parseArray(result.returnData,ShowComment.class);
                // A non-empty body that parses to an empty list changes nothing, so the earlier
                // comments stay on screen.
                if (!ListUtil.isEmpty(tempComments)) {
                    mShowComments.clear();

                    setContentEmpty(false);
                    // The host's label gets the parsed count, e.g. 4 comments give "评论 4".
                    mActivity.setCommentCount(String.format("评论 %d", tempComments.size()));
                    mShowComments.addAll(tempComments);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {

    }

    public void updateCommentList() {
        mBode.api.showsCommentList(mActivity.mShow.id);
    }
}
