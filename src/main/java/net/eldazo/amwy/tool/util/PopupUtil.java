/*
 * Builds a full-screen PopupWindow that holds a RecyclerView list, and shows it as a dropdown
 * below an anchor view. createListPopupWindow must run first. It inflates the layout, installs the
 * given adapter or a default string adapter, and creates the window once. Later calls are ignored
 * while the window exists. The show methods throw if no window was created. Tapping iv_mb or
 * outside the list dismisses the popup.
 */
package net.eldazo.amwy.tool.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.popup.StringTypeAdapter;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

public class PopupUtil {

    /**
     * Each call returns a separate instance, so every popup keeps its own window and adapter.
     */
    public static PopupUtil newInstance() {
        return new PopupUtil();
    }

    private PopupUtil() {
    }

    private PopupWindow mPopupWindow;

    private BaseAdapter mAdapter;

    /**
     * Passes a null adapter on, so a StringTypeAdapter built from types is used.
     */
    public void createListPopupWindow(final Context mContext,
                                      RecyclerView.ItemClickListener l, final String... types) {
        createListPopupWindow(mContext, null, l, types);
    }

    public BaseAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * @param mAdapter 自定义Adapter;
     * @param l 自定义Click
     * @param types string,而且是在省略列表内的
     */
    public void createListPopupWindow(final Context mContext,
                                      BaseAdapter mAdapter,RecyclerView.ItemClickListener l, final String... types) {
        // The layout, adapter and listener are set up only on the first call. A different adapter
        // or listener passed in later has no effect.
        if (mPopupWindow == null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout, null);

            final RecyclerView rv = (RecyclerView) v.findViewById(R.id.listView1);

            // Dismisses through the field, which is assigned below before the window can ever be
            // shown.
            v.findViewById(R.id.iv_mb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

            // The default adapter is created only when none is passed in.
            if(mAdapter==null){mAdapter=new StringTypeAdapter(mContext, types);}

            this.mAdapter=mAdapter;

            // The listener is attached to whichever adapter ends up in use, custom or default.
            mAdapter.setItemClickListener(l);

            // Sizes the list as the adapter's rows of the first row's height, e.g. 5 rows at 48px
            // gives 240px; rows of other heights are not accounted for.
            rv.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                                      android.support.v7.widget.RecyclerView.State state, int widthSpec,
                                      int heightSpec) {
                    if (PopupUtil.this.mAdapter.getItemCount() == 0) {//防止size为0引起的崩溃
                        super.onMeasure(recycler, state, widthSpec, 0);
                        return;
                    }
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        // The width is taken straight from the spec size, whatever its mode.
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        UIUtil.measureView(view);
                        int measureHeight = view.getMeasuredHeight();
                        int height = PopupUtil.this.mAdapter.getItemCount() * measureHeight;
                        setMeasuredDimension(measuredWidth, height);
                    }

                }
            });
            rv.setAdapter(mAdapter);

            //Create a PopupWindow instance;
            mPopupWindow = new PopupWindow(v);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // An outside-touchable window with a non-null background is dismissed by a tap outside
            // it. Being focusable lets it receive key events such as back.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        }
    }

    public void showPopupWindow(View anchor, int selected) {
        if (mPopupWindow == null) {
            throw new NullPointerException("先要 createPopupWindow()");
        }
        // A value of -1 leaves the current highlight as it is. Other values reach only a
        // StringTypeAdapter, and custom adapters never see them.
        if (selected != -1) {
            if(mAdapter instanceof StringTypeAdapter) {
                ((StringTypeAdapter) mAdapter).setSelectedItem(selected);
            }
        }
        mPopupWindow.showAsDropDown(anchor, 0, 2);//显示在anchor下面
    }

    /**
     * Acts like the two-argument form with -1: it shows the window without touching the selection.
     */
    public void showPopupWindow(View anchor) {
        if (mPopupWindow == null) {
            throw new NullPointerException("先要 createPopupWindow()");
        }
        mPopupWindow.showAsDropDown(anchor, 0, 2);
    }

    public void dismiss() {
        // Does nothing when no window was created or when it is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
