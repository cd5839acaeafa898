/*
 * Shows a banner's image and a two-column grid of its products, fetched by an Act_Detail request
 * sent at the end of trySetupData. onReceive refills the shared products list, which both the
 * adapter and the custom measure read. A tap on a product opens a goods or a service detail page,
 * chosen by the product's type.
 */
package net.eldazo.amwy.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.main.ActivityAdapter;
import net.eldazo.amwy.temp.Banner;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

public class ActFragment extends BaseFragment<ActActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener{

    @IOC(id = R.id.act_recycler)
    private RecyclerView mActRecycler;
    @IOC(id = R.id.act_image)
    private SimpleDraweeView mActImage;
    private ActivityAdapter mAdapter;
    /**
     * Shared by the adapter and the layout manager's measure, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<Product> products;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_act;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        Banner banner = (Banner)mActivity.getIntent().getSerializableExtra("banner");
        // The banner's image path is appended to a fixed base address before loading.
        ImageUitl.load("http://app.example".concat(banner.images), mActImage);
        products = new ArrayList<Product>();
        mActRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2){
            // Height fits all rows: one item's height times the number of two-column rows
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no products there is no first item to size from, so the default measure is
                // used.
                if(products.size() == 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                } else {
                    // Only the first item is measured, so every row is taken to be as tall as it.
                    // Rows are size/2 rounded up: 5 products give 5/2+1 = 3 rows, so the height is
                    // 3 times the item height.
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        // The width is the size the parent offers, whatever its mode.
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        UIUtil.measureView(view);
                        int measuredHeight = view.getMeasuredHeight();
                        setMeasuredDimension(measuredWidth, measuredHeight *
                                (products.size() % 2 == 0 ? products.size() / 2 : products.size() / 2 + 1));
                    }
                }
            }
        });
        // The home page's activity adapter binds the same cover, price and name
        mAdapter = new ActivityAdapter(mActivity, R.layout.layout_act_item, products);
        mActRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        // Act_Detail is added before the request is sent, and onReceive handles only that action.
        addAction(request.Act_Detail);
        mBode.api.actDetail(1, banner.id);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        if(request.Act_Detail.equals(intent.getAction())) {
            Result result = intent.getParcelableExtra("data");
            // returnCode 1 counts as success. A null parse result or any other code shows the
            // empty view with the same text, and the content is shown in every case.
            if(result.returnCode == 1) {
                List<Product> productList = JSON.parseArray(result.returnData, Product.class);
                if(productList != null) {
                    products.clear();
                    products.addAll(productList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    setContentEmpty(true);
                    setEmptyText("暂无活动数据");
                }
            } else {
                setContentEmpty(true);
                setEmptyText("暂无活动数据");
            }
            setContentShown(true);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        // position indexes products directly, the same list the adapter was given.
        Product product = products.get(position);
        Intent intent = new Intent();
        intent.putExtra("goodsId", product.id);
        // Type 2 opens the service detail and type 1 the goods detail, both with the id under
        // "goodsId"; any other type does nothing.
        if(product.type == 2) {
            ToActivity(intent, ServingDetActivity.class, false);
        } else if(product.type == 1) {
            ToActivity(intent, GoodsDetActivity.class, false);
        }
    }
}
