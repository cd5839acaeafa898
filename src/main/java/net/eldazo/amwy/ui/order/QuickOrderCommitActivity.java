/*
 * Collects a product, a time slot and a delivery address into one order and submits it.
 * trySetupData reads the product and times from the launching intent, fills the product views and
 * asks for the default address. The address can also be replaced by one picked in AddressActivity,
 * which arrives through onActivityResult. Replies arrive in onReceive under the action names given
 * to addAction: the default address fills the address views, and the commit reply closes the
 * progress dialog and, on success, opens ChoosePayActivity. An address must be set before the
 * order can be committed.
 */
package net.eldazo.amwy.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.ui.address.AddressActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

/**
 * 立即提交订单页面
 */
public class QuickOrderCommitActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.choose_address)
    private TextView chooseAddress;
    @IOC(id = R.id.arrow_right)
    private ImageView arrowRight;
    @IOC(id = R.id.goods_image)
    private SimpleDraweeView goodsImage;
    @IOC(id = R.id.goods_name)
    private TextView goodsName;
    @IOC(id = R.id.goods_time)
    private TextView goodsTime;
    @IOC(id = R.id.goods_bail)
    private TextView goodsBail;
    @IOC(id = R.id.goods_price)
    private TextView goodsPrice;
    @IOC(id = R.id.goods_num)
    private TextView goodsNum;
    @IOC(id = R.id.extra_et)
    private EditText extraEt;
    @IOC(id = R.id.quick_commit_order_tv)
    private TextView quickCommitTv;
    @IOC(id = R.id.address_area)
    private RelativeLayout addressArea;
    @IOC(id = R.id.username_tv)
    private TextView userNameTv;
    @IOC(id = R.id.address_tv)
    private TextView addressTv;
    @IOC(id = R.id.phone_tv)
    private TextView phoneTv;
    /**
     * Set from the "goods" extra; when it is null, updateProductUi leaves the product views
     * untouched.
     */
    private Product mProduct;
    /**
     * Null until a default address arrives or one is picked, and the commit click refuses to send
     * while it is null.
     */
    private Address mAddress;
    private String startTime;
    /**
     * Read from the intent only for rentals, so for a service booking it stays null and is sent as
     * null in the commit request.
     */
    private String endTime;
    private String goodsId;
    /**
     * Chooses between service booking (one start time, deposit shown as none) and rental (start
     * and end time, deposit shown).
     */
    private boolean isService;
    private ProgressDialog mDialog;

    /**
     * Request code for AddressActivity, checked again in onActivityResult.
     */
    public static final int REQUEST_CHOOSE_ADDRESS = 1;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_quick_order_commit;
    }

    @Override
    protected void trySetupData() {
        isService = getIntent().getBooleanExtra("isService", false);
        goodsId = getIntent().getStringExtra("goodsId");
        mProduct = getIntent().getParcelableExtra("goods");
        addAction("Default_Address", "Quick_Commit_Order");
        if (isService) {
            mTitleText.setText("立即预约");
            startTime = getIntent().getStringExtra("startTime");
        } else {
            mTitleText.setText("立即租衣");
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
        }
        // Must run after the times are read, because the time label is built from startTime and
        // endTime.
        updateProductUi();
        mTitleBack.setOnClickListener(this);
        chooseAddress.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        quickCommitTv.setOnClickListener(this);
        // The reply comes back later through onReceive under the "Default_Address" action.
        mBode.api.defaultAddress();
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在提交...");
    }

    private void updateProductUi() {
        if (mProduct != null) {
            if (!TextUtils.isEmpty(mProduct.goodsCover)) {
                // The cover is a relative path, so it is appended to a fixed host before loading;
                // an empty path leaves the image unset.
                ImageUitl.load("http://app.shop.example".concat(mProduct.goodsCover), goodsImage);
            }
            goodsName.setText(mProduct.goodsName);
            if (isService) {
                goodsTime.setText(startTime);
                goodsBail.setText("无");
            } else {
                // Joins the two times with a dash, e.g. "10:00" and "18:00" give "10:00-18:00".
                goodsTime.setText(startTime.concat("-").concat(endTime));
                goodsBail.setText(String.format("¥ %s", mProduct.goodsDeposit));
            }
            // Amounts are formatted as text after a yen sign, e.g. a rentPrice of 99 shows as "¥
            // 99".
            goodsPrice.setText(String.format("¥ %s", mProduct.rentPrice));
        }
    }

    @Override
    protected String key() {
        return QuickOrderCommitActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_right:
                ToActivityForResult(REQUEST_CHOOSE_ADDRESS, AddressActivity.class);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.choose_address:
                ToActivityForResult(REQUEST_CHOOSE_ADDRESS, AddressActivity.class);
                break;
            case R.id.quick_commit_order_tv:
                if (mAddress != null) {
                    // The dialog stays up until the "Quick_Commit_Order" reply reaches onReceive.
                    mDialog.show();
                    // The full address is area and street joined with no separator, the same text
                    // that updateAddressUI shows.
                    mBode.api.quickCommitOrder(mAddress.name, mAddress.mobile, mAddress.area.concat(mAddress.address), goodsId, startTime, endTime, extraEt.getText().toString());
                } else {
                    Tips("收货地址不能为空！");
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // Both actions carry their reply as a Result in the "data" extra.
        Result result = intent.getParcelableExtra("data");
        if ("Default_Address".equals(intent.getAction())) {
            // Any other returnCode is ignored, so the address views keep their earlier state.
            if (result.returnCode == 1) {
                mAddress = JSON.parseObject(result.returnData, Address.class);
                updateAddressUI();
            }
        } else if ("Quick_Commit_Order".equals(intent.getAction())) {
            // The server message is shown and the dialog closed whether or not the order
            // succeeded, so the user can try again after a failure.
            Tips(result.returnMsg);
            mDialog.dismiss();
            if (result.returnCode == 1) {
                // On success returnData is a JSON object, and its orderId and orderNum are passed
                // on to the payment screen.
                JSONObject jsonObject = JSON.parseObject(result.returnData);
                Intent detIntent = new Intent();
                detIntent.putExtra("orderId", jsonObject.getString("orderId"));
                detIntent.putExtra("orderNum", jsonObject.getString("orderNum"));
                ToActivity(detIntent, ChoosePayActivity.class, true);
            }
        }
    }

    private void updateAddressUI() {
        if (mAddress != null) {
            // Showing the filled address block hides the "choose address" prompt.
            addressArea.setVisibility(View.VISIBLE);
            chooseAddress.setVisibility(View.GONE);
            userNameTv.setText(mAddress.name);
            phoneTv.setText(mAddress.mobile);
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append(mAddress.area).append(mAddress.address);
            addressTv.setText(mBuilder.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_ADDRESS && resultCode == Activity.RESULT_OK) {
            try {
                // If data is null the exception is caught and logged, and the earlier address
                // stays in place.
                mAddress = data.getParcelableExtra("address");
                updateAddressUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass still receives every result, including the ones this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
