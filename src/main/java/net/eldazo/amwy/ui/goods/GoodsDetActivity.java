/*
 * Product detail screen for a rentable item. Setup registers three request actions and asks the
 * API for the item, and onReceive turns each broadcast result into a Product, a toast or a UI
 * refresh. The loaded mProduct feeds updateUi, the attribute dialog, sharing and the quick-order
 * intent. Rental start and end dates are picked through date dialogs, stored as yyyy-MM-dd
 * strings, and checked again by checkTime before adding to the cart or buying. Scrolling fades in
 * the title bar and swaps its icon set.
 */
package net.eldazo.amwy.ui.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.DialogHelper;
import net.eldazo.amwy.tool.util.AmwyStringUtil;
import net.eldazo.amwy.tool.util.AmwyUIUtil;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.dialog.GoodsAttrDialog;
import net.eldazo.amwy.ui.order.QuickOrderCommitActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.ImagePager;
import net.eldazo.widget.ObsScrollView;

public class GoodsDetActivity extends BaseActivity<Amwy, RequestAction> implements ObsScrollView.Callbacks {

	@IOC(id = R.id.goods_pic_pager)
	private ImagePager goodsPic;
	
	@IOC(id = R.id.goods_name)
	private TextView goodsName;
	
	@IOC(id = R.id.goods_disc)
	private TextView goodsDisc;
	
	@IOC(id = R.id.goods_price)
	private TextView goodsPrice;
	
	@IOC(id = R.id.goods_status)
	private TextView  goodsStatus;

	@IOC(id = R.id.goods_collect)
	private ImageView collectGoodsIv;
	
	@IOC(id = R.id.goods_market)
	private TextView goodsMarket;
	
	@IOC(id = R.id.goods_color)
	private TextView goodsColor;

	@IOC(id = R.id.goods_style)
	private TextView goodsStyle;

	@IOC(id = R.id.goods_brand)
	private TextView goodsBrand;
	
	@IOC(id = R.id.goods_isbn)
	private TextView goodsIsbn;

	@IOC(id = R.id.title_row)
	private RelativeLayout mTitleRow;

	@IOC(id = R.id.title_back)
	private ImageView mTitleBack;
	
	@IOC(id = R.id.title_shop_cart)
	private ImageView mTitleCart;

	@IOC(id = R.id.title_share)
	private ImageView mTitleShare;

	@IOC(id = R.id.obs_scroll_view)
	private ObsScrollView mObsScrollView;
	
	@IOC(id = R.id.start_time_tv)
	private TextView rentStarttimeTv;
	
	@IOC(id = R.id.end_time_tv)
	private TextView rentEndtimeTv;

	@IOC(id = R.id.add_to_cart)
	private TextView addToCardTv;

	@IOC(id = R.id.buy_right_now)
	private TextView buyRightNowTv;

	@IOC(id = R.id.goods_attr_tv)
	private TextView goodsAttrTv;

	/**
	 * Item id taken from the launching intent; every goods request uses it.
	 */
	private String goodsId;
	
	/**
	 * Null until the detail request succeeds; public so GoodsAttrDialog can read it.
	 */
	public Product mProduct;

	/**
	 * Tell showDateDialog which of the two rental dates the picked value fills.
	 */
	public static final int TYPE_START_TIME = 0x01;
	public static final int TYPE_END_TIME = 0x02;
	public static final String INTERVAL = "-";

	/**
	 * Both stay null until a valid date is picked, which checkTime reports as an empty-field tip.
	 */
	private String startTime;
	private String endTime;
	
