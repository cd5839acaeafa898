/*
 * Shows every product category in a two-column grid inside MainActivity and opens a category's
 * detail screen when one is tapped. trySetupData sets up the title bar and the adapter, then asks
 * mBode.api for the categories. The reply comes back later through onReceive as an Intent carrying
 * a Result under "data". Parsed rows are appended to mCategories, which is the list the adapter
 * reads, so one notify redraws the grid. Item clicks look rows up in mCategories by position, so
 * that list and the adapter must stay in step.
 */
package net.eldazo.amwy.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.Category.CategoryAdapter;
import net.eldazo.amwy.temp.Category;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.cart.CartActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class CategoryFragment extends BaseFragment<MainActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleMore;
    @IOC(id = R.id.other_image)
    private ImageView mTitleOtherImg;
    @IOC(id = R.id.ctg_recycler)
    private RecyclerView mCtgRecycler;

    private List<Category> mCategories;
    private CategoryAdapter mAdapter;

    public static CategoryFragment instantiation(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        if (args != null) {//有就设置
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_category;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // request.CATEGORY is registered before getCategory is called at the end of this method,
        // and onReceive only handles intents whose action equals it.
        addAction(request.CATEGORY);
        //设置标题
        mTitleBack.setVisibility(View.INVISIBLE);
        mTitleOtherImg.setImageResource(R.mipmap.ic_shop_cart);
        mTitleOtherImg.setVisibility(View.VISIBLE);
        mTitleText.setText("全部分类");
        // The fragment handles this click itself; onClick matches the other_image id and opens
        // CartActivity.
        mTitleOtherImg.setOnClickListener(this);
        //初始化数据
        mCategories = new ArrayList<>();
        // Two columns per row, so six categories fill three rows.
        mCtgRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter shares mCategories, so rows added to that list later are drawn once it is notified.
        mAdapter = new CategoryAdapter(mActivity, R.layout.layout_category_item, mCategories, mBode.api);
        mCtgRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        //获取分类信息
        mBode.api.getCategory(0);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.CATEGORY.equals(intent.getAction())) {
            setContentShown(true);
            // A returnCode of 1 means success; any other code shows the server's returnMsg as the
            // empty-state text instead of the grid.
            if (result.returnCode == 1) {
                List<Category> temp = JSON.parseArray(result.returnData, Category.class);
                // A null or empty parse result changes nothing, and no empty state is shown in
                // that case.
                if(!ListUtil.isEmpty(temp)){
                    // Rows are appended to whatever is already in the list, so a repeated CATEGORY
                    // reply adds its rows a second time.
                    mCategories.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                setEmptyText(result.returnMsg);
                setContentEmpty(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_image://购物车
                ToActivity(CartActivity.class, false);
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // getView is null before the view exists or after it is gone; the root view's visibility
        // follows the menu visibility, so a hidden menu leaves the whole fragment GONE.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int pos) {
        Intent intent = new Intent();
        // pos indexes mCategories directly, and the detail screen receives the category's id and
        // catName as the categoryId and categoryName extras.
        intent.putExtra("categoryId",mCategories.get(pos).id);
        intent.putExtra("categoryName",mCategories.get(pos).catName);
        ToActivity(intent,CategoryDetActivity.class,false);
    }


}
