/*
 * Read-only bottom sheet listing the material, season, deposit, thickness and style of the product
 * held by the owning GoodsDetActivity, with a cancel button that dismisses it.
 */
package net.eldazo.amwy.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.eldazo.BaseDialog;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.common.IOC;

public class GoodsAttrDialog extends BaseDialog {
	
	@IOC(id = R.id.goods_material)
	private TextView goodsMaterialTv;

	@IOC(id = R.id.goods_season)
	private TextView goodsSeasonTv;

	@IOC(id = R.id.goods_deposit)
	private TextView goodsDepositTv;

	@IOC(id = R.id.goods_thickness)
	private TextView goodsThicknessTv;

	@IOC(id = R.id.goods_style)
	private TextView goodsStyleTv;
	
	@IOC(id = R.id.cancel)
	private TextView mCancel;

	/**
	 * Kept so setup can read the activity's public mProduct field.
	 */
	private GoodsDetActivity mActivity;

	/**
	 * Takes the concrete activity type instead of a plain Context because setup needs its product.
	 */
	public GoodsAttrDialog(GoodsDetActivity activity) {
		super(activity, R.style.Dialog_Share);
		this.mActivity = activity;
	}

	@Override
	protected void trySetupData() {
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

		mCancel.setOnClickListener(this);

		// Dereferences mActivity.mProduct, so the product must be loaded before the dialog is set
		// up; GoodsDetActivity calls show only once mProduct is non-null.
		goodsMaterialTv.setText(mActivity.mProduct.goodsMaterial);
		goodsSeasonTv.setText(mActivity.mProduct.goodsSeason);
		goodsDepositTv.setText(mActivity.mProduct.goodsDeposit);
		goodsThicknessTv.setText(mActivity.mProduct.goodsThickness);
		goodsStyleTv.setText(mActivity.mProduct.style);
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.dialog_goods_attr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
		}
		
	}
	
}
