package net.eldazo.amwy.tool.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel widget. Implementations should notify registered observers when
 * data changes so the wheel can rebuild its items. getItem may return null for an index, and
 * getEmptyItem returns a placeholder view, reusing convertView when one is passed in.
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 注册观察者
     *
     * @param observer
     *          the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 取消注册的观察者
     *
     * @param observer
     *          the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns the number of items in the adapter
     * 所显示的条目数量
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * Returns a wheel item as {@link android.view.View} for the given index
     * 根据所传的下标，返回相应的View
     *
     * @param index the item index
     * @param convertView an old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the item view or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns an empty view as {@link android.view.View}
     * 返回一个空的View
     *
     * @param convertView an old view to reuse if possible. Will return the same view if not null
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item, always returns the same view for recycling (if not null)
     */
    View getEmptyItem(View convertView, ViewGroup parent);

}
