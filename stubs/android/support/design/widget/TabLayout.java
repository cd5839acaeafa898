// Stand-in for the Android design library's TabLayout (not served here): a row of text tabs with an indicator under the selected one; set up with a ViewPager, a tab selects its page and a page selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    /** Tabs share the whole width equally. */
    public static final int GRAVITY_FILL = 0;

    /**
     * Tab colours are fixed in this stub; the design library reads them from attributes such as
     * tabTextColor, tabSelectedTextColor and tabIndicatorColor, which are ignored here.
     */
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFE53935;

    private final TabStrip mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private int mTabGravity = GRAVITY_FILL;
    private ViewPager mViewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A new tab of this layout, not yet added. */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds a tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        if (tab.mParent != this)
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        appendTab(tab);
        if (mSelectedTab == null)
            selectTab(tab);
    }

    private void appendTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, tabLayoutParams());
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    /** GRAVITY_FILL: the tabs share the width; anything else: each tab as wide as its text. */
    public void setTabGravity(int gravity) {
        if (mTabGravity != gravity) {
            mTabGravity = gravity;
            for (Tab tab : mTabs)
                tab.mView.setLayoutParams(tabLayoutParams());
            mStrip.setGravity(gravity == GRAVITY_FILL ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Links the tabs to the pager: the tabs are made again from its adapter's page titles, a
     * selected tab shows its page and a page shown selects its tab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null)
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Empty here, so the indicator jumps when a page is selected; the design library moves
            // it along with the page while the pager scrolls.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null)
                    selectTab(tab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTabsFromPagerAdapter(adapter);
    }

    /** Replaces the tabs with one per page of the adapter, titled with the page titles. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        mTabs.clear();
        mStrip.removeAllViews();
        mSelectedTab = null;
        int current = mViewPager != null && mViewPager.getAdapter() == adapter ? mViewPager.getCurrentItem() : 0;
        for (int i = 0; i < adapter.getCount(); i++)
            appendTab(newTab().setText(adapter.getPageTitle(i)));
        Tab tab = getTabAt(current);
        if (tab != null)
            selectTab(tab);
    }

    void selectTab(Tab tab) {
        if (mSelectedTab != tab) {
            mSelectedTab = tab;
            for (Tab t : mTabs) {
                boolean selected = t == tab;
                t.mView.setSelected(selected);
                t.mView.setTextColor(selected ? SELECTED_COLOR : TEXT_COLOR);
            }
            mStrip.invalidate();
            if (tab.mView.getWidth() > 0)
                smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition
                && tab.mPosition < mViewPager.getAdapter().getCount())
            mViewPager.setCurrentItem(tab.mPosition);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mTabGravity == GRAVITY_FILL)
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One tab: its title shown in a clickable TextView of the strip. */
    public static final class Tab {

        private final TabLayout mParent;
        private final TextView mView;
        private int mPosition = -1;

        Tab(TabLayout parent) {
            mParent = parent;
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            mView.setTextColor(TEXT_COLOR);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = parent.dp(12);
            mView.setPadding(padding, 0, padding, 0);
            mView.setClickable(true);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public Tab setText(int resId) {
            return setText(mParent.getResources().getText(resId));
        }

        public void select() {
            if (mPosition >= 0 && mParent.mTabs.contains(this))
                mParent.selectTab(this);
        }
    }

    /** The row of tab views, drawing the indicator under the selected one. */
    private class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(SELECTED_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab != null && mSelectedTab.mView.getParent() == this) {
                View view = mSelectedTab.mView;
                canvas.drawRect(view.getLeft(), getHeight() - dp(2), view.getRight(), getHeight(), mIndicatorPaint);
            }
        }
    }
}
