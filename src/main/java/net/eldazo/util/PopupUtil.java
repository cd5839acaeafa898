/*
 * Builds, once per PopupUtil, a drop-down PopupWindow that holds a list, and shows it below an
 * anchor view. createListPopupWindow must run before either showPopupWindow, which otherwise
 * throws NullPointerException. Later create calls do nothing because the window already exists.
 * The list uses either a supplied adapter or a StringTypeAdapter built from the type strings, and
 * a custom layout manager sizes it to fit all its rows.
 */
package net.eldazo.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.eldazo.R;
import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.adapter.popup.StringTypeAdapter;
import net.eldazo.widget.RecyclerView;

public class PopupUtil {

    private PopupWindow mPopupWindow;
    private BaseAdapter mAdapter;

    public static PopupUtil newInstance() {
        return new PopupUtil();
    }

    private PopupUtil() {
    }

    //默认popuplist
    public void createListPopupWindow(Context mContext, RecyclerView.ItemClickListener l, final String... types) {
        // Passes a null adapter so the list is filled with a StringTypeAdapter over types.
        createListPopupWindow(mContext, null, l, types);
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void createListPopupWindow(Context mContext, BaseAdapter adapter, RecyclerView.ItemClickListener l, final String... types) {
        // Only the first call builds the window; later calls keep the earlier adapter, listener
        // and types.
        if (mPopupWindow == null) {
            View v_pop = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout, null);
            RecyclerView listView = (RecyclerView) v_pop.findViewById(R.id.listView1);
            // Tapping the iv_mb view in the popup layout closes the window.
            v_pop.findViewById(R.id.iv_mb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            if (adapter == null) {
                mAdapter = new StringTypeAdapter(mContext, types);
            } else {
                mAdapter = adapter;
            }
            mAdapter.setItemClickListener(l);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                        android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                    // Sizes the list to exactly the adapter's rows, measured from the first row
                    // view; with no rows the height spec is 0.
                    if (mAdapter.getItemCount() == 0) {
                        super.onMeasure(recycler, state, widthSpec, 0);
                    } else {
                        // Only row 0 is measured, so every row is taken to share its height.
                        View v_child = recycler.getViewForPosition(0);
                        if (v_child != null) {
                            measureChild(v_child, widthSpec, heightSpec);
                            // The width is the size from the parent's spec, whatever its mode.
                            int measureWidth = View.MeasureSpec.getSize(widthSpec);
                            UIUtil.measureView(v_child);
                            int measureItemHeight = v_child.getMeasuredHeight();
                            // For example, 3 rows of 48px give a 144px tall list.
                            int measureHeight = mAdapter.getItemCount() * measureItemHeight;
                            setMeasuredDimension(measureWidth, measureHeight);
                        }
                    }
                }
            };
            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(mAdapter);
            mPopupWindow = new PopupWindow(v_pop);
            // Both window dimensions are MATCH_PARENT, while the list inside takes its height from
            // the custom onMeasure.
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Outside-touchable and focusable let a touch outside the window dismiss it; the
            // background drawable is set together with them.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    public void showPopupWindow(View parenView, int position) {
        if (mPopupWindow == null)
            throw new NullPointerException("先要 createPopupWindow()");
        // A position of -1 leaves the selection unchanged; any other value reaches setSelectedItem
        // only for a StringTypeAdapter.
        if (position != -1) {
            if (mAdapter instanceof StringTypeAdapter) {
                ((StringTypeAdapter) mAdapter).setSelectedItem(position);
            }
        }
        // Drops the window below the anchor, shifted 2 pixels down.
        mPopupWindow.showAsDropDown(parenView, 0, 2);
    }

    public void showPopupWindow(View parenView) {
        if (mPopupWindow == null)
            throw new NullPointerException("先要 createPopupWindow()");
        mPopupWindow.showAsDropDown(parenView, 0, 2);
    }

    public void dismiss() {
        // Does nothing if the window was never created or is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

}
