/*
 * Creates or edits one delivery address. An Address under "address" switches to edit mode and
 * fills the form; otherwise the form starts empty. The save text in the title bar validates the
 * form and sends either updateAddress or addAddress. On success, onReceive broadcasts
 * Notify_Address_List so the address list fetches again, then closes. The area field holds only
 * the district picked in ChooseAreaDialog, and the fixed province-and-city prefix is added when
 * the area is shown and when it is sent.
 */
package net.eldazo.amwy.ui.address;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.dialog.ChooseAreaDialog;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.StringUtil;

public class EditAddressActivity extends BaseActivity<Amwy, RequestAction> implements ChooseAreaDialog.ResultListener{

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleOther;
    @IOC(id = R.id.add_addr_name)
    private EditText mNameEt;
    @IOC(id = R.id.add_addr_phone)
    private EditText mPhoneEt;
    @IOC(id = R.id.add_addr_area)
    private TextView mAddrAreaTv;
    @IOC(id = R.id.add_addr_area_name)
    private EditText mAddrAreaNameEt;
    @IOC(id = R.id.add_addr_checkbox)
    private CheckBox mCheckBox;


    private ChooseAreaDialog mAraeDialog;
    private List<String> mAreaList;
    private ProgressDialog mProgressDialog;
    /**
     * True only when an address was passed in; on save it picks update over add.
     */
    private boolean isEdit;
    private Address mAddress;
    /**
     * District name only, without the prefix. It stays null until a district is picked or loaded,
     * and saving is refused while it is empty.
     */
    private String area;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void trySetupData() {
        // mAddress is stored and tested in one step; a non-null value fills the form from it.
        if((mAddress = getIntent().getParcelableExtra("address")) != null) {
            mTitleText.setText("编辑收货地址");
            isEdit = true;
            setAddressData();
        } else {
            mTitleText.setText("新建收货地址");
        }
        mTitleOther.setText(R.string.save);
        addAction(request.Add_Address, request.Update_Address);
        mTitleBack.setOnClickListener(this);
        mTitleOther.setOnClickListener(this);
        mAddrAreaTv.setOnClickListener(this);
        mAraeDialog = new ChooseAreaDialog(this);
        mAraeDialog.setResultListener(this);
        // Must run after mAraeDialog is built, since it hands the list to the dialog.
        setAreaListData();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交中...");
    }

    @Override
    protected String key() {
        return EditAddressActivity.class.getSimpleName();
    }

    /**
     * Fixed district list for the area dialog, eleven entries in this order.
     */
    private void setAreaListData() {
        mAreaList = new ArrayList<String>();
        mAreaList.add("青羊区");
        mAreaList.add("锦江区");
        mAreaList.add("武侯区");
        mAreaList.add("金牛区");
        mAreaList.add("成华区");
        mAreaList.add("龙泉驿区");
        mAreaList.add("青白江区");
        mAreaList.add("温江区");
        mAreaList.add("高新西区");
        mAreaList.add("高新南区");
        mAreaList.add("其他区");
        mAraeDialog.setAraeData(mAreaList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.other_text:
                String name = mNameEt.getText().toString();
                String mobile = mPhoneEt.getText().toString();
                String address = mAddrAreaNameEt.getText().toString();
                // Sends 1 normally and 2 when the box is checked, the same value AddressActivity
                // gives its default row.
                int state = 1;
                if (mCheckBox.isChecked()) {
                    state = 2;
                }

                // Checks run in this order and stop at the first failure: name, phone present,
                // phone format, area picked, detail address. Each failure shows a tip and sends
                // nothing.
                if (TextUtils.isEmpty(name)) {
                    Tips("收货人不能为空");
                    return;
                } else if (StringUtil.isEmpty(mobile)) {
                    Tips("电话不能为空");
                    return;
                } else if(!StringUtil.isMobilePhone(mobile)) {
                    Tips("请输入正确手机号码");
                    return;
                } else if (TextUtils.isEmpty(area)) {
                    Tips("请选择区域");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    Tips("请输入详细地址");
                    return;
                } else {
                    if(isEdit) {
                        mProgressDialog.show();
                        // Update needs the loaded address's id. The area sent is the fixed prefix
                        // followed by the bare district.
                        mBode.api.updateAddress(mAddress.id, name, mobile, address, "四川省成都市".concat(area), state);
                    } else {
                        mProgressDialog.show();
                        mBode.api.addAddress(name, mobile, address, "四川省成都市".concat(area), state);
                    }
                }
                break;
            case R.id.add_addr_area:
                mAraeDialog.show();
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // The same notify intent serves both actions. It is broadcast only on returnCode 1; on
        // failure the screen stays open and shows the server's message.
        Intent updateIntent = new Intent();
        updateIntent.setAction(request.Notify_Address_List);
        Result result = intent.getParcelableExtra("data");
        if(request.Update_Address.equals(intent.getAction())) {
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            if(result.returnCode == 1) {
                sendBroadcast(updateIntent);
                finish();
            }
        } else if(request.Add_Address.equals(intent.getAction())) {
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            if(result.returnCode == 1) {
                sendBroadcast(updateIntent);
                finish();
            }
        }
    }

    private void setAddressData() {
        mNameEt.setText(mAddress.name);
        mPhoneEt.setText(mAddress.mobile);
        mAddrAreaNameEt.setText(mAddress.address);
        // Only state 2 checks the box; any other value leaves it unchanged.
        if(mAddress.state == 2) {
            mCheckBox.setChecked(true);
        }
        // The stored area already includes the prefix, since it was saved with it. It is shown
        // unchanged, and only the district is kept, so saving adds the prefix once.
        area = mAddress.area;
        if(!TextUtils.isEmpty(area)) {
            mAddrAreaTv.setText(area);
            area = area.replaceFirst("^四川省成都市", "");
        }
        if(!TextUtils.isEmpty(mAddress.address)) {
            mAddrAreaNameEt.setText(mAddress.address);
        }

    }

    @Override
    public void onResult(String area) {
        // Keeps the bare district for saving and shows it with the prefix, matching how
        // setAddressData splits a stored area.
        this.area = area;
        mAddrAreaTv.setText("四川省成都市".concat(area));
    }
}