	private GoodsAttrDialog mGoodsAttrDialog;

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_goods_detail;
	}

	@Override
	protected void trySetupData() {
		ShareSDK.initSDK(this);
				
		goodsId = getIntent().getStringExtra("goodsId");
		// Lists the three actions that onReceive dispatches on.
		addAction(request.Goods_Detail, request.Add_To_Cart, request.Collect_Goods);
		
		mObsScrollView.addCallbacks(this);
		mTitleBack.setOnClickListener(this);
		
		mTitleCart.setOnClickListener(this);
		mTitleBack.setOnClickListener(this);
		addToCardTv.setOnClickListener(this);
		buyRightNowTv.setOnClickListener(this);
		goodsAttrTv.setOnClickListener(this);
		rentEndtimeTv.setOnClickListener(this);
		rentStarttimeTv.setOnClickListener(this);
		collectGoodsIv.setOnClickListener(this);
		
		mTitleShare.setOnClickListener(this);
		
		// Lifts the pager's dots 42dp off the bottom edge.
		goodsPic.setDotsPadding(0, 0, 0, (int) UIUtil.dipToPx(this, 42));
		
		mGoodsAttrDialog = new GoodsAttrDialog(this);
		
		mBode.api.goodsDetail(goodsId);
		
	}

	@Override
	protected String key() {
		return GoodsDetActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_collect:
			mBode.api.collectGoods(goodsId);
			break;
		case R.id.goods_attr_tv:
			// The dialog reads the loaded product when first shown.
			if (mProduct != null){
				mGoodsAttrDialog.show();
			}
			break;
		case R.id.start_time_tv:
			showDateDialog(TYPE_START_TIME);
			break;
		case R.id.end_time_tv:
			showDateDialog(TYPE_END_TIME);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		
		case R.id.title_share:
			if (mProduct != null){
				onShare();
			}
			break;
		case R.id.title_shop_cart:
			ToActivity(CartActivity.class, false);
			break;
		case R.id.add_to_cart :
			// checkTime runs again here because a later start date can leave an end date chosen
			// earlier before it.
			if (checkTime(startTime,endTime)){
				mBode.api.addGoodsToCart(goodsId, startTime, endTime);
			}
			break;
		case R.id.buy_right_now:
			if (checkTime(startTime, endTime)) {
				Intent intent = new Intent();
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("isService", false);
				// The text views hold the same strings as startTime and endTime, since
				// showDateDialog sets each pair together.
				intent.putExtra("startTime", rentStarttimeTv.getText().toString());
				intent.putExtra("endTime", rentEndtimeTv.getText().toString());
				intent.putExtra("goods", mProduct);
				ToActivity(intent, QuickOrderCommitActivity.class, false);
			}
		default:
			break;
		}
	}

	private void onShare() {
		ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		oks.disableSSOWhenAuthorize();

		StringBuilder builder = new StringBuilder();
		// The share link is built from the product's id and type on the app's web host.
		builder.append("http://app.rental-shop.example").append("/Home/Activity/goods/id/").append(mProduct.id).append("/type/").append(mProduct.type);
		String url = builder.toString();
		
		oks.setTitle(getString(R.string.app_name));
		oks.setTitleUrl(url);
		// The share text is the product name with the link appended directly, with no separator.
		oks.setText(mProduct.goodsName.concat(url));
		// The image URL is set only when a cover path exists, and is that path appended to the
		// same host.
		if (!TextUtils.isEmpty(mProduct.goodsCover))
			oks.setImageUrl("http://app.rental-shop.example".concat(mProduct.goodsCover));
		
		oks.setUrl(url);
		oks.setComment(mProduct.goodsName);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
      // 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onReceive(Intent intent) {
		final Result result = intent.getParcelableExtra("data");
		// The result is dispatched by intent action; returnCode 1 counts as success, and anything
		// else shows the server's returnMsg.
		if (request.Goods_Detail.equals(intent.getAction())) {
			if(result.returnCode==1){
				// returnData is a JSON string mapped onto Product by fastjson, then shown through
				// updateUi.
				mProduct = JSON.parseObject(result.returnData, Product.class);
				updateUi();
			}else{
				Tips(result.returnMsg);
			}
		}else if(request.Add_To_Cart.equals(intent.getAction())){
			if(result.returnCode==1){
				Tips("商品已添加进购物车！");
			}else{
				Tips(result.returnMsg);
			}
		}else if(request.Collect_Goods.equals(intent.getAction())){
			Tips(result.returnMsg);
		}
	}

	private void updateUi() {
		if(mProduct!=null){
			goodsName.setText(mProduct.goodsName);
			goodsDisc.setText(mProduct.goodsDesc);
			goodsPrice.setText(String.format("¥ %s", mProduct.rentPrice));
			
			goodsMarket.setText(mProduct.goodsMarket);
			goodsColor.setText(mProduct.color);
			goodsStyle.setText(mProduct.style);
			goodsBrand.setText(mProduct.brandName);
			goodsIsbn.setText(mProduct.goodsItems);
		
			if(!TextUtils.isEmpty(mProduct.goodsImages)){
				// Image paths are comma-separated and relative, and each gets the host prepended.
				// The length check matters for input such as ",", which is non-empty yet splits to
				// an empty array.
				String[] goodsImages = mProduct.goodsImages.split(",");
				if(null!=goodsImages&&goodsImages.length!=0){
					ArrayList<String> imagesData = new ArrayList<String>();
					for (int i = 0, length = goodsImages.length; i < length; i++) {
						imagesData.add("http://app.rental-shop.example".concat(goodsImages[i]));
					}
					goodsPic.setData(imagesData, R.mipmap.ic_dot_black, R.mipmap.ic_dot_white, R.mipmap.ic_default_bg, ScalingUtils.ScaleType.CENTER_CROP);
				}
			}
		}
	}

	private void showDateDialog(final int type) {
		DialogHelper.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					StringBuilder mBuilder = new StringBuilder();
					// DatePicker months are zero-based, so monthOfYear 0 becomes 1. Year, month
					// and day are joined with dashes to match the yyyy-MM-dd pattern the checks
					// parse.
					mBuilder.append(year).append("-")
								.append(AmwyStringUtil.AddZero((monthOfYear+1))).append("-")
								.append(AmwyStringUtil.AddZero(dayOfMonth));
					if (type == TYPE_START_TIME) {
						if (checkStartTime(mBuilder.toString())){
							rentStarttimeTv.setText(mBuilder.toString());
							startTime = mBuilder.toString();
						}
					} else if (type == TYPE_END_TIME) {
						// The end date is checked against the stored startTime, so picking an end
						// before any start only shows the empty-start tip and stores nothing.
						if (checkTime(startTime, mBuilder.toString())) {
							rentEndtimeTv.setText(mBuilder.toString());
							endTime = mBuilder.toString();
						}
					}
				}
		}, "", "yyyy-MM-dd");
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY) {
		float alpha = 0.0f;
		int distance = (int) UIUtil.dipToPx(this, 204);
		
		int color = Color.parseColor("#000000");
		if (scrollY < distance){
			// Alpha grows linearly with scroll and is capped at 0.8. At half the distance it is
			// 0.5, which keeps the suffix-2 icons; past 60% of the distance the plain icons are
			// used.
			alpha =   (float)scrollY / distance;
			if (alpha > 0.8f) {
				alpha = 0.8f;
			}
			
			if (alpha > 0.6) {
				mTitleBack.setImageResource(R.mipmap.ic_back);
				mTitleCart.setImageResource(R.mipmap.ic_shop_cart);
				mTitleShare.setImageResource(R.mipmap.ic_share);
			} else {
				mTitleBack.setImageResource(R.mipmap.ic_back2);
				mTitleCart.setImageResource(R.mipmap.ic_shop_cart2);
				mTitleShare.setImageResource(R.mipmap.ic_share2);
			}
		} else {
			// Beyond the fade distance the bar stays at 0.8 and the icons are left as last set.
			alpha = 0.8f;
		}
		mTitleRow.setBackgroundColor(AmwyUIUtil.colorAlpha(color, alpha));
	}

	private boolean checkStartTime(String start) {
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startDate = sdf.parse(start);
			// Date.compareTo returns -1 only for a start strictly before the TimeUtil.getToday()
			// value, so a date equal to it passes; an unparsable string logs the exception and
			// returns false.
			if (startDate.compareTo(TimeUtil.getToday()) == -1) {
				Tips("租赁时间不能早于今天！");
			} else {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	private boolean checkTime(String start, String end) {
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Empty checks come first, so a missing start is reported before a missing end, and each
		// call shows at most one tip.
		if (TextUtils.isEmpty(start)) {
			Tips("租赁开始时间不能为空");
		} else if (TextUtils.isEmpty(end)) {
			Tips("租赁结束时间不能为空");
		} else {
			try {
				Date startDate = sdf.parse(start);
				Date endDate = sdf.parse(end);
				LogUtil.i("start", startDate.getTime());
				LogUtil.i("end", endDate.getTime());
				// compareTo yields 1 only when start is after end, so a rental with equal start
				// and end dates is accepted, while a start on the 3rd and an end on the 1st is
				// rejected.
				if (startDate.compareTo(endDate) == 1) {
					Tips("租赁结束时间不能早于开始时间！");
				} else {
					flag = true;
				}
			} catch (ParseException e) {
				// A parse failure only logs, leaving flag false with no tip.
				e.printStackTrace();
			}
		}
		return flag;
	}

}
