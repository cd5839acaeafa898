/*
 * Shows the user's posted shows in a vertical list with paged loading, and opens a show's detail
 * screen on tap. trySetupData registers Post_Show_List and requests page 1. onLoadMore requests
 * currentPage only while the adapter's load flag is set, and onReceive merges each reply. The flag
 * is cleared when a request goes out and set again on a successful reply, so no second request is
 * sent before a successful reply arrives. currentPage moves on only when a reply carries rows.
 */
package net.eldazo.amwy.ui.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.show.ShowAdapter;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.widget.recycler.HideBarListener;
import net.eldazo.amwy.ui.show.ShowDetailActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class MShowFragment extends BaseFragment<MShowActivity, Amwy, RequestAction>
        implements RecyclerView.LoadMoreListener, RecyclerView.ItemClickListener {

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mLayoutRecycler;

    private List<Show> mShowList;
    private ShowAdapter mAdapter;
    private int currentPage = 1;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        addAction(request.Post_Show_List);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutRecycler.setLayoutManager(manager);
        mShowList = new ArrayList<>();
        mAdapter = new ShowAdapter(mActivity, R.layout.layout_show_item, mShowList);
        mAdapter.setItemClickListener(this);
        mLayoutRecycler.setAdapter(mAdapter);
        mLayoutRecycler.addOnScrollListener(new HideBarListener(this));
        mBode.api.postShowList(currentPage);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Post_Show_List.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                // The load flag is set again on any successful reply, with or without rows, so the
                // next onLoadMore can fire.
                mAdapter.setLoad(true);
                List<Show> tempShow = JSON.parseArray(result.returnData, Show.class);
                // A reply for page 1 replaces the list; replies for later pages append to it.
                if (currentPage == 1) {
                    mShowList.clear();
                }
                if (!ListUtil.isEmpty(tempShow)) {
                    // Example: after non-empty pages 1 and 2, currentPage is 3, and an empty page
                    // 3 leaves it at 3.
                    currentPage++;
                    mShowList.addAll(tempShow);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Tips("没有更多啦");
                    mAdapter.loadEnable();
                }
            } else {
                Tips(result.returnMsg);
                mAdapter.loadEnable();
            }
            // Content is shown after every Post_Show_List reply, whether it succeeded or failed.
            setContentShown(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (mAdapter.isLoad()) {
            mBode.api.postShowList(currentPage);
            mAdapter.setLoad(false);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int pos) {
        Intent intent = new Intent();
        // The whole Show object travels as the "mShow" extra, so Show must be a type an Intent can
        // carry.
        intent.putExtra("mShow", mShowList.get(pos));
        ToActivity(intent, ShowDetailActivity.class, false);
    }
}
