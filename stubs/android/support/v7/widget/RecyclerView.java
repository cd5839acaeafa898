// Stand-in for the Android support library's v7 RecyclerView (not served here): binds and lays out only the rows in view, in a list or grid, scrolls by drag and recycles rows that leave.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that shows an adapter's items through a {@link LayoutManager}. Only the lines
 * (a row of a list, or spanCount items of a grid) that intersect the viewport are bound and
 * kept as child views, in position order; the others go to a pool and are rebound for new
 * positions. The scroll state is the first line in view plus how far it is scrolled out.
 */
public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mHasFixedSize;
    private final Recycler mRecycler = new Recycler();
    private final State mState = new State();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();

    // holders whose views are children now, in child (= position) order
    private List<ViewHolder> mAttached = new ArrayList<ViewHolder>();
    // detached holders waiting to be reused
    private final List<ViewHolder> mScrap = new ArrayList<ViewHolder>();
    // holders handed out in the current measure/layout pass, by position
    private final SparseArray<ViewHolder> mUsed = new SparseArray<ViewHolder>();
    // main-axis size of each line measured in the current pass
    private final SparseIntArray mLineSize = new SparseIntArray();
    // cross-axis size of the line measured last
    private int mLineCross;
    private boolean mInPass;

    private int mFirstLine;
    private int mFirstLineOffset;
    private int mLastLine = -1;
    private int mLastLineEnd;

    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private int mScrollState = SCROLL_STATE_IDLE;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // A layout manager already used by another RecyclerView is taken over silently here;
            // the library throws IllegalArgumentException.
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mAttached.clear();
        mScrap.clear();
        mFirstLine = 0;
        mFirstLineOffset = 0;
        mAdapter = adapter;
        if (adapter != null) {
            // An adapter keeps only one RecyclerView here, so the last one set is the only one
            // notified; the library notifies every RecyclerView showing it.
            adapter.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    // ---- measuring ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        beginPass();
        try {
            mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
        } finally {
            for (int i = 0; i < mUsed.size(); i++) {
                if (!mAttached.contains(mUsed.valueAt(i))) {
                    recycle(mUsed.valueAt(i));
                }
            }
            mInPass = false;
        }
    }

    /** Sizes the view to its content on the axes that are not exact (wrap_content = sum of lines). */
    void defaultOnMeasure(int widthSpec, int heightSpec) {
        boolean vertical = mLayout.isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int main = 0;
        int cross = 0;
        if (MeasureSpec.getMode(mainSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(crossSpec) != MeasureSpec.EXACTLY) {
            int limit = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE : MeasureSpec.getSize(mainSpec) - mainPad;
            int lines = lineCount();
            for (int line = 0; line < lines && main < limit; line++) {
                main += measureLine(line, widthSpec, heightSpec);
                cross = Math.max(cross, mLineCross);
            }
        }
        int mainSize = resolveSize(main + mainPad, mainSpec);
        int crossSize = resolveSize(cross + crossPad, crossSpec);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    /**
     * Measures a row against this view's own measure specs: the cross axis is split evenly
     * between the spans, the main axis is left open.
     */
    void measureItem(View child, int widthSpec, int heightSpec) {
        MarginLayoutParams lp = layoutParamsOf(child);
        boolean vertical = mLayout == null || mLayout.isVertical();
        int span = mLayout == null ? 1 : mLayout.getSpanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossSize = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span;
        int cross = MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.getMode(crossSpec));
        int main = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int w = getChildMeasureSpec(vertical ? cross : main, lp.leftMargin + lp.rightMargin, lp.width);
        int h = getChildMeasureSpec(vertical ? main : cross, lp.topMargin + lp.bottomMargin, lp.height);
        child.measure(w, h);
    }

    private int lineCount() {
        if (mAdapter == null || mLayout == null) {
            return 0;
        }
        int span = mLayout.getSpanCount();
        return (mAdapter.getItemCount() + span - 1) / span;
    }

    /** Binds and measures the items of one line; returns its main-axis size and sets mLineCross. */
    private int measureLine(int line, int widthSpec, int heightSpec) {
        int size = mLineSize.get(line, -1);
        if (size >= 0) {
            return size;
        }
        size = 0;
        mLineCross = 0;
        boolean vertical = mLayout.isVertical();
        int span = mLayout.getSpanCount();
        int end = Math.min(mAdapter.getItemCount(), (line + 1) * span);
        for (int p = line * span; p < end; p++) {
            View child = obtain(p).itemView;
            measureItem(child, widthSpec, heightSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            size = Math.max(size, vertical ? h : w);
            mLineCross += vertical ? w : h;
        }
        mLineSize.put(line, size);
        return size;
    }

    // ---- holders ----

    private void beginPass() {
        mInPass = true;
        mUsed.clear();
        mLineSize.clear();
    }

    /** The holder for a position: the one already showing it, else a pooled or new one, bound. */
    @SuppressWarnings("unchecked")
    private ViewHolder obtain(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
            throw new IndexOutOfBoundsException("Invalid item position " + position);
        }
        ViewHolder holder = mUsed.get(position);
        if (holder != null) {
            return holder;
        }
        holder = find(mAttached, position);
        if (holder == null) {
            holder = find(mScrap, position);
            if (holder == null && !mScrap.isEmpty()) {
                holder = mScrap.get(mScrap.size() - 1);
            }
            if (holder != null) {
                mScrap.remove(holder);
            } else {
                // The view type is always 0 and any pooled holder is reused; the library asks
                // getItemViewType and reuses only holders of the same type.
                holder = mAdapter.onCreateViewHolder(this, 0);
                layoutParamsOf(holder.itemView);
            }
        }
        if (holder.mNeedsBind || holder.mPosition != position) {
            holder.mPosition = position;
            holder.mNeedsBind = false;
            mAdapter.onBindViewHolder(holder, position);
        }
        mUsed.put(position, holder);
        return holder;
    }

    /** Gives back the holders of a line scrolled past in this pass, so the next lines can reuse them. */
    private void releaseLine(int line) {
        int span = mLayout.getSpanCount();
        int end = Math.min(mAdapter.getItemCount(), (line + 1) * span);
        for (int p = line * span; p < end; p++) {
            ViewHolder holder = mUsed.get(p);
            mUsed.remove(p);
            if (holder != null) {
                if (mAttached.remove(holder)) {
                    removeViewInLayout(holder.itemView);
                }
                recycle(holder);
            }
        }
        mLineSize.delete(line);
    }

    private ViewHolder find(List<ViewHolder> holders, int position) {
        for (ViewHolder holder : holders) {
            if (holder.mPosition == position && mUsed.indexOfValue(holder) < 0) {
                return holder;
            }
        }
        return null;
    }

    private void recycle(ViewHolder holder) {
        if (!mScrap.contains(holder)) {
            mScrap.add(holder);
        }
    }

    void onDataChanged(int position) {
        for (ViewHolder holder : mAttached) {
            if (position < 0 || holder.mPosition == position) {
                holder.mNeedsBind = true;
            }
        }
        for (ViewHolder holder : mScrap) {
            if (position < 0 || holder.mPosition == position) {
                holder.mNeedsBind = true;
            }
        }
        if (mHasFixedSize && isLaidOut() && !isLayoutRequested()) {
            // our own size does not depend on the items: just rebind and place the rows
            relayout(0);
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // rows bound or measured during a pass would otherwise ask for another pass
        if (!mInPass) {
            super.requestLayout();
        }
    }

    // ---- layout and scrolling ----

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        relayout(0);
    }

    /**
     * Moves the content by delta pixels along the main axis (positive = toward later items),
     * clamped to the content, then shows the lines in view. Returns the distance moved.
     */
    private int relayout(int delta) {
        beginPass();
        try {
            List<ViewHolder> visible = new ArrayList<ViewHolder>();
            int lines = lineCount();
            if (lines == 0) {
                mFirstLine = 0;
                mFirstLineOffset = 0;
                mLastLine = -1;
                syncChildren(visible);
                return 0;
            }
            boolean vertical = mLayout.isVertical();
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            int start = vertical ? getPaddingTop() : getPaddingLeft();
            int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
            if (mFirstLine >= lines) {
                mFirstLine = lines - 1;
                mFirstLineOffset = 0;
            }
            // move the anchor line by delta
            int offset = mFirstLineOffset + delta;
            while (offset < 0 && mFirstLine > 0) {
                mFirstLine--;
                offset += measureLine(mFirstLine, widthSpec, heightSpec);
                if (offset < 0) {
                    releaseLine(mFirstLine);
                }
            }
            int consumed = delta;
            if (offset < 0) {
                consumed -= offset;
                offset = 0;
            }
            while (mFirstLine < lines - 1 && offset >= measureLine(mFirstLine, widthSpec, heightSpec)) {
                offset -= measureLine(mFirstLine, widthSpec, heightSpec);
                releaseLine(mFirstLine);
                mFirstLine++;
            }
            // if the content ends before the viewport does, pull it back toward the end
            int pos = start - offset;
            for (int line = mFirstLine; line < lines && pos < end; line++) {
                pos += measureLine(line, widthSpec, heightSpec);
            }
            int gap = end - pos;
            while (gap > 0 && (offset > 0 || mFirstLine > 0)) {
                if (offset == 0) {
                    mFirstLine--;
                    offset = measureLine(mFirstLine, widthSpec, heightSpec);
                }
                int back = Math.min(gap, offset);
                offset -= back;
                gap -= back;
                consumed -= back;
            }
            mFirstLineOffset = offset;
            // collect the lines in view, then attach and place them
            int span = mLayout.getSpanCount();
            int count = mAdapter.getItemCount();
            pos = start - offset;
            int line = mFirstLine;
            for (; line < lines && pos < end; line++) {
                pos += measureLine(line, widthSpec, heightSpec);
                for (int p = line * span; p < Math.min(count, (line + 1) * span); p++) {
                    visible.add(mUsed.get(p));
                }
            }
            mLastLine = line - 1;
            mLastLineEnd = pos;
            syncChildren(visible);

            int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
            int spanSize = (vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                    : getHeight() - getPaddingTop() - getPaddingBottom()) / span;
            pos = start - offset;
            for (line = mFirstLine; line <= mLastLine; line++) {
                for (int p = line * span; p < Math.min(count, (line + 1) * span); p++) {
                    View child = mUsed.get(p).itemView;
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int crossPos = crossStart + (p - line * span) * spanSize;
                    int left = (vertical ? crossPos : pos) + lp.leftMargin;
                    int top = (vertical ? pos : crossPos) + lp.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
                pos += measureLine(line, widthSpec, heightSpec);
            }
            return consumed;
        } finally {
            mInPass = false;
        }
    }

    /** Makes the visible holders the children, in order; every other holder goes to the pool. */
    private void syncChildren(List<ViewHolder> visible) {
        for (ViewHolder holder : mAttached) {
            if (!visible.contains(holder)) {
                removeViewInLayout(holder.itemView);
                recycle(holder);
            }
        }
        for (int i = 0; i < mUsed.size(); i++) {
            ViewHolder holder = mUsed.valueAt(i);
            if (!visible.contains(holder)) {
                recycle(holder);
            }
        }
        for (int i = 0; i < visible.size(); i++) {
            View child = visible.get(i).itemView;
            if (getChildAt(i) != child) {
                if (child.getParent() == this) {
                    removeViewInLayout(child);
                }
                addViewInLayout(child, i, child.getLayoutParams(), true);
            }
        }
        mAttached = visible;
    }

    private void scrollByInternal(int delta) {
        if (mLayout == null || delta == 0) {
            return;
        }
        int consumed = relayout(delta);
        if (consumed != 0) {
            invalidate();
            boolean vertical = mLayout.isVertical();
            for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
                listener.onScrolled(this, vertical ? 0 : consumed, vertical ? consumed : 0);
            }
        }
    }

    /** Scrolls the content (not the view) along the layout manager's axis. */
    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollByInternal(mLayout.isVertical() ? y : x);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.isVertical() && canScrollMain(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && !mLayout.isVertical() && canScrollMain(direction);
    }

    private boolean canScrollMain(int direction) {
        if (direction < 0) {
            return mFirstLine > 0 || mFirstLineOffset > 0;
        }
        int end = mLayout.isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        return mLastLine < lineCount() - 1 || mLastLineEnd > end;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null || mAdapter == null) {
            return false;
        }
        handleTouch(e);
        return true;
    }

    /** Follows a drag along the main axis; returns true while dragging. */
    private boolean handleTouch(MotionEvent e) {
        if (mLayout == null || mAdapter == null) {
            return false;
        }
        boolean vertical = mLayout.isVertical();
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = e.getX();
            mLastY = e.getY();
            return mScrollState == SCROLL_STATE_DRAGGING;
        case MotionEvent.ACTION_MOVE:
            float d = vertical ? mLastY - e.getY() : mLastX - e.getX();
            if (mScrollState != SCROLL_STATE_DRAGGING) {
                if (Math.abs(d) <= mTouchSlop) {
                    return false;
                }
                // The library reports this state through onScrollStateChanged; this stub tells no
                // listener.
                mScrollState = SCROLL_STATE_DRAGGING;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // The library takes the touch slop off the first move; this stub scrolls the full
            // distance.
            int delta = (int) d;
            // keep the fraction for the next move
            if (vertical) {
                mLastY -= delta;
            } else {
                mLastX -= delta;
            }
            scrollByInternal(delta);
            return true;
        // Scrolling stops at the finger's release here; the library flings on with the release
        // velocity.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean dragging = mScrollState == SCROLL_STATE_DRAGGING;
            mScrollState = SCROLL_STATE_IDLE;
            return dragging;
        default:
            return mScrollState == SCROLL_STATE_DRAGGING;
        }
    }

    // ---- layout params ----

    private MarginLayoutParams layoutParamsOf(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof MarginLayoutParams)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            child.setLayoutParams(lp);
        }
        return (MarginLayoutParams) lp;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    // ---- nested types ----

    /** Supplies and binds the rows. */
    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds every row on the next layout. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataChanged(-1);
            }
        }

        /** Rebinds the row at position on the next layout. */
        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.onDataChanged(position);
            }
        }
    }

    /** A row view plus the position it is bound to. */
    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        boolean mNeedsBind = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position this row was last bound to, or -1. */
        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public static abstract class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Hands out bound row views to a LayoutManager. */
    public final class Recycler {
        /** The row view bound to position; it is put back in the pool after the pass if unused. */
        public View getViewForPosition(int position) {
            return obtain(position).itemView;
        }
    }

    public static class State {
    }

    /** Decides the orientation and spans of the rows, and may size the RecyclerView itself. */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        /** By default the RecyclerView is sized to its rows on the axes that are not exact. */
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        /** Measures a row against the RecyclerView's measure specs, as callers pass them. */
        public void measureChild(View child, int widthSpec, int heightSpec) {
            // The library's measureChild takes the pixels already used on each axis, not measure
            // specs; callers of this stub must pass specs.
            mRecyclerView.measureItem(child, widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int width, int height) {
            mRecyclerView.setMeasuredDimension(width, height);
        }

        abstract boolean isVertical();

        abstract int getSpanCount();
    }
}
