/*
 * Bottom sheet with a single wheel for picking one area from a caller-supplied list of strings.
 * setAraeData must supply a non-empty list before setup, because setup reads its first entry. The
 * wheel's change callback keeps currentArea in step with the selected row, and the sure button
 * hands that value to the ResultListener before dismissing.
 */
package net.eldazo.amwy.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import net.eldazo.BaseDialog;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.widget.wheel.OnWheelChangedListener;
import net.eldazo.amwy.tool.widget.wheel.WheelView;
import net.eldazo.amwy.tool.widget.wheel.adapters.AbstractWheelTextAdapter;
import net.eldazo.common.IOC;

public class ChooseAreaDialog extends BaseDialog implements OnWheelChangedListener {
	@IOC(id = R.id.area_wheel)
	private WheelView mAreaWheel;
	
	@IOC(id = R.id.cancel)
	private TextView mCancel;
	@IOC(id = R.id.sure)
	private TextView mSure;
	
	private String currentArea;
	private List<String> list;
	private ResultListener mResultListener;

	public ChooseAreaDialog(Context context) {
		super(context, R.style.Dialog_Share);
	}

	@Override
	protected void trySetupData() {
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        
		mAreaWheel.setWheelBackground(R.color.white_clr);
		mAreaWheel.setWheelForeground(R.color.white_clr);
		
		// Seeds the selection with the first entry so pressing sure without scrolling reports it;
		// an empty list makes get(0) throw.
		currentArea = list.get(0);
		mAreaWheel.addChangingListener(this);
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
		mAreaWheel.setViewAdapter(new Adapter<String>(mContext, this.list));
		// Visible rows equal the list size, so every area is on screen at once.
		mAreaWheel.setVisibleItems(this.list.size());
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.layout_choose_area;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mAreaWheel) {
			// Looks the name up by the wheel's current item index in the same list the adapter
			// displays.
			currentArea = list.get(mAreaWheel.getCurrentItem());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
			break;
			case R.id.sure:
				if (mResultListener != null) {
					mResultListener.onResult(currentArea);
				}
				dismiss();
			break;
		}
		
	}
	
	class Adapter<T> extends AbstractWheelTextAdapter {
		
		private List<T> items;

		protected Adapter(Context context, List<T> items) {
			super(context);
			this.items = items;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Indices outside the list, and items that are not Strings, render as empty text.
			CharSequence itemText = "";
			if (index >= 0 && index < items.size()) {
				T item = items.get(index);
				
				if (item instanceof String) {
					itemText = (String) item;
				}
			}
			return itemText;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}
	
	public void setResultListener(ResultListener resultListener) {
		this.mResultListener = resultListener;
	}
	
	public interface ResultListener {
		void onResult(String area);
	}
	
	public void setAraeData(List<String> list) {
		this.list = list;
	}

}
