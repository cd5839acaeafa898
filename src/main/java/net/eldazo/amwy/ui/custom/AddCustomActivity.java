/*
 * Collects a custom request (name, phone, address, category, date, head count, budget and note)
 * and sends it through mBode.api.addCustom. trySetupData registers both reply actions, wires the
 * click and tag listeners and asks for the category list. onReceive appends the categories to
 * mCategories, which is the same list the tag adapter draws from. Tag taps set selectCategoryPos
 * and the date dialog sets startTime. The commit button checks the fields in order before it shows
 * the progress dialog and sends the form. The Add_Custom reply then dismisses the dialog and shows
 * the returned message.
 */
package net.eldazo.amwy.ui.custom;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Category;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.DialogHelper;
import net.eldazo.amwy.tool.util.AmwyStringUtil;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.StringUtil;

/**
 * 发布自定义商品
 */
public class AddCustomActivity extends BaseActivity<Amwy, RequestAction> implements TagFlowLayout.OnSelectListener {
    @IOC(id = R.id.commit_custom_tv)
    private TextView commitCustomTv;
    @IOC(id = R.id.custom_tag_layout)
    private TagFlowLayout mFlowLayout;
    /**
     * Built over mCategories itself, so appending to that list and calling notifyDataChanged is
     * how tags appear.
     */
    private TagAdapter mTagAdapter;
    @IOC(id = R.id.name_et)
    private EditText nameEt;
    @IOC(id = R.id.phone_et)
    private EditText phoneEt;
    @IOC(id = R.id.people_count_et)
    private EditText peopleCountEt;
    @IOC(id = R.id.address_et)
    private EditText addressEt;
    @IOC(id = R.id.money_et)
    private EditText moneyEt;
    @IOC(id = R.id.date_tv)
    private TextView dateTv;
    @IOC(id = R.id.attr_note_et)
    private EditText attrNoteEt;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    /**
     * Empty until the Custom_Category reply arrives; positions reported by the tag layout index
     * into it.
     */
    private List<Category> mCategories;
    /**
     * Assigned only by the date dialog after checkTime accepts the pick, so it is either null or a
     * "yyyy-MM-dd" string that was not before today when chosen.
     */
    private String startTime;
    /**
     * Shown just before addCustom and dismissed when the Add_Custom reply arrives.
     */
    private ProgressDialog mDialog;
    /**
     * Starts at 0, so the first category is treated as chosen even before the user taps a tag; -1
     * means the user cleared the selection. It counts only once the categories are loaded.
     */
    private int selectCategoryPos = 0;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_add_custom;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText(R.string.custom_goods);
        // Both actions are registered before any request goes out, so onReceive gets the category
        // reply and the later submit reply.
        addAction(request.Add_Custom, request.Custom_Category);
        mTitleBack.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        commitCustomTv.setOnClickListener(this);
        mFlowLayout.setOnSelectListener(this);
        mCategories = new ArrayList<>();
        mTagAdapter = new TagAdapter(mCategories) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // Each tag inflates a fresh TextView with mFlowLayout as parent but attachToRoot
                // false, so it gets the parent's layout params while the flow layout adds the view
                // itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.layout_custom_tag_item,
                        mFlowLayout, false);
                tv.setText(mCategories.get(position).catName);
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        // The category request; its reply comes back to onReceive under Custom_Category.
        mBode.api.getCategory(2);

        // Created once here and reused for every submit.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在提交...");
    }

    @Override
    protected String key() {
        return AddCustomActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.commit_custom_tv:
                String name = nameEt.getText().toString();
                String mobile = phoneEt.getText().toString();
                String peopleCountStr = peopleCountEt.getText().toString();
                String planMoneyStr = moneyEt.getText().toString();
                String attrNote = attrNoteEt.getText().toString();
                String addressStr = addressEt.getText().toString();

                // Checks run in the order name, phone, address, category, date, and the first
                // failure shows a tip and breaks, so nothing is sent; people count, budget and
                // note are not checked and may go out as empty strings.
                if (TextUtils.isEmpty(name)) {
                    Tips("姓名不能为空");
                    break;
                }

                if (!StringUtil.isMobilePhone(mobile)) {
                    Tips("请输入正确的电话号码");
                    break;
                }

                if (TextUtils.isEmpty(addressStr)) {
                    Tips("地址不能为空");
                    break;
                }

                // Until the categories are loaded there is nothing to choose, even at 0.
                if (selectCategoryPos == -1 || selectCategoryPos >= mCategories.size()) {
                    Tips("请选择一种需求");
                    break;
                }

                // Checked again at submit because startTime may still be null, which gives the
                // empty-date tip, and a date picked earlier may no longer be today or later.
                if(checkTime(startTime)){

                    mDialog.show();
                    mBode.api.addCustom(name, mobile, addressStr, attrNote, startTime,
                            mCategories.get(selectCategoryPos).id, peopleCountStr, planMoneyStr);
                }
                break;

            case R.id.date_tv:
                showDateDialog();

                break;

        }
    }

    /**
     * 显示日期控件
     */
    private void showDateDialog() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder mBuilder = new StringBuilder();
                // The picker's monthOfYear is zero-based, hence the +1, so the first month is
                // written as month 1.
                mBuilder.append(year).append("-")
                        .append(AmwyStringUtil.AddZero(monthOfYear+1)).append("-")
                        .append(AmwyStringUtil.AddZero(dayOfMonth));
                // A past date only shows a tip and leaves both dateTv and startTime as they were.
                if(checkTime(mBuilder.toString())){
                    dateTv.setText(mBuilder.toString());
                    startTime = mBuilder.toString();
                }
            }
        };
        DialogHelper.showDatePickerDialog(this, listener, "", "yyyy-MM-dd");
    }

    /**
     * Returns true only when start is non-empty, parses as yyyy-MM-dd and is not before today; an
     * empty value or a past date shows a tip, and a parse failure only prints the stack trace, so
     * each of these returns false.
     */
    private boolean checkTime(String start){
        boolean isTrue = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(start)) {
            Tips("预约时间不能为空");
        } else {
            try {
                Date startDate = sdf.parse(start);
                // 只比较日期，今天本身是允许的
                Date today = sdf.parse(sdf.format(new Date()));
                // Date.compareTo gives -1 only for an earlier date, so a date equal to today
                // yields 0 and passes.
                if(startDate.compareTo(today)==-1){
                    Tips("预约时间不能早于今天！");
                } else {
                    isTrue=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return isTrue;
    }

    @Override
    public void onReceive(Intent intent) {
        // For Add_Custom the dialog is dismissed and returnMsg shown whatever the returnCode, so
        // the user sees both success and failure messages.
        Result result = intent.getParcelableExtra("data");
        if (request.Add_Custom.equals(intent.getAction())) {

            mDialog.dismiss();
            Tips(result.returnMsg);

        } else if (request.Custom_Category.equals(intent.getAction())) {

            // A returnCode of 1 marks success; the parsed list is appended to mCategories, and an
            // empty or null list shows the message instead.
            if (result.returnCode == 1) {
                List<Category> mTempCategoryList = JSON.parseArray(result.returnData, Category.class);
                if (!ListUtil.isEmpty(mTempCategoryList)) {
                    mCategories.addAll(mTempCategoryList);
                    mTagAdapter.notifyDataChanged();
                } else {
                    Tips(result.returnMsg);
                }
            } else {

                Tips(result.returnMsg);
            }

        }

    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        // Only the first element the set's iterator yields is used; a null or empty set means the
        // user cleared the tag, recorded as -1 so commit asks for a choice.
        if (selectPosSet != null && selectPosSet.iterator().hasNext()) {
            selectCategoryPos = selectPosSet.iterator().next();
        } else {
            selectCategoryPos = -1;
        }

        LogUtil.i("选中的需求", selectPosSet);

    }
}
