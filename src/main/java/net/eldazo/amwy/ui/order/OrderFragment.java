/*
 * Shows the user's orders in a list, fetched with orderList(0) at setup and again after a
 * successful cancel, an update notice or an updateOrder call. Responses arrive through onReceive
 * under the action names registered in trySetupData. List results replace the contents of
 * mOrderList, which the adapter draws from. Tapping a row opens its detail screen, and cancelOrder
 * shows a progress dialog that stays up until the Cancel_Order response dismisses it.
 */
package net.eldazo.amwy.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.order.OrderAdapter;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class OrderFragment extends BaseFragment<OrderActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener{

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mLayoutRecycler;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<Order> mOrderList;
    private OrderAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // These names must match the action strings compared in onReceive.
        addAction("Order_List","Cancel_Order","Notify_Order_Update");

        mLayoutRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mOrderList = new ArrayList<>();
        mAdapter = new OrderAdapter(mActivity,R.layout.layout_order_item,mOrderList,this);
        mLayoutRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        mBode.api.orderList(0);

        // The dialog is created only here, so cancelOrder depends on trySetupData having run
        // first.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("正在取消...");
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        if ("Order_List".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            // A failure shows the server's returnMsg as the empty text; a later success shows the
            // list again.
            if (result.returnCode == 1){
                setContentShown(true);
                List<Order> tempOrderList = JSON.parseArray(result.returnData,Order.class);
                // Clearing happens before the emptiness check, so a success with no orders leaves
                // the list empty.
                mOrderList.clear();
                if (!ListUtil.isEmpty(tempOrderList)){
                    mOrderList.addAll(tempOrderList);
                }
                mAdapter.notifyDataSetChanged();
                setContentEmpty(false);
            }else {
                setContentShown(true);
                setContentEmpty(true);
                setEmptyText(result.returnMsg);
            }
        }else if ("Cancel_Order".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            // Only a successful cancel refetches the list; the tip shows the server message either
            // way.
            if (result.returnCode == 1)
                mBode.api.orderList(0);
        }else if ("Notify_Order_Update".equals(intent.getAction())){
            mBode.api.orderList(0);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("order",mOrderList.get(position));
        ToActivity(intent,OrderDetActivity.class,false);
    }

    /**
     * pos indexes mOrderList as last loaded, so it must still be in range when this is called.
     */
    public void cancelOrder(int pos){
        mProgressDialog.show();
        mBode.api.cancelOrder(mOrderList.get(pos).orderNum);
    }


    /**
     * 通知消息，更新订单状态
     */
    public void updateOrder(){
        mBode.api.orderList(0);
    }

}
