/*
 * Shows a paged grid of products for the host activity's category and reloads it when the sort or
 * filter changes. Each query goes through loadData, which sends the page, gender, price range,
 * sort type and brand with the activity's ctgId and state. The reply comes back later as a
 * PRODUCT_LIST broadcast and is handled in onReceive. The sort tabs call loadOS and loadOP, the
 * drawer's FILTER_PROPERTY broadcast replaces the filter fields, and the footer asks for the next
 * page. The sort and filter paths set currentPage to 1 first, so the next reply replaces the grid
 * instead of adding to it.
 */
package net.eldazo.amwy.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.goods.GoodsAdapter;
import net.eldazo.amwy.temp.FilterProperty;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.widget.ViewLoad;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;

/**
 * 分类商品列表界面
 */
public class CategoryDetFragment extends BaseFragment<CategoryDetActivity,Amwy,RequestAction>
        implements  AdapterView.OnItemClickListener,ViewLoad.OnFooterRefreshListener{

    // 下拉刷新
    @IOC(id = R.id.pull_refresh_view)
    private ViewLoad mLoad;

    @IOC(id = R.id.goods_grid)
    private GridView mGoodsGrid;
    private GoodsAdapter mAdapter;
    private List<Product> mProductList;

    /**
     * Order of each tab, read by the activity's exchange: 1 or 2 for the active tab and 0 for the
     * other, because change zeroes the one not passed.
     */
    public int os = 1;
    public int op = 0;

    //性别
    private int sex = 0;

    /**
     * The server's sort type: 4 means price high to low and 3 means low to high under OS; 1 means
     * sales and 2 means price under OP. Starts at 3, matching os = 1.
     */
    private int mType = 3;

    /**
     * -1 is the value the drawer sends when no brand is chosen; mStartPrice and mEndPrice use -1
     * the same way for an empty price box.
     */
    private int mBrandId = -1;

    private int mCtgId = 0;

    private int mStartPrice = -1;

    private int mEndPrice = -1;

    private boolean flag = true;

    /**
     * Moves forward only after a reply that holds at least one product, so a footer pull after an
     * empty or failed page asks for that page again.
     */
    private int currentPage = 1;

    public static CategoryDetFragment instantiation(Bundle bundle) {
        CategoryDetFragment fragment = new CategoryDetFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_ctg_detail;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // onReceive switches on these two action names.
        addAction(request.PRODUCT_LIST,request.FILTER_PROPERTY);

        mLoad.setEnabled(true);
        // Only the footer load-more gesture is on; pull-down refresh is off.
        mLoad.setEnablePullTorefresh(false);
        mLoad.setOnFooterRefreshListener(this);

        mProductList = new ArrayList<>();
        mAdapter = new GoodsAdapter(mActivity,mProductList);

        mGoodsGrid.setAdapter(mAdapter);
        mGoodsGrid.setOnItemClickListener(this);

        // The first load uses mType 3, ascending price, matching the OS tab the activity marks
        // checked.
        loadData();
    }

    private void loadData(){
        mBode.api.getProductList(currentPage,sex,mStartPrice,mEndPrice,mType,mBrandId,mActivity.ctgId,mActivity.state);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        switch (intent.getAction()){
            case "PRODUCT_LIST":
                Result result = intent.getParcelableExtra("data");
                if(result.returnCode == 1){
                    // Clearing before parsing means a first-page reply always replaces what the
                    // previous sort or filter showed.
                    if(currentPage == 1)
                        mProductList.clear();
                    List<Product> list = JSON.parseArray(result.returnData,Product.class);
                    if(!ListUtil.isEmpty(list)){
                        setContentEmpty(false);
                        setContentShown(true);
                        // E.g. page 1 returns 20 items: currentPage becomes 2, and the next footer
                        // pull asks for page 2.
                        currentPage++;
                        mProductList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if(currentPage == 1){
                            setContentShown(true);
                            setContentEmpty(true);
                            setEmptyText("没有符合条件的商品");
                            mProductList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Tips("没有更多数据啦");
                        }
                    }
                    // The footer spinner is ended after 1.5 s for every successful reply; a failed
                    // reply ends it at once.
                    mLoad.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoad.onFooterRefreshComplete();
                        }
                    }, 1500);
                } else {
                    if(currentPage == 1){
                        mProductList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // A failed later page keeps the rows already loaded.
                    setContentShown(true);
                    setContentEmpty(currentPage == 1);
                    setEmptyText("没有符合条件的商品");
                    mLoad.onFooterRefreshComplete();
                }
                break;
            case "FILTER_PROPERTY":
                FilterProperty property = intent.getParcelableExtra("data");
                // All four filter fields are replaced; mType keeps the current sort.
                mBrandId = property.brandId;
                mStartPrice = property.minPrice;
                mEndPrice = property.maxPrice;
                sex = property.sex;
                currentPage = 1;
                // Hides the content until the reply arrives; onReceive shows it again.
                setContentShown(false);
                loadData();
                break;
        }
    }

    public void loadOS(int os){
        currentPage = 1;
        //4为价格由高到低 3为价格由低到高
        //1为asc 2为desc
        if(os == 1){
            mType = 3;
        } else if(os == 2){
            mType = 4;
        }
        change(os,0);
        setContentShown(false);
    }

    public void loadOP(int op){
        currentPage = 1;
        //1为销量
        //2为价格
        if(op ==1){
            mType = 1;
        } else if(op ==2){
            mType = 2;
        }
        change(0,op);
        setContentShown(false);
    }


    /**
     * Stores the tab values for the next exchange call, then reloads; callers must set mType and
     * currentPage before this.
     */
    private void change(int os,int op){
        this.os = os;
        this.op = op;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product product = mProductList.get(position);
        Intent intent = new Intent();
        intent.putExtra("goodsId", product.id);
        // Type 1 opens the goods page, type 2 the service page; any other type does nothing.
        if (product.type == 1) {
            // 商品
            ToActivity(intent, GoodsDetActivity.class, false);
        } else if (product.type == 2) {
            // 服务
            ToActivity(intent, ServingDetActivity.class, false);
        }
    }

    @Override
    public void onFooterRefresh(ViewLoad view) {
        // Uses currentPage as the last reply left it: the next page after a good reply, the same
        // page after a failed or empty one.
        loadData();
    }
}
