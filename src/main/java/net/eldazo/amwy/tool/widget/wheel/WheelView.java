package net.eldazo.amwy.tool.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.tool.widget.wheel.adapters.WheelViewAdapter;
import net.eldazo.util.UIUtil;

/**
 * Vertical wheel over the item views of a WheelViewAdapter. The current item sits in the middle
 * row; dragging moves the items, a fling keeps them going and on release the wheel settles on the
 * nearest item. A tap on another row scrolls that row to the middle. Every change of the current
 * item is reported to the changing listeners.
 */
public class WheelView extends View {

	/** Visible rows when setVisibleItems is not called */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** Duration of the settle and tap scrolls, in ms */
	private static final int SCROLL_DURATION = 300;
	/** Delay between two animation steps, in ms */
	private static final int FRAME_DELAY = 16;
	/** Row height when the items measure to nothing, in dp */
	private static final int DEF_ITEM_HEIGHT = 40;
	/** Alpha of the rows other than the current one */
	private static final float OTHER_ITEM_ALPHA = 0.5f;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	/** Pixel offset of the items from their resting place, positive when moved down */
	private int mScrollOffset;

	/** Holds the item views of the rows around the current item, laid out one under another */
	private LinearLayout mItemsLayout;
	/** Adapter index of the first view in mItemsLayout (may be negative: empty rows) */
	private int mFirstItem;
	/**
	 * -1 means never built; it never equals a real width, so the first draw rebuilds.
	 */
	private int mBuiltWidth = -1;
	private boolean mItemsDirty = true;
	private final List<View> mRecycled = new ArrayList<View>();

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private Drawable mForeground;
	private final Paint mLinePaint = new Paint();

	private final Scroller mScroller;
	/**
	 * Steps are posted to the main looper, so doScroll always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mLastScrollerY;
	/** True while the scroller runs towards an item boundary (settle or tap) rather than a fling */
	private boolean mJustifying;

