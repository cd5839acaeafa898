package net.eldazo.amwy.tool.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.eldazo.util.UIUtil;

/**
 * Vertical container around one list (ListView/GridView) with a load-more footer: when the list
 * is at its end, pulling it up past the footer's height and letting go shows the footer as
 * loading and calls OnFooterRefreshListener.onFooterRefresh once, until onFooterRefreshComplete.
 * There is no pull to refresh at the top: its switch does nothing.
 */
public class ViewLoad extends LinearLayout {

    /**
     * 上拉加载更多回调
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(ViewLoad view);
    }

    private static final String PULL_TEXT = "上拉加载更多";
    private static final String RELEASE_TEXT = "松开加载更多";
    private static final String LOADING_TEXT = "加载中...";

    private OnFooterRefreshListener mFooterRefreshListener;
    private boolean mEnablePullLoadMore = true;
    private boolean mFooterRefreshing;

    private View mContentView;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private int mFooterHeight;
    private int mTouchSlop;
    private float mDownY;
    private boolean mPulling;

    public ViewLoad(Context context) {
        super(context);
        init();
    }

    public ViewLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Footer height in px; it is also the upward travel needed to release into a load.
        mFooterHeight = (int) UIUtil.dipToPx(getContext(), 48);

        mFooterView = new LinearLayout(getContext());
        mFooterView.setOrientation(HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(GONE);
        mFooterView.addView(mFooterProgress);
        mFooterText = new TextView(getContext());
        mFooterText.setTextColor(Color.DKGRAY);
        mFooterText.setText(PULL_TEXT);
        // This spaces the text from the progress bar by a quarter of the footer height, 12dp.
        mFooterText.setPadding(mFooterHeight / 4, 0, 0, 0);
        mFooterView.addView(mFooterText);
        mFooterView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as content; the footer is added last, so it sits below
        // everything else.
        if (getChildCount() > 0) {
            // The content takes the height left over by the footer
            mContentView = getChildAt(0);
            LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            mContentView.setLayoutParams(lp);
        }
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterRefreshListener = listener;
    }

    /**
     * 是否可以下拉刷新（没有下拉刷新，不起作用）
     */
    public void setEnablePullTorefresh(boolean enable) {
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        mEnablePullLoadMore = enable;
        // A load in progress keeps its footer until onFooterRefreshComplete.
        if (!enable && !mFooterRefreshing)
            mFooterView.setVisibility(GONE);
    }

    /**
     * Ends a load started by the footer: hides it and allows the next pull.
     */
    public void onFooterRefreshComplete() {
        // Clearing mPulling as well stops a gesture still under way from moving the footer.
        mFooterRefreshing = false;
        mPulling = false;
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(PULL_TEXT);
        mFooterView.setVisibility(GONE);
    }

    private boolean canLoadMore() {
        // Without a listener no pull starts, and the down event is not claimed.
        return isEnabled() && mEnablePullLoadMore && !mFooterRefreshing && mFooterRefreshListener != null;
    }

    /**
     * True when the content shows its last row (or has none), so a pull up means "more".
     */
    private boolean isContentAtEnd() {
        if (mContentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mContentView;
            int count = list.getCount();
            // An empty list, or one with no rows laid out yet, counts as the end, so a pull can
            // load a first page.
            if (count == 0 || list.getChildCount() == 0)
                return true;
            if (list.getLastVisiblePosition() < count - 1)
                return false;
            View last = list.getChildAt(list.getChildCount() - 1);
            // The last row must be fully inside the padded area; a partly hidden last row still
            // needs scrolling.
            return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        // Other content is at the end when it cannot scroll further down; no content also counts
        // as the end.
        return mContentView == null || !mContentView.canScrollVertically(1);
    }

    /**
     * Whether this move pulls up at the end of the list, far enough to be a pull
     */
    private boolean startsPull(MotionEvent ev) {
        // mDownY - y is the upward travel since the down event. Example: a down at 500 and a move
        // to 480 give 20 px.
        return canLoadMore() && mDownY - ev.getY() > mTouchSlop && isContentAtEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each gesture measures its travel from its own down event.
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Take the gesture over once it pulls up at the end of the list
                if (startsPull(ev)) {
                    mPulling = true;
                    // Returning true takes the rest of the gesture from the list, and later moves
                    // arrive in onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // This is reached only when no child took the down event; claiming it only when a
                // load is possible keeps the later moves coming here.
                return canLoadMore();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && startsPull(ev))
                    mPulling = true;
                if (mPulling) {
                    mFooterView.setVisibility(VISIBLE);
                    // Example: at density 2 the footer is 96 px, so 100 px of upward travel shows
                    // the release text.
                    mFooterText.setText(mDownY - ev.getY() >= mFooterHeight ? RELEASE_TEXT : PULL_TEXT);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    mPulling = false;
                    // canLoadMore is checked again because loading may have been disabled during
                    // the pull.
                    if (mDownY - ev.getY() >= mFooterHeight && canLoadMore())
                        startFooterRefresh();
                    else
                        mFooterView.setVisibility(GONE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mFooterView.setVisibility(GONE);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startFooterRefresh() {
        mFooterRefreshing = true;
        mFooterView.setVisibility(VISIBLE);
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText(LOADING_TEXT);
        // Keep the last rows in sight above the footer
        if (mContentView instanceof AbsListView) {
            AbsListView list = (AbsListView) mContentView;
            list.setSelection(list.getCount() - 1);
        }
        // The listener runs on the touch thread, and mFooterRefreshing blocks further pulls until
        // onFooterRefreshComplete.
        mFooterRefreshListener.onFooterRefresh(this);
    }
}
