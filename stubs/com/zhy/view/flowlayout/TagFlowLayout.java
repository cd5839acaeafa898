// Stand-in for com.zhy.view.flowlayout.TagFlowLayout of the flowlayout library (not served here): a FlowLayout of an adapter's tags that are selected by tapping.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Lacks the library's getSelectedList, setMaxSelectCount and OnTagClickListener, so the selection
 * is known only through OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /** Told after each tap that changed the selection. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mTagAdapter;
    /** The most tags selected at once (attribute max_select); 1 moves the selection, -1 has no limit. */
    private int mSelectedMax = -1;
    /** Positions of the selected tags. */
    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // max_select is an attribute of the app's resources (app namespace)
        int maxSelectAttr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attrs != null && maxSelectAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{maxSelectAttr});
            mSelectedMax = a.getInt(0, -1);
            a.recycle();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelected.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        mSelected.clear();
        changeAdapter();
    }

    /** Builds one child per tag; a selected tag is shown in the selected state. */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final int position = i;
            tagView.setClickable(true);
            tagView.setSelected(mSelected.contains(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tagView);
        }
    }

    private void toggle(int position) {
        View tagView = getChildAt(position);
        if (mSelected.contains(position)) {
            mSelected.remove(position);
            tagView.setSelected(false);
        } else if (mSelectedMax == 1 && mSelected.size() == 1) {
            // single choice: the tapped tag takes the selection
            int old = mSelected.iterator().next();
            getChildAt(old).setSelected(false);
            mSelected.clear();
            mSelected.add(position);
            tagView.setSelected(true);
        } else if (mSelectedMax > 0 && mSelected.size() >= mSelectedMax) {
            return;
        } else {
            mSelected.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null)
            mOnSelectListener.onSelected(new HashSet<>(mSelected));
    }
}
