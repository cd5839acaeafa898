/*
 * Lists the products that match a search in a grid. Setup registers for the Search_Result action
 * and binds an empty list to a GoodsAdapter. When the matching Intent arrives, its Result payload
 * is parsed as a JSON array of Product and appended to that same list, and the grid is refreshed.
 * Tapping a cell opens a detail screen chosen by the product's type and passes its id as
 * "goodsId".
 */
package net.eldazo.amwy.ui.search;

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
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.widget.ViewLoad;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * 搜索结果页list
 */
public class SResultFragment extends BaseFragment<SResultActivity, Amwy, RequestAction> implements AdapterView.OnItemClickListener {
    
    @IOC(id = R.id.goods_grid)
    private GridView mGoodsGrid;
    
    @IOC(id = R.id.pull_refresh_view)
    private ViewLoad mLoad;
    
    private List<Product> mProductList;
    private GoodsAdapter mAdapter;
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_ctg_detail;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        addAction(request.Search_Result);
        
        // Pull-to-refresh and load-more are switched off, so the grid is filled by the
        // Search_Result delivery rather than by pulling.
        mLoad.setEnabled(false);
        mLoad.setEnablePullLoadMoreDataStatus(false);
        mLoad.setEnablePullTorefresh(false);
        
        mProductList = new ArrayList<Product>();
        mAdapter = new GoodsAdapter(mActivity, mProductList);
        mGoodsGrid.setAdapter(mAdapter);
        
        mGoodsGrid.setOnItemClickListener(this);
    }
    
    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }
    
    @Override
    public void onReceive(Intent intent) {
        if(request.Search_Result.equals(intent.getAction())) {
            Result result = intent.getParcelableExtra("data");
            
            // If parseArray yields null, the list stays as it is, but the grid is still refreshed
            // and the content is shown.
            List<Product> tempList = JSON.parseArray(result.returnData, Product.class);
            if (tempList != null) {
                mProductList.addAll(tempList);
            }
            
            mAdapter.notifyDataSetChanged();
            
            setContentShown(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product p = mProductList.get(position);
        Intent intent = new Intent();
        intent.putExtra("goodsId", p.id);
        
        // Type 2 opens the service detail and type 1 opens the goods detail. Any other type does
        // nothing on tap.
        if (p.type == 2) {
            ToActivity(intent, ServingDetActivity.class, false);
        } else if (p.type == 1) {
            ToActivity(intent, GoodsDetActivity.class, false);
        }
        
    }
    
}
