/*
 * Lists the user's addresses and returns a tapped row to the caller as the result. It sends delete
 * and set-default requests, and their replies arrive in onReceive. delPos and defaultPos carry the
 * row from the request method to its reply. A Notify_Address_List broadcast, which
 * EditAddressActivity sends after a save, clears the list and fetches it again. The add button
 * opens EditAddressActivity with no address, so it creates a new one.
 */
package net.eldazo.amwy.ui.address;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.address.AddressAdapter;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class AddressActivity extends BaseActivity<Amwy, RequestAction> implements RecyclerView.ItemClickListener{

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.address_recycler)
    private RecyclerView addressRecycler;
    @IOC(id = R.id.add_address_btn)
    private Button addAddressBtn;

    private AddressAdapter mAdapter;
    /**
     * Backed by the adapter; every reply changes it in place and then notifies the adapter.
     */
    private List<Address> mAddressList;
    private ProgressDialog mProgressDialog;
    /**
     * Row recorded by deteleAddress for the Delete_Address reply; a later call overwrites it.
     */
    private int delPos;
    /**
     * Row recorded by setDefaultAddress for the Set_Default_Address reply.
     */
    private int defaultPos;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_address;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText(R.string.my_address);
        addAction(request.Address_List, request.Notify_Address_List,
                request.Delete_Address, request.Set_Default_Address);
        mTitleBack.setOnClickListener(this);
        addAddressBtn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecycler.setLayoutManager(linearLayoutManager);
        mAddressList = new ArrayList<Address>();
        mAdapter = new AddressAdapter(this, R.layout.layout_address_item, mAddressList);
        mAdapter.setItemClickListener(this);
        addressRecycler.setAdapter(mAdapter);
        mBode.api.addressList();
        // Shown by deteleAddress and setDefaultAddress, and dismissed when their reply arrives.
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    protected String key() {
        return AddressActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.add_address_btn:
                Intent intent = new Intent();
                intent.putExtra("isEdit", false);
                ToActivity(intent, EditAddressActivity.class , false);
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // result is read before the action is checked; the Notify_Address_List branch does not use
        // it.
        Result result = intent.getParcelableExtra("data");
        if(request.Address_List.equals(intent.getAction())) {
            if(result.returnCode == 1) {
                // Rows are appended, not replaced, so a refresh depends on Notify_Address_List
                // clearing the list first. When ListUtil.isEmpty reports the parsed list empty,
                // nothing changes.
                List<Address> tempAddressList = JSON.parseArray(result.returnData, Address.class);
                if(!ListUtil.isEmpty(tempAddressList)) {
                    mAddressList.addAll(tempAddressList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if(request.Notify_Address_List.equals(intent.getAction())){
            // Clearing first keeps the fetched rows from being added after the old ones.
            mAddressList.clear();
            mAdapter.notifyDataSetChanged();
            mBode.api.addressList();
        } else if(request.Delete_Address.equals(intent.getAction())){
            mProgressDialog.dismiss();
            // The server message is shown whether or not the delete succeeded; only success
            // removes the row at delPos.
            Tips(result.returnMsg);
            if(result.returnCode == 1) {
                mAddressList.remove(delPos);
                mAdapter.notifyDataSetChanged();
            }

        } else if(request.Set_Default_Address.equals(intent.getAction())){
            mProgressDialog.dismiss();
            // The success message is shown only when returnCode is 1, else the server's message.
            Tips(result.returnCode == 1 ? "设置成功" : result.returnMsg);
            if(result.returnCode == 1) {
                // Exactly one row gets state 2 and every other row gets 1, so the default marker
                // moves to defaultPos. For example, defaultPos 2 in a list of 4 gives states 1, 1,
                // 2, 1.
                for(int i=0; i<mAddressList.size(); i++) {
                    if(i == defaultPos) {
                        mAddressList.get(i).state =2;
                    } else {
                        mAddressList.get(i).state =1;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the dialog, sends the delete for that row's id and records the position for the reply.
     */
    public void deteleAddress(int position) {
        mProgressDialog.setMessage("正在删除...");
        mProgressDialog.show();
        mBode.api.deleteAddress(mAddressList.get(position).id);
        delPos = position;
    }

    public void setDefaultAddress(int position) {
        mProgressDialog.setMessage("正在设置...");
        mProgressDialog.show();
        mBode.api.setDefaultAddress(mAddressList.get(position).id);
        defaultPos = position;
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        Intent intent = new Intent();
        // The chosen Address goes under "address" and is returned with RESULT_OK before the screen
        // closes.
        intent.putExtra("address", mAddressList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
