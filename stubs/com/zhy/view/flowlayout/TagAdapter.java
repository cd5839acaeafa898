// Stand-in for com.zhy.view.flowlayout.TagAdapter of the flowlayout library (not served here): the tags' data and the view made for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * There is no setSelectedList here, unlike the library's TagAdapter, so no tag can start out
 * selected.
 */
public abstract class TagAdapter<T> {

    /** Told by notifyDataChanged; the TagFlowLayout showing this adapter listens. */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    /** The list is kept as given, so changes to it show after notifyDataChanged. */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view of one tag; parent is the layout it will be added to. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Makes the layout build its tags again from the data. */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null)
            mOnDataChangedListener.onChanged();
    }
}
