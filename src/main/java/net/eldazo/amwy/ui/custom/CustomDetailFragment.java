/*
 * Requests one custom entry by its host's customId and shows its fields. trySetupData registers
 * Custom_Detail and sends the request. onReceive parses the reply into mCustom and fills the
 * views, or turns the returned message into empty-state text. For this action it always ends by
 * revealing the content area.
 */
package net.eldazo.amwy.ui.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Custom;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;

/**
 * 个人自定义商品详情的Fragment
 */
public class CustomDetailFragment extends BaseFragment<CustomDetailActivity, Amwy, RequestAction> {
    @IOC(id = R.id.custom_det_ctg_tv)
    private TextView categoryTv;
    @IOC(id = R.id.custom_det_date_tv)
    private TextView dateTv;
    @IOC(id = R.id.custom_det_address_tv)
    private TextView addressTv;
    @IOC(id = R.id.custom_det_people_count_tv)
    private TextView peopleCountTv;
    @IOC(id = R.id.custom_det_money_tv)
    private TextView moneyTv;
    @IOC(id = R.id.custom_det_note_tv)
    private TextView attrNoteTv;
    @IOC(id = R.id.custom_det_name_tv)
    private TextView nameTv;
    @IOC(id = R.id.custom_det_phone_tv)
    private TextView phoneTv;
    private Custom mCustom;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_custom_detail;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        addAction(request.Custom_Detail);
        // mActivity is typed as CustomDetailActivity by the generic parameter, so customId is read
        // directly.
        mBode.api.customDetail(mActivity.customId);

    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Custom_Detail.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                // A successful code with data that parses to null still falls to the empty state
                // with returnMsg.
                mCustom = JSON.parseObject(result.returnData, Custom.class);

                if (mCustom != null) {
                    updateCustomUI();
                } else {

                    setEmptyText(result.returnMsg);
                    setContentEmpty(true);
                }

            } else {

                setEmptyText(result.returnMsg);
                setContentEmpty(true);
            }
            // Runs after every branch, so the loading state ends for data, empty data and errors
            // alike.
            setContentShown(true);
        }
    }

    /**
     * 更新商品详情
     */
    private void updateCustomUI() {

        categoryTv.setText(mCustom.catName);
        dateTv.setText(mCustom.start);
        addressTv.setText(mCustom.address);
        // People count, budget and note were optional on the form, so they go through setTextData
        // and show "无" when blank; the other fields are set as received.
        setTextData(mCustom.people, peopleCountTv);
        setTextData(mCustom.estimate, moneyTv);
        setTextData(mCustom.remark, attrNoteTv);
        nameTv.setText(mCustom.name);
        phoneTv.setText(mCustom.mobile);

    }

    private void setTextData(String str, TextView textView) {
        // TextUtils.isEmpty is true for both null and "", so either shows the placeholder.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText("无");
        }
    }

}
