/*
 * Calls the load-more listener on each downward scroll step after which the RecyclerView can no
 * longer scroll down.
 */
package net.eldazo.amwy.tool.widget.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动监听：向下滚动到最后一行（列表不能再向下滚动）时通知加载更多
 */
public class HideBarListener extends RecyclerView.OnScrollListener {

    private net.eldazo.widget.RecyclerView.LoadMoreListener mLoadMoreListener;

    public HideBarListener(net.eldazo.widget.RecyclerView.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is this step's vertical scroll in pixels, positive when the content moves towards its
        // end.
        super.onScrolled(recyclerView, dx, dy);
        // 只在向下滚动时判断，最后一行已完全显示即到底部
        if (dy > 0 && !recyclerView.canScrollVertically(1) && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
