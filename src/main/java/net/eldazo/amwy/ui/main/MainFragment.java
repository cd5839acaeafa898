/*
 * Builds the home tab: a banner pager, a horizontal list of new products and a three-column grid
 * of activity products, all filled from one homePage request. trySetupData registers for the
 * Home_Page and Refresh_City actions, wires click targets and adapters over three lists owned by
 * this fragment, then fires the request. onReceive parses the JSON reply into those lists and
 * notifies the adapters. A Refresh_City broadcast shows the new city, empties both product lists
 * and requests the home page again. Banners are kept so a pager click can pass the tapped Banner
 * to ActActivity, and product clicks open goods or serving details depending on product type.
 */
package net.eldazo.amwy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.main.ActivityAdapter;
import net.eldazo.amwy.adapter.main.PremiereAdapter;
import net.eldazo.amwy.temp.Banner;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.act.ActActivity;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.category.CategoryDetActivity;
import net.eldazo.amwy.ui.custom.CustomActivity;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.amwy.ui.location.LocationActivity;
import net.eldazo.amwy.ui.search.SearchActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.ImagePager;
import net.eldazo.widget.RecyclerView;

public class MainFragment extends BaseFragment<MainActivity, Amwy, RequestAction> implements ImagePager.OnItemClickListener{
    @IOC(id = R.id.choose_area)
    private TextView chooseAreaTv;
    @IOC(id = R.id.shop_cart)
    private RelativeLayout shopCart;
    @IOC(id = R.id.ad_image_pager)
    private ImagePager mAd;
    @IOC(id = R.id.main_search)
    private FrameLayout mMainSearch;
    @IOC(id = R.id.new_pd_recycler)
    private RecyclerView mPremiereRecycler;
    @IOC(id = R.id.activity_recycler)
    private RecyclerView mActivityRecycler;
    @IOC(id = R.id.premiere_more)
    private TextView premiereMoreTv;
    @IOC(id = R.id.activity_more)
    private TextView activityMoreTv;
    @IOC(id = R.id.scrollView)
    private ScrollView mScrollView;
    @IOC(id = R.id.custom_tv)
    private TextView mCustomTv;
    private PremiereAdapter mPremiereAdapter;
    private ActivityAdapter mActivityAdapter;
    /**
     * Banners in the same order as the pager images, so a pager click position indexes this list
     * directly.
     */
    private List<Banner> mBanners;
    /**
     * The three lists are created once in trySetupData and afterwards only cleared and refilled in
     * place, never reassigned.
     */
    private List<Product> newGoods;
    private List<Product> activityGoods;

    /**
     * Arguments are set only when a bundle is given; MainActivity always passes null.
     */
    public static MainFragment instantiation(Bundle bundle) {
        MainFragment fragment = new MainFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_main;
    }

