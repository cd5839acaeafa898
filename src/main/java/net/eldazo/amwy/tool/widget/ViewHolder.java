package net.eldazo.amwy.tool.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for ListView/GridView adapters: inflates a row once, keeps itself in the row's tag and
 * caches the row's child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The parent is passed only for the layout params; the row is not attached here.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises a recycled row, so the row's tag must not be set to
        // anything else.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new one with the row inflated from layoutId; the position
     * is the row's adapter position, which the holder does not need.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView carrying some other tag is not reused; a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder)
            return (ViewHolder) convertView.getTag();
        return new ViewHolder(context, parent, layoutId);
    }

    /**
     * The row's child view with this id, looked up once.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T holder(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not in the row is cached as null and searched again on every call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
