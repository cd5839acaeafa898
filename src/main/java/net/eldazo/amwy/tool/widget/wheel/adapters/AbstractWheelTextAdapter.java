package net.eldazo.amwy.tool.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.R;
import net.eldazo.util.UIUtil;

/**
 * Wheel adapter whose items are centred single-line TextViews showing getItemText(index).
 * Subclasses give the count and the texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Text size of an item, in sp */
    private static final int TEXT_SIZE = 18;
    /** Vertical padding of an item, in dp */
    private static final int PADDING_V = 10;

    protected Context context;
    private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text shown for the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null rather than throwing, so callers must handle a null
        // view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        CharSequence text = getItemText(index);
        // A null text is shown as empty, so a reused view never keeps the previous item's text.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // A reused convertView may still hold an item's text, so it is cleared.
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Duplicate registrations are ignored, so a single unregister always removes the observer.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Reuses convertView when it is a TextView, otherwise builds a new item view.
     */
    private TextView textView(View convertView) {
        // A reused view keeps the style it was built with; callers set only the text.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(context.getResources().getColor(R.color.text_clr));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        int padding = (int) UIUtil.dipToPx(context, PADDING_V);
        view.setPadding(0, padding, 0, padding);
        return view;
    }
}
