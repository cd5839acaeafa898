/*
 * Runs the personal-centre tab. It requests the page data when set up, then fills the counts,
 * nickname and avatar from the My_Page reply. A Notify_My_Fragment broadcast triggers the same
 * request again, so other screens can refresh it. The rows open their own screens, and
 * setMenuVisibility hides the whole view when the tab is not the visible one.
 */
package net.eldazo.amwy.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.MyData;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.address.AddressActivity;
import net.eldazo.amwy.ui.collect.CGoodsActivity;
import net.eldazo.amwy.ui.collect.MShowActivity;
import net.eldazo.amwy.ui.custom.CustomActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.order.OrderActivity;
import net.eldazo.amwy.ui.setting.SettingActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

public class MyFragment extends BaseFragment<MainActivity, Amwy, RequestAction> {

	// 个人中心数据
	private MyData mMyData;
	@IOC(id = R.id.setting_iv)
	private ImageView settingIv;
	// 供货产品数量
	@IOC(id = R.id.cproduct_count_tv)
	private TextView cProductCount;
	// 分享数量
	@IOC(id = R.id.cshow_count_tv)
	private TextView cShowCount;
	// 视频数量
	@IOC(id = R.id.cvideo_count_tv)
	private TextView cVideoCount;
	// 我的订单
	@IOC(id = R.id.my_oder)
	private TableRow myOrder;
	// 用户名
	@IOC(id = R.id.user_name)
	private TextView userName;
	// 用户头像
	@IOC(id = R.id.head_iv)
	private SimpleDraweeView avatarSd;
	// 管理账户
	@IOC(id = R.id.manage_account)
	private TableRow manageAccountTv;
	// 管理地址
	@IOC(id = R.id.manage_address)
	private TableRow manageAddressTv;
	// 管理自定义供货
	@IOC(id = R.id.custom_goods)
	private TableRow customGoods;
	// 收藏的产品
	@IOC(id = R.id.collect_goods)
	private LinearLayout cGoods;
	// 收藏的视频
	@IOC(id = R.id.collect_video)
	private LinearLayout cVideo;
	// 发布的分享
	@IOC(id = R.id.posted_posts)
	private LinearLayout mPosts;

	/**
	 * Arguments are attached only when given, so getArguments() stays null for a fragment built
	 * with null.
	 */
	public static MyFragment instantiation(Bundle args) {
		MyFragment fragment = new MyFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.fragment_my;
	}

	@Override
	protected void trySetupData(Bundle savedInstanceState) {
		// My_Page carries the page data, and Notify_My_Fragment is the refresh signal.
		addAction(request.My_Page,request.Notify_My_Fragment);
		settingIv.setOnClickListener(this);
		myOrder.setOnClickListener(this);
		manageAccountTv.setOnClickListener(this);
		manageAddressTv.setOnClickListener(this);
		customGoods.setOnClickListener(this);
		cGoods.setOnClickListener(this);
		cVideo.setOnClickListener(this);
		mPosts.setOnClickListener(this);
		
		// This is the first load; its result arrives through onReceive under My_Page.
		mBode.api.myPage();
	}

	@Override
	protected int barColorResId() {
		return R.color.title_clr;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() is null before the view exists, so early calls only update menu visibility.
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置
		case R.id.setting_iv:
			ToActivity(SettingActivity.class, false);
			break;
		// 收藏的产品
		case R.id.collect_goods:
			ToActivity(CGoodsActivity.class, false);
			break;
		// 发布的分享
		case R.id.posted_posts:
			ToActivity(MShowActivity.class, false);
			break;
		case R.id.my_oder:
			ToActivity(OrderActivity.class, false);
			break;
		// 管理账户
		case R.id.manage_account:
			ToActivity(ProfileActivity.class, false);
			break;
		// 管理地址
		case R.id.manage_address:
			ToActivity(AddressActivity.class, false);
			break;
		// 管理自定义供货
		case R.id.custom_goods:
			ToActivity(CustomActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Intent intent) {
		Result aResult = intent.getParcelableExtra("data");
		if(request.My_Page.equals(intent.getAction())){
			if (aResult.returnCode == 1) {
				// If parsing yields null, the views keep what they showed before.
				mMyData = JSON.parseObject(aResult.returnData, MyData.class);
				if (mMyData != null) {
					cProductCount.setText(mMyData.goodsNum);
					cShowCount.setText(mMyData.speechNum);
					cVideoCount.setText(mMyData.videoNum);
					userName.setText(mMyData.nickName);
					if (!TextUtils.isEmpty(mMyData.avatar)) {
						// The avatar is a relative path prefixed with the image host; an empty
						// avatar leaves the image view unchanged.
						ImageUitl.load("http://app.shop.example".concat(mMyData.avatar), avatarSd);
					}
				}
			} else {
				// On failure the server message becomes the empty-state text instead of the
				// profile views.
				setEmptyText(aResult.returnMsg);
				setContentEmpty(true);
			}
			// The content area is marked shown on success and on failure alike, so the loading
			// state ends either way.
			setContentShown(true);
		}else if(request.Notify_My_Fragment.equals(intent.getAction())){
			// A refresh re-requests the page, and its reply comes back through the My_Page branch
			// above.
			mBode.api.myPage();
		}
	}
}