    @Override
    protected void trySetupData(Bundle mBundle) {
        setContentShown(true);
        // Both actions are registered before homePage is called at the end of this method, so the
        // reply reaches onReceive.
        addAction(request.Home_Page,request.Refresh_City);
        chooseAreaTv.setOnClickListener(this);
        shopCart.setOnClickListener(this);
        mMainSearch.setOnClickListener(this);
        premiereMoreTv.setOnClickListener(this);
        activityMoreTv.setOnClickListener(this);
        mCustomTv.setOnClickListener(this);
        mBanners = new ArrayList<>();
        newGoods = new ArrayList<>();
        activityGoods = new ArrayList<>();
        mPremiereAdapter = new PremiereAdapter(mActivity, R.layout.layout_activity_item, newGoods);
        mActivityAdapter = new ActivityAdapter(mActivity, R.layout.layout_premiere_item, activityGoods);
        // Grid sized to hold all rows, since it sits inside a ScrollView
        mActivityRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler, android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no items the default measuring applies.
                if (activityGoods.size() == 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                } else {
                    // The first child's measured height is taken as the row height, and the row
                    // count is size divided by three, rounded up. For example, 7 items gives 7 % 3
                    // = 1, so 7 / 3 + 1 = 3 rows and a height of 3h, while 6 items gives exactly 2
                    // rows.
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        // The width is taken as the full size from the parent's spec.
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        UIUtil.measureView(view);
                        int measuredHeight = view.getMeasuredHeight();
                        setMeasuredDimension(measuredWidth, activityGoods.size() % 3 == 0 ?
                                (activityGoods.size() / 3) * measuredHeight : (activityGoods.size() / 3 + 1) * measuredHeight);
                    }
                }
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPremiereRecycler.setLayoutManager(mLinearLayoutManager);
        mPremiereRecycler.setHasFixedSize(true);
        mPremiereRecycler.setAdapter(mPremiereAdapter);
        mActivityRecycler.setAdapter(mActivityAdapter);
        // Product type 1 opens GoodsDetActivity and any other type opens ServingDetActivity; both
        // receive the product id as "goodsId".
        mPremiereAdapter.setItemClickListener(new RecyclerView.ItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("goodsId",newGoods.get(position).id);
                if(newGoods.get(position).type == 1){
                    ToActivity(intent,GoodsDetActivity.class,false);
                }else{
                    ToActivity(intent,ServingDetActivity.class,false);
                }

            }
        });
        // Uses the same type rule as the new-product list, applied to the activity grid.
        mActivityAdapter.setItemClickListener(new RecyclerView.ItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("goodsId",activityGoods.get(position).id);
                if(activityGoods.get(position).type == 1){
                    ToActivity(intent,GoodsDetActivity.class,false);
                }else{
                    ToActivity(intent,ServingDetActivity.class,false);
                }
            }
        });
        mAd.setOnItemClickListener(this);
        mBode.api.homePage();
    }


    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Home_Page.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                // returnData is read as a JSON object whose "banner", "newGoods" and "actGoods"
                // strings are each parsed into a typed list.
                JSONObject jsonObject = JSON.parseObject(result.returnData);
                List<Banner> bannerList = JSON.parseArray(jsonObject.getString("banner"), Banner.class);
                ArrayList<String> images = new ArrayList<>();
                // When there are no banners the empty view is flagged, but the pager still gets an
                // empty image list and mBanners keeps its earlier entries.
                if (bannerList == null || bannerList.size() == 0) {
                    setContentEmpty(true);
                    setEmptyText("暂无活动数据");
                } else {
                    for (Banner banner : bannerList) {
                        // Each banner's image path is appended to a fixed host prefix so the pager
                        // gets full addresses.
                        images.add("http://app.shop.example".concat(banner.images));
                    }
                    mBanners.clear();
                    mBanners.addAll(bannerList);
                }
                // Runs in both branches, so an empty banner reply clears the pager's images.
                mAd.setData(images, R.mipmap.ic_dot_black, R.mipmap.ic_dot_white, R.mipmap.ic_default_bg, ScalingUtils.ScaleType.FIT_XY);
                List<Product> newGoodsList = JSON.parseArray(jsonObject.getString("newGoods"),Product.class);
                // Each section is checked on its own, so any single empty section sets the empty
                // view, and an empty list leaves the earlier items in place.
                if(!ListUtil.isEmpty(newGoodsList)){
                    newGoods.clear();
                    newGoods.addAll(newGoodsList);
                    mPremiereAdapter.notifyDataSetChanged();
                } else {
                    setContentEmpty(true);
                    setEmptyText("暂无活动数据");
                }
                List<Product> newActivityList = JSON.parseArray(jsonObject.getString("actGoods"),Product.class);
                if(!ListUtil.isEmpty(newActivityList)){
                    activityGoods.clear();
                    activityGoods.addAll(newActivityList);
                    mActivityAdapter.notifyDataSetChanged();
                } else {
                    setContentEmpty(true);
                    setEmptyText("暂无活动数据");
                }
            } else {
                // On a failed reply the server message becomes the empty text.
                setEmptyText(result.returnMsg);
                setContentEmpty(true);
            }
            // The content is shown after every Home_Page reply, whether it succeeded or failed.
            setContentShown(true);
        }else if(request.Refresh_City.equals(intent.getAction())){
            // The "city" extra is displayed, and both product lists are cleared and their adapters
            // notified before the new request, so old products disappear while the data for the
            // new city loads; banners are not cleared here.
            chooseAreaTv.setText(intent.getStringExtra("city"));
            newGoods.clear();
            mPremiereAdapter.notifyDataSetChanged();
            activityGoods.clear();
            mActivityAdapter.notifyDataSetChanged();
            mBode.api.homePage();
        }
    }

    @Override
    public void onClick(View v) {
        // A single intent is reused, and only the area and "more" buttons add extras to it.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.choose_area:
                // mCity can still be null if the location lookup in MainActivity has not
                // succeeded.
                intent.putExtra("city",mActivity.mCity);
                ToActivity(intent, LocationActivity.class,false);
                break;
            case R.id.shop_cart:
                ToActivity(CartActivity.class,false);
                break;
            case R.id.main_search:
                ToActivity(SearchActivity.class,false);
                break;
            case R.id.custom_tv:
                ToActivity(CustomActivity.class,false);
                break;
            case R.id.premiere_more:
                // State 2 marks the new-product section and state 3 the activity section, each
                // passed to CategoryDetActivity with a section name in "name".
                intent.putExtra("state",2);
                intent.putExtra("name","新品版块");
                ToActivity(intent,CategoryDetActivity.class,false);
                break;
            case R.id.activity_more:
                intent.putExtra("state",3);
                intent.putExtra("name","活动版块");
                ToActivity(intent,CategoryDetActivity.class,false);
                break;
        }
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All tab fragments share one container, so the view is hidden whenever another tab
        // becomes primary; getView is null before the view exists, hence the check.
        if (getView() != null)
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position, String name) {
        // The position indexes mBanners directly, relying on the banners and pager images being
        // kept in the same order in onReceive.
        Banner banner = mBanners.get(position);
        Intent intent = new Intent();
        intent.putExtra("banner",banner);
        ToActivity(intent,ActActivity.class,false);
    }
}
