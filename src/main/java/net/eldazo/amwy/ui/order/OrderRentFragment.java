/*
 * Shows one page of the rental order tabs. The position argument picks which order status, 1 to 4,
 * this instance requests, and the same mapping is repeated at setup, after a cancel and in
 * updateOrder. Each instance registers only its own list action plus the shared cancel and update
 * actions. onReceive refreshes mOrderList on a successful, non-empty list. Row taps open the order
 * detail screen, and cancelOrder shows a progress dialog that the Cancel_Order response dismisses
 * before a refetch.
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
import net.eldazo.amwy.adapter.order.OrderRentAdapter;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class OrderRentFragment extends BaseFragment<OrderServiceActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener {

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mLayoutRecycler;

    private List<Order> mOrderList;
    private OrderRentAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Tab index read from the arguments; it selects the status code sent to orderList, as position
     * + 1 for tabs 0 to 3.
     */
    private int position;

    /**
     * Arguments are attached only when params is non-null, and trySetupData reads them, so callers
     * must pass a Bundle with an int under "position".
     */
    public static OrderRentFragment instantiation(Bundle params){
        OrderRentFragment fragment = new OrderRentFragment();
        if (params!=null)fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // Bundle.getInt yields 0 when the key is absent, which selects the first tab's status.
        position = getArguments().getInt("position");

        mLayoutRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mOrderList = new ArrayList<>();
        mAdapter = new OrderRentAdapter(mActivity, R.layout.layout_order_item, mOrderList,this);
        mLayoutRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        addAction("Cancel_Order","Notify_Order_Update");
        // Example: position 2 registers Order_List_Have_Receive and requests status 3. A position
        // outside 0 to 3 registers no list action and sends no request.
        switch (position){
            case 0:
                addAction("Order_List_No_Pay");
                mBode.api.orderList(1);
                break;
            case 1:
                addAction("Order_List_No_Receive");
                mBode.api.orderList(2);
                break;
            case 2:
                addAction("Order_List_Have_Receive");
                mBode.api.orderList(3);
                break;
            case 3:
                addAction("Order_List_Have_Return");
                mBode.api.orderList(4);
                break;
        }

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("正在取消...");
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        // All four list actions share one handler; which one arrives depends on the single list
        // action this instance registered.
        if ("Order_List_No_Pay".equals(intent.getAction())
                ||"Order_List_No_Receive".equals(intent.getAction())
                ||"Order_List_Have_Receive".equals(intent.getAction())
                ||"Order_List_Have_Return".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            if (result.returnCode == 1){
                setContentShown(true);
                List<Order> tempOrderList = JSON.parseArray(result.returnData,Order.class);
                // A success with no orders keeps the previous items in mOrderList and shows the
                // fixed empty message over them.
                if (!ListUtil.isEmpty(tempOrderList)){
                    mOrderList.clear();
                    mOrderList.addAll(tempOrderList);
                    mAdapter.notifyDataSetChanged();
                    setContentEmpty(false);
                }else {//无数据
                    setContentEmpty(true);
                    setEmptyText("还没有订单哦");
                }
            }else {
                // A failure shows the server's returnMsg as the empty text.
                setContentShown(true);
                setContentEmpty(true);
                setEmptyText(result.returnMsg);
            }
        }else if ("Cancel_Order".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            if (result.returnCode == 1){
                // Refetches the same status this tab loaded at setup, using the same mapping as
                // updateOrder.
                switch (position){
                    case 0:
                        mBode.api.orderList(1);
                        break;
                    case 1:
                        mBode.api.orderList(2);
                        break;
                    case 2:
                        mBode.api.orderList(3);
                        break;
                    case 3:
                        mBode.api.orderList(4);
                        break;
                }
            }
        }else if ("Notify_Order_Update".equals(intent.getAction())){
            updateOrder();
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("order",mOrderList.get(position));
        ToActivity(intent,OrderDetActivity.class,false);
    }

    /**
     * pos indexes mOrderList as last loaded. The dialog is created in trySetupData, so that must
     * have run first.
     */
    public void cancelOrder(int pos){
        mProgressDialog.show();
        mBode.api.cancelOrder(mOrderList.get(pos).orderNum);
    }


    /**
     * 通知消息，更新订单状态
     */
    public void updateOrder(){
        switch (position){
            case 0:
                mBode.api.orderList(1);
                break;
            case 1:
                mBode.api.orderList(2);
                break;
            case 2:
                mBode.api.orderList(3);
                break;
            case 3:
                mBode.api.orderList(4);
                break;
        }
    }
}
