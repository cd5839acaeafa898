/*
 * Lists the user's favourited goods in a grid and pages in more rows when the ViewLoad footer is
 * pulled. trySetupData wires the listeners and calls loadData, which requests the page held in
 * currentPage. onFooterRefresh requests the next page the same way, and onReceive merges each
 * Collect_Goods_List reply. currentPage is the shared state: it starts at 1 and moves on only when
 * a reply brings rows, and a page-1 reply clears the list first. Tapping a cell opens
 * GoodsDetActivity with that product's id.
 */
package net.eldazo.amwy.ui.collect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.collect.CGoodsAdapter;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.widget.ViewLoad;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;

public class CGoodsActivity extends BaseActivity<Amwy, RequestAction>
        implements ViewLoad.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleMore;
    @IOC(id = R.id.refresh_view)
    private ViewLoad mLoad;
    @IOC(id = R.id.cgoods_grid)
    private GridView mGoodsGrid;

    private List<Product> mProducts;
    private CGoodsAdapter mAdapter;
    /**
     * Holds the next page to request; a value of 1 means a first load, which replaces any rows
     * already shown.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_cgoods;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("收藏的商品");
        addAction(request.Collect_Goods_List);
        mTitleBack.setOnClickListener(this);
        // mTitleMore gets this listener, but onClick only acts on title_back, so taps on
        // mTitleMore fall through the switch.
        mTitleMore.setOnClickListener(this);
        mProducts = new ArrayList<>();
        mAdapter = new CGoodsAdapter(this, mProducts);
        mGoodsGrid.setAdapter(mAdapter);
        mGoodsGrid.setOnItemClickListener(this);
        mLoad.setOnFooterRefreshListener(this);
        loadData();
    }

    @Override
    protected String key() {
        return CGoodsActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Collect_Goods_List.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                // Clearing here means a reply for page 1 replaces the rows instead of adding to
                // them.
                if (currentPage == 1) {
                    mProducts.clear();
                }
                List<Product> temp = JSON.parseArray(result.returnData, Product.class);
                if (!ListUtil.isEmpty(temp)) {
                    // The page moves on only when rows arrive. If pages 1 and 2 return data,
                    // currentPage becomes 3; if page 3 comes back empty, it stays 3, so the next
                    // pull asks for page 3 again.
                    currentPage++;
                    mProducts.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty reply on page 1 means there are no favourites at all; on a later
                    // page it means the end of the list.
                    if (currentPage == 1) {
                        Tips("还没有收藏哦，快去收藏吧");
                    }else{
                        Tips("没有更多数据啦");
                    }
                }
                // After a successful reply the footer spinner stops 1500 ms later, not at once.
                mLoad.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoad.onFooterRefreshComplete();
                    }
                }, 1500);
            } else {
                // On a failed reply the server's message is shown, the footer spinner ends and
                // currentPage stays unchanged.
                Tips(result.returnMsg);
                mLoad.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onFooterRefresh(ViewLoad view) {
        loadData();
    }

    private void loadData() {
        mBode.api.collectGoodsList(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes mProducts, which is the same list the grid adapter shows.
        intent.putExtra("goodsId",mProducts.get(position).id);
        ToActivity(intent, GoodsDetActivity.class, false);
    }
}
