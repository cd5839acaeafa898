// Stand-in for the Android support library's v4 DrawerLayout (support-v4 r7 lacks it): a content child and edge drawers that open and close.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Children without a horizontal layout_gravity are content and fill the layout; a child whose
 * layout_gravity is left/right/start/end is a drawer, as tall as the layout and as wide as its
 * layout_width, lying at that edge when open and just outside it (and INVISIBLE) when closed.
 * While a drawer is open the content is dimmed, and a touch on the content closes the drawer.
 * Drawers open and close at once, without sliding.
 */
public class DrawerLayout extends ViewGroup {

    private static final int SCRIM_COLOR = 0x99000000;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Opens the drawer at the given edge (Gravity.LEFT/RIGHT/START/END). */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null)
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        setOpen(drawer, true);
    }

    /** Closes the given drawer view. */
    public void closeDrawer(View drawer) {
        if (!isDrawer(drawer))
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        setOpen(drawer, false);
    }

    private void setOpen(View drawer, boolean open) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.open == open)
            return;
        lp.open = open;
        drawer.setVisibility(open ? VISIBLE : INVISIBLE);
        if (open)
            drawer.bringToFront();
        requestLayout();
        invalidate();
    }

    /**
     * Returns the first child at that edge, whereas the support library's DrawerLayout throws
     * while measuring when a second drawer shares an edge.
     */
    private View findDrawer(int gravity) {
        int wanted = absoluteEdge(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && edge(child) == wanted)
                return child;
        }
        return null;
    }

    /** The child's absolute edge, Gravity.LEFT or Gravity.RIGHT, or 0 for content. */
    private int edge(View child) {
        int absolute = absoluteEdge(((LayoutParams) child.getLayoutParams()).gravity);
        return absolute == Gravity.LEFT || absolute == Gravity.RIGHT ? absolute : 0;
    }

    /** The horizontal part of a gravity, START and END resolved for this layout's direction. */
    private int absoluteEdge(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        return child != null && child.getParent() == this && edge(child) != 0;
    }

    private View openDrawerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).open)
                return child;
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // a drawer starts closed
        if (isDrawer(child) && !((LayoutParams) child.getLayoutParams()).open)
            child.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure spec mode is accepted here and its size taken as is, whereas the support
        // library's DrawerLayout throws unless both specs are EXACTLY (outside edit mode).
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            int childWidth;
            if (isDrawer(child)) {
                childWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        lp.leftMargin + lp.rightMargin, lp.width);
            } else {
                childWidth = MeasureSpec.makeMeasureSpec(
                        Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            }
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int top = lp.topMargin;
            int left;
            int edge = edge(child);
            if (edge == Gravity.LEFT)
                left = lp.open ? lp.leftMargin : -childWidth;
            else if (edge == Gravity.RIGHT)
                left = lp.open ? width - lp.rightMargin - childWidth : width;
            else
                left = lp.leftMargin;
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // dim the content under an open drawer
        if (!isDrawer(child) && openDrawerView() != null) {
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawColor(SCRIM_COLOR);
            canvas.restore();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = openDrawerView();
        if (drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // a touch outside the open drawer belongs to the layout
            return x < drawer.getLeft() || x >= drawer.getRight() || y < drawer.getTop() || y >= drawer.getBottom();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = openDrawerView();
        if (drawer == null)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP)
            closeDrawer(drawer);
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams)
            return new LayoutParams((LayoutParams) p);
        if (p instanceof MarginLayoutParams)
            return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {

        private static final int[] ATTRS = {android.R.attr.layout_gravity};

        public int gravity = Gravity.NO_GRAVITY;
        boolean open;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