	private VelocityTracker mVelocityTracker;
	private float mDownY;
	private float mLastTouchY;
	private boolean mDragging;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	/** One step of the running scroll animation */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset must come first; it advances the scroller to the current time
			// before getCurrY reads it.
			boolean more = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollerY;
			mLastScrollerY = y;
			// Only the change since the last step is applied, because doScroll takes relative
			// moves.
			boolean blocked = delta != 0 && doScroll(delta);
			if (more && !blocked) {
				mHandler.postDelayed(this, FRAME_DELAY);
			} else if (!mJustifying) {
				// the fling is over (or hit an end): settle on the nearest item
				mScroller.forceFinished(true);
				justify();
			} else {
				// A settle ends on a row boundary; any rounding left in the offset is dropped.
				mJustifying = false;
				mScroller.forceFinished(true);
				if (mScrollOffset != 0) {
					mScrollOffset = 0;
					invalidate();
				}
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFling = configuration.getScaledMinimumFlingVelocity();
		mMaxFling = configuration.getScaledMaximumFlingVelocity();
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	/**
	 * Sets the wheel's background from a drawable or colour resource.
	 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * Sets the band drawn behind the middle (current) row from a drawable or colour resource.
	 */
	public void setWheelForeground(int resource) {
		mForeground = getContext().getDrawable(resource);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/**
	 * Sets the adapter whose item views the wheel shows; the current item is kept in range.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// A running scroll is stopped first, since its steps would move the new items.
		stopScrolling();
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		mScrollOffset = 0;
		invalidateItems();
	}

	/**
	 * Sets how many rows are shown; the wheel's height follows unless it is fixed.
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		mItemsDirty = true;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private int itemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private void invalidateItems() {
		int count = itemsCount();
		// The current item is pulled back into range when the items shrink, or set to 0 when there
		// are none; no change is reported for this.
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		mItemsDirty = true;
		requestLayout();
		invalidate();
	}

	/**
	 * Builds the views of the rows around the current item and lays them out at the given width
	 * (0: their own width).
	 */
	private void buildItems(int width) {
		if (mItemsLayout == null) {
			mItemsLayout = new LinearLayout(getContext());
			mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			mRecycled.add(mItemsLayout.getChildAt(i));
		}
		mItemsLayout.removeAllViews();
		int count = itemsCount();
		// one spare row each side, for the rows uncovered while scrolling
		int half = mVisibleItems / 2 + 1;
		// Example: 5 visible rows give half = 3, so items current-3 to current+3 are built as 7
		// views, and the current item is always child half.
		mFirstItem = mCurrentItem - half;
		// With no items nothing is built, and getItemHeight falls back to a share of the view.
		for (int i = mFirstItem; i <= mCurrentItem + half && count > 0; i++) {
			// Views from the last build are handed back to the adapter as convertView.
			View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
			View item = i >= 0 && i < count ? mViewAdapter.getItem(i, convertView, mItemsLayout) : null;
			if (item == null) {
				item = mViewAdapter.getEmptyItem(convertView, mItemsLayout);
			}
			if (item == null) {
				item = new View(getContext());
			}
			// An adapter may return a view still attached elsewhere; it is detached before it is
			// added.
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			item.setAlpha(i == mCurrentItem ? 1f : OTHER_ITEM_ALPHA);
			mItemsLayout.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The layout is never attached to this view, so it is measured and laid out by hand and
		// drawn directly in onDraw.
		mItemsLayout.measure(
				MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
		mBuiltWidth = width;
		mItemsDirty = false;
	}

	/**
	 * Height of one row: the items' own height, else an even share of the view.
	 */
	private int getItemHeight() {
		if (mItemsLayout != null && mItemsLayout.getChildCount() > 0) {
			// Rows are assumed equal: the average is used for every row. Example: 7 rows in 280 px
			// give 40.
			int height = mItemsLayout.getMeasuredHeight() / mItemsLayout.getChildCount();
			if (height > 0) {
				return height;
			}
		}
		int content = getHeight() - getPaddingTop() - getPaddingBottom();
		// This keeps the share at least 1 px; before layout the height is 0 and 40dp is used.
		if (content >= mVisibleItems) {
			return content / mVisibleItems;
		}
		return (int) UIUtil.dipToPx(getContext(), DEF_ITEM_HEIGHT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
			// Items are built at the content width so MATCH_PARENT rows fill it.
			buildItems(Math.max(0, width - paddingH));
		} else {
			buildItems(0);
			width = Math.max(mItemsLayout.getMeasuredWidth() + paddingH, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Example: 40 px rows and 5 visible rows give 200 px plus padding.
			height = Math.max(getItemHeight() * mVisibleItems + paddingV, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0) {
			return;
		}
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Rebuild after a change of the current item, or when the width differs from the one used
		// in onMeasure.
		if (mItemsDirty || mBuiltWidth != contentWidth) {
			buildItems(Math.max(0, contentWidth));
		}
		int itemHeight = getItemHeight();
		// Top of the middle row. Example: height 200, no padding and 40 px rows give 80.
		int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
		if (mForeground != null) {
			mForeground.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
			mForeground.draw(canvas);
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// This shifts the column up by (mCurrentItem - mFirstItem) rows so the current item lands
		// at centerTop. Example: half 3, rows 40 and centerTop 80 give -40 before the offset.
		canvas.translate(getPaddingLeft(), centerTop - (mCurrentItem - mFirstItem) * itemHeight + mScrollOffset);
		mItemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down event means no more events of that gesture arrive.
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopScrolling();
				mDownY = mLastTouchY = event.getY();
				mDragging = false;
				if (getParent() != null) {
					// This keeps a parent such as a ScrollView from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					// The move is truncated to whole pixels; mLastTouchY advances by the same
					// amount, so the fraction carries over to the next move.
					int delta = (int) (y - mLastTouchY);
					if (delta != 0) {
						mLastTouchY += delta;
						doScroll(delta);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					// Velocity is in px per second, capped at the system's maximum fling speed.
					mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
					int velocity = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(velocity) > mMinFling) {
						fling(velocity);
					} else {
						justify();
					}
				} else {
					// a tap: bring the tapped row to the middle
					int itemHeight = getItemHeight();
					float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
					// Rows from the middle: negative above, positive below. Example: rows 40,
					// centerTop 80 and a tap at 170 with no offset give floor(2.25) = 2.
					int rows = (int) Math.floor((event.getY() - centerTop - mScrollOffset) / itemHeight);
					int target = Math.max(0, Math.min(itemsCount() - 1, mCurrentItem + rows));
					// A negative distance moves the items up, towards later items; subtracting the
					// offset makes the scroll end exactly on a boundary.
					scrollItems((mCurrentItem - target) * itemHeight - mScrollOffset);
					performClick();
				}
				recycleTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				justify();
				recycleTracker();
				break;
		}
		return true;
	}

	private void recycleTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Moves the items by delta pixels (positive: down, towards the first item). The current item
	 * follows the middle row; at either end the items go no further than a third of a row.
	 *
	 * @return true when an end stopped the move
	 */
	private boolean doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return true;
		}
		int itemHeight = getItemHeight();
		mScrollOffset += delta;
		// The current item switches once the offset passes half a row. Example: with 40 px rows,
		// an offset of 25 gives steps 1, the previous item becomes current and the offset becomes
		// -15.
		int steps = Math.round((float) mScrollOffset / itemHeight);
		// Clamped to the adapter range, so at an end the offset keeps growing until the limit
		// below stops it.
		int target = Math.max(0, Math.min(count - 1, mCurrentItem - steps));
		mScrollOffset -= (mCurrentItem - target) * itemHeight;
		boolean blocked = false;
		// Example: 40 px rows allow 13 px past either end.
		int limit = itemHeight / 3;
		if (target == 0 && mScrollOffset > limit) {
			mScrollOffset = limit;
			blocked = true;
		}
		if (target == count - 1 && mScrollOffset < -limit) {
			mScrollOffset = -limit;
			blocked = true;
		}
		if (target != mCurrentItem) {
			setCurrent(target);
		}
		invalidate();
		return blocked;
	}

	private void setCurrent(int item) {
		int old = mCurrentItem;
		mCurrentItem = item;
		// The built rows are centred on the old item, so they must be rebuilt before the next
		// draw.
		mItemsDirty = true;
		// A copy is iterated so a listener can add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, old, item);
		}
	}

	private void fling(int velocity) {
		stopScrolling();
		// Steps apply the difference from mLastScrollerY, so it restarts with the scroller at 0.
		mLastScrollerY = 0;
		// The scroller itself is practically unbounded; the ends are enforced by doScroll, whose
		// blocked result ends the fling.
		mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		mHandler.post(mScrollStep);
	}

	/**
	 * Scrolls the items back onto the nearest row boundary.
	 */
	private void justify() {
		if (mScrollOffset == 0) {
			stopScrolling();
			return;
		}
		// Scrolling by -offset lands the current item exactly in the middle row.
		scrollItems(-mScrollOffset);
	}

	/**
	 * Scrolls the items by distance pixels, ending on a row boundary.
	 */
	private void scrollItems(int distance) {
		stopScrolling();
		if (distance == 0) {
			return;
		}
		mJustifying = true;
		mLastScrollerY = 0;
		mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		mHandler.post(mScrollStep);
	}

	private void stopScrolling() {
		mHandler.removeCallbacks(mScrollStep);
		mScroller.forceFinished(true);
		// Whatever scroll starts next counts as a fling unless scrollItems sets this again.
		mJustifying = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScrolling();
		// The offset is dropped so a reattached wheel shows the current item in the middle.
		mScrollOffset = 0;
		super.onDetachedFromWindow();
	}
}
