/*
 * Shows one page of the service order tabs: position 0 requests status 5 and other positions
 * request status 6, and onReceive loads the result into mOrderList. Each instance registers only
 * its own list action plus the shared cancel and update actions. A successful cancel or an update
 * notice refetches the page's status through the same position mapping. Row taps open the order
 * detail screen.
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
import net.eldazo.amwy.adapter.order.OrderServiceAdapter;
import net.eldazo.amwy.temp.Order;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class OrderServiceFragment extends BaseFragment<OrderServiceActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener {

    @IOC(id = R.id.layout_recycler)
    private RecyclerView mLayoutRecycler;

    private List<Order> mOrderList;
    private OrderServiceAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Tab index from the arguments; 0 maps to status 5 and 1 to status 6.
     */
    private int position;

    /**
     * Arguments are set only for a non-null params, and trySetupData reads "position" from them,
     * so callers must pass a Bundle carrying it.
     */
    public static OrderServiceFragment instantiation(Bundle params){
        OrderServiceFragment fragment = new OrderServiceFragment();
        if (params!=null)fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_order;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        position = getArguments().getInt("position");

        mLayoutRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mOrderList = new ArrayList<>();
        mAdapter = new OrderServiceAdapter(mActivity, R.layout.layout_order_item, mOrderList,this);
        mLayoutRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        addAction("Cancel_Order","Notify_Order_Update");
        // Setup treats any non-zero position as the second tab, while the refresh switches below
        // handle only 0 and 1.
        if (position == 0){
            addAction("Order_List_No_Service");
            mBode.api.orderList(5);
        }else {
            addAction("Order_List_Have_Service");
            mBode.api.orderList(6);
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
        if ("Order_List_No_Service".equals(intent.getAction())
                ||"Order_List_Have_Service".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            if (result.returnCode == 1){
                List<Order> tempOrderList = JSON.parseArray(result.returnData,Order.class);
                // An empty success keeps the previous items and shows the fixed no-orders text.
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
                setContentEmpty(true);
                setEmptyText(result.returnMsg);
            }
            // Runs once after every list outcome, instead of inside each branch as in the rental
            // fragment.
            setContentShown(true);
        }else if ("Cancel_Order".equals(intent.getAction())){
            Result result = intent.getParcelableExtra("data");
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            if (result.returnCode == 1){
                switch (position){
                    case 0:
                        mBode.api.orderList(5);
                        break;
                    case 1:
                        mBode.api.orderList(6);
                        break;
                }
            }
        }

        // This is a separate if rather than else-if; the actions differ, so at most one branch
        // runs for a given intent.
        if ("Notify_Order_Update".equals(intent.getAction())){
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
     * pos must index mOrderList as last loaded, and trySetupData must have created the dialog
     * first.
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
                mBode.api.orderList(5);
                break;
            case 1:
                mBode.api.orderList(6);
                break;
        }
    }

}
