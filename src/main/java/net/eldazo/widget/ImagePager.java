/*
 * Shows a swipeable strip of images, given as strings and loaded into drawee views, with a row of
 * dot indicators marking the current page. setData stores the images, dot drawables and scale
 * type. initView then rebuilds the pages and dots, resets to page 0 and registers this view as the
 * page-change listener. Each image view's id is its index, which onClick uses to report the
 * clicked position and string. With no data, a single placeholder page shows the default resource;
 * with no data or one image, the dots are hidden.
 */
package net.eldazo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.R;
import net.eldazo.adapter.ImagePagerAdapter;
import net.eldazo.util.ImageUitl;
import net.eldazo.util.UIUtil;

public class ImagePager extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mDots;
    private ArrayList<String> mData;

    private int mDefaultResId;
    private int mUnSelectResource;
    private int mSelectedResource;
    private OnItemClickListener mListrner;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Applies to loaded images only; the placeholder always uses CENTER_INSIDE.
     */
    private ScalingUtils.ScaleType imageScaleType;

    public ImagePager(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * mSelectedResource holds the selected dot image and mUnSelectResource the unselected one, as
     * the parameter names show.
     */
    public void setData(ArrayList<String> data, int dotSelectId, int dotUnSelectId, int defaultResId, ScalingUtils.ScaleType imageScaleType) {
        this.mData = data;
        this.mSelectedResource = dotSelectId;
        this.mUnSelectResource = dotUnSelectId;
        this.mDefaultResId = defaultResId;
        this.imageScaleType = imageScaleType;
        // Rebuilds all pages and dots, so calling setData again replaces the earlier content.
        initView();
    }

    public void setSelectId(int id) {
        // Moving the pager calls onPageSelected, which refreshes the dots and notifies the
        // selection listener.
        mViewPager.setCurrentItem(id);
    }

    public int getSelectId() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 页面数量，无数据时为默认图的1页
     */
    public int getViewPagerChildNum() {
        // Counts the placeholder as one page; mData is null until setData runs, so this needs
        // setData first.
        return mData.size() == 0 ? 1 : mData.size();
    }

    /**
     * 刷新指示器的选中状态
     *
     * @param index
     */
    private void refreshDot(int index) {
        // With 0 or 1 images the dot row is emptied, so the loop sets nothing.
        int v_count = mDots.getChildCount();

        if (index < 0 || index > v_count) return;
        for (int i = 0; i < v_count; i++) {
            // Exactly one dot, at index, gets the selected drawable; the rest get the unselected
            // one.
            if (i == index) {
                ((ImageView) mDots.getChildAt(i)).setImageResource(mSelectedResource);
            } else {
                ((ImageView) mDots.getChildAt(i)).setImageResource(mUnSelectResource);
            }
        }

    }

    private void init() {
        // Inflates the layout into this FrameLayout; each constructor runs this before any setter
        // touches mViewPager or mDots.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_image_pager, this);
        mViewPager = (ViewPager) root.findViewById(R.id.start_viewpager);
        mDots = (LinearLayout) root.findViewById(R.id.start_dots);
    }

    public void setPadding() {
        // Lifts the dots 32dp above the bottom edge, converted to pixels for the screen density.
        mDots.setPadding(0, 0, 0, (int) UIUtil.dipToPx(getContext(), 32));
    }

    public void setDotsPadding(int left, int top, int right, int bottom) {
        mDots.setPadding(left, top, right, bottom);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListrner = listener;
    }

    private void initView() {

        // The initial capacity of 3 only presizes the list; it grows to one view per image.
        List<View> views = new ArrayList<>(3);

        // Dots from an earlier setData are removed so they are not duplicated.
        mDots.removeAllViews();//清空指示器
        if (mData.size() == 0) {
            //如果传入数据为空
            ImageView defaultImage = new ImageView(mContext);
            ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            defaultImage.setLayoutParams(params);
            defaultImage.setImageResource(mDefaultResId);
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            views.add(defaultImage);
            mDots.setVisibility(GONE);
        } else {
            mDots.setVisibility(VISIBLE);
            // 动态生成 image pager
            int v_space = (int) UIUtil.dipToPx(mContext, 4);
            for (int i = 0; i < mData.size(); i++) {
                SimpleDraweeView pageImage = new SimpleDraweeView(mContext);
                GenericDraweeHierarchy hierarchy = pageImage.getHierarchy();
                ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pageImage.setLayoutParams(params);

                hierarchy.setActualImageScaleType(imageScaleType);
                // The index doubles as the view id, so onClick can look up mData by it.
                pageImage.setId(i);
                pageImage.setOnClickListener(this);
                ImageUitl.load(mData.get(i), pageImage);
                views.add(pageImage);
                ImageView v_dot = new ImageView(mContext);
                LinearLayout.LayoutParams v_dotParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                v_dot.setLayoutParams(v_dotParam);
                v_dot.setPadding(v_space, 0, v_space, 0);
                v_dot.setImageResource(mUnSelectResource);
                // Dot i goes at position i, so dot order matches page order.
                mDots.addView(v_dot, i);
            }
            // One image needs no indicator, so the dots just built are dropped again.
            if (mData.size() <= 1) {
                mDots.setVisibility(GONE);
                mDots.removeAllViews();
            }
        }

        mViewPager.setAdapter(new ImagePagerAdapter(views));
        setSelectId(0);
        mViewPager.setOnPageChangeListener(this);
        // Once the adapter and first page are set, the first dot is marked as selected.
        refreshDot(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the dots in step with swipes and setSelectId calls before passing the index on.
        refreshDot(index);
        if (mOnItemSelectedListener != null) mOnItemSelectedListener.onPageSelected(index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // v.getId() is the page index set in initView, so it also indexes mData for the string.
        if (mListrner != null) mListrner.onItemClick(v.getId(), mData.get(v.getId()));
    }

    /**
     * 设置指示器的可见状态
     *
     * @param visibility {@link View#INVISIBLE}, {@link View#VISIBLE}, or {@link View#GONE}.
     */
    public void setDotsVisibility(int visibility) {
        // Overrides the visibility initView chose, until the next setData.
        mDots.setVisibility(visibility);
    }

    /**
     * 图片点击事件
     */
    public interface OnItemClickListener {
        //返回点击图片的index和地址
        void onItemClick(int postion, String imgUrl);

    }

    /**
     * Notified from onPageSelected after the dots are refreshed.
     */
    public interface OnItemSelectedListener {
        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        void onPageSelected(int position);
    }

}
