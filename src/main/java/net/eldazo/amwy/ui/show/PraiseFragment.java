/*
 * Shows who praised the show held by the host ShowDetailActivity, in a list whose height fits
 * every row. It reuses the fragment_comment layout and its comment_recycler view, and sends the
 * Show_Praise_List request on setup. onReceive refills the shared list from a successful reply and
 * passes the count to the host. updatePraiseList sends the same request again, so its reply takes
 * the same path.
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
import net.eldazo.amwy.adapter.show.PraiseAdapter;
import net.eldazo.amwy.temp.ShowPraise;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

/**
 * Show点赞列表
 *
 */
public class PraiseFragment extends BaseFragment<ShowDetailActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener {
    @IOC(id = R.id.comment_recycler)
    private RecyclerView mPraiseRecycler;
    /**
     * Backing list shared by the adapter and the measure pass; it is cleared and refilled in
     * place, never replaced.
     */
    private List<ShowPraise> mShowPraiseLists;
    private PraiseAdapter mAdapter;

    /**
     * The bundle becomes the fragment's arguments only when it is non-null.
     */
    public static PraiseFragment instantiation(Bundle bundle) {
        PraiseFragment praiseFragment = new PraiseFragment();
        if (bundle != null) {
            praiseFragment.setArguments(bundle);
        }

        return praiseFragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // Registered before the request below is sent, so the reply's broadcast reaches onReceive.
        addAction(request.Show_Praise_List);

        mShowPraiseLists = new ArrayList<>();
        mPraiseRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            // Height is the first item's height times the item count, so the list shows all items
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no praises the default measure runs, so position 0 is never requested from
                // an empty adapter.
                if (ListUtil.isEmpty(mShowPraiseLists)) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                    return;
                }
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    UIUtil.measureView(view);
                    int measuredHeight = view.getMeasuredHeight();
                    // Every row is taken to be as tall as the first: an 80 px first row with 3
                    // praises gives a 240 px list.
                    setMeasuredDimension(measuredWidth, measuredHeight * mShowPraiseLists.size());
                }
            }
        });

        mAdapter = new PraiseAdapter(mActivity, R.layout.layout_show_praise_item, mShowPraiseLists);
        // No item click listener is set here, unlike in the comment list.
        mPraiseRecycler.setAdapter(mAdapter);

        mBode.api.showsPraiseList(mActivity.mShow.id);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        // Only successful replies (returnCode 1) are handled; a failed reply leaves the shown list
        // unchanged.
        if (request.Show_Praise_List.equals(intent.getAction())
                && result.returnCode == 1) {
            setContentShown(true);

            if (TextUtils.isEmpty(result.returnData)) {
                setContentEmpty(true);
                setEmptyText("还没有人点赞呢");
            } else {
                List<ShowPraise> tempPraiseList = JSON.parseArray(result.returnData,ShowPraise.class);
                // A body that parses to an empty list changes nothing, so the earlier praises stay
                // shown.
                if (!ListUtil.isEmpty(tempPraiseList)) {
                    mShowPraiseLists.clear();

                    setContentEmpty(false);
                    // The host's label gets the parsed count, e.g. 7 praises give "点赞 7".
                    mActivity.setPraiseCount(String.format("点赞 %d", tempPraiseList.size()));
                    mShowPraiseLists.addAll(tempPraiseList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {

    }

    /**
     * The reply goes through onReceive, which replaces the whole list rather than appending to it.
     */
    public void updatePraiseList() {
        mBode.api.showsPraiseList(mActivity.mShow.id);
    }

}
