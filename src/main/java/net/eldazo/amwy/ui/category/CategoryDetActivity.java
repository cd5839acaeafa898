/*
 * Runs the category product list screen. It reads the launch mode and title from the Intent, puts
 * the list fragment in the content frame and the filter fragment in the right-hand drawer, and
 * drives the two sort tabs. Switching tabs goes through onCheckedChanged, which starts the new tab
 * at order 1 and asks the list fragment to reload. Tapping the tab that is already checked goes
 * through onClick and exchange, which flip the order between 1 and 2 and redraw its arrow; flag
 * keeps one tap from doing both. The list fragment reads ctgId and state when it builds each
 * request.
 */
package net.eldazo.amwy.ui.category;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.common.IOC;
import net.eldazo.util.UIUtil;

/**
 * 分类商品详情界面
 */
public class CategoryDetActivity extends BaseActivity<Amwy, RequestAction>
        implements RadioGroup.OnCheckedChangeListener {

    // 标题栏部分
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleMore;

    // 标签部分
    @IOC(id = R.id.main_group)
    private RadioGroup mRadioGroup;
    @IOC(id = R.id.radio_os)
    private RadioButton mRadioOS;
    @IOC(id = R.id.radio_op)
    private RadioButton mRadioOP;

    // 内容部分
    public CategoryDetFragment mDetFragment;

    // 抽屉布局
    @IOC(id = R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    public CategoryDrawerFragment mDrawerFragment;

    public int state = 1;       // 状态，是一级分类列表标识还是二级分类列表标识还是标签列表表示 1:代表二级，2代表一级标签，3代标表二级标签

    /**
     * Cleared by onCheckedChanged and set again by onClick. A RadioButton changes its checked
     * state before its click listener runs, so a tap that switches tabs reaches onClick with flag
     * false and does not flip the order.
     */
    private boolean flag = true;

    /**
     * Set only in mode 1; in modes 2 and 3 it stays 0 but is still sent with each product request.
     */
    public int ctgId;
    public String ctgName;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_category;
    }

    @Override
    protected void trySetupData() {
        // A missing "state" extra means mode 1; any value other than 1, 2 or 3 leaves the title
        // unset.
        state = getIntent().getIntExtra("state", 1);
        switch (state){
            case 1:
                ctgId = getIntent().getIntExtra("categoryId",0);
                ctgName = getIntent().getStringExtra("categoryName");
                //设置标题
                mTitleText.setText(ctgName);
                break;
            case 2:
                //设置标题
                mTitleText.setText(getIntent().getStringExtra("name"));
                break;
            case 3:
                mTitleText.setText(getIntent().getStringExtra("name"));
                break;
        }
        mTitleMore.setText("筛选");
        mDetFragment = CategoryDetFragment.instantiation(null);
        mDrawerFragment = CategoryDrawerFragment.instantiation(null);

        // Runs before any listener is attached, so it only marks the OS tab checked and calls
        // neither onCheckedChanged nor onClick; the first load comes from the list fragment's own
        // setup.
        mRadioOS.performClick();

        // 添加监听
        mTitleBack.setOnClickListener(this);
        mTitleMore.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioOS.setOnClickListener(this);
        mRadioOP.setOnClickListener(this);

        // 添加分类商品详情列表页
        mFragmentManager.beginTransaction().replace(R.id.content_frame, mDetFragment).commit();
        // 设置右边部分详细条件筛选的内容
        mFragmentManager.beginTransaction().replace(R.id.right_frame, mDrawerFragment).commit();
    }

    @Override
    protected String key() {
        return CategoryDetActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 如果价格列表类型改变，通知实际请求数据的fragment重新请求
            case R.id.radio_os:
                // Only a tap on the already checked tab gets here with flag true; e.g. with os at
                // 1, exchange returns 2 and the list reloads in descending price order.
                if(mRadioOS.isChecked() && flag){
                    int result = exchange(R.id.radio_os,mDetFragment.os);
                    mDetFragment.loadOS(result);
                }
                flag = true;
                break;
            case R.id.radio_op:
                if(mRadioOP.isChecked() && flag){
                    int result = exchange(R.id.radio_op,mDetFragment.op);
                    mDetFragment.loadOP(result);
                }
                flag = true;
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.other_text:
                // 打开抽屉
                mDrawerLayout.openDrawer(Gravity.END);
                break;
        }
    }

    /**
     * 设置radiobutton箭头变化（3种状况，显示，切换，隐藏）
     * @return 切换之后的排序值
     */
    private int exchange(int resId, int value){

        Drawable arrow;
        //1为asc 2为desc
        int result = 0;
        // Maps 1 to 2 and 2 to 1; any other value, such as 0 for a tab that is not active, returns
        // 0 at once and leaves the drawables untouched.
        switch (value){
            case 1:
                result = 2;
                break;
            case 2:
                result = 1;
                break;
            default:
                return 0;
        }
        if(result == 2) {
             arrow = getResources().getDrawable(R.mipmap.ic_down);
        } else {
             arrow = getResources().getDrawable(R.mipmap.ic_up);
        }
        Drawable blackLine = getResources().getDrawable(R.mipmap.ic_line_black);

        // The underline is half the screen wide and 2.5dp tall; setCompoundDrawables uses each
        // drawable's existing bounds, so they are set first.
        blackLine.setBounds(0, 0, UIUtil.screenPx(this).width/2, (int) UIUtil.dipToPx(this, 2.5f));

        if(arrow != null)
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        switch (resId){
            case R.id.radio_os:
                // Arrow to the right of the text, underline below it.
                mRadioOS.setCompoundDrawables(null, null, arrow, blackLine);
                break;
            case R.id.radio_op:
                mRadioOP.setCompoundDrawables(null, null, arrow, blackLine);
                break;
        }
        LogUtil.i("result",result);
        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked tab gets the up arrow and black underline; the other gets ic_none and a
        // transparent line with the same bounds.
        Drawable up = getResources().getDrawable(R.mipmap.ic_up);
        Drawable defalutDrawable = getResources().getDrawable(R.mipmap.ic_none);
        Drawable blackLine = getResources().getDrawable(R.mipmap.ic_line_black);
        Drawable gone = getResources().getDrawable(R.mipmap.ic_line_trans);

        blackLine.setBounds(0, 0, UIUtil.screenPx(this).width/2, (int) UIUtil.dipToPx(this, 2.5f));
        gone.setBounds(0, 0, UIUtil.screenPx(this).width/2, (int) UIUtil.dipToPx(this, 2.5f));

        if(up != null)
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());

        if(defalutDrawable != null)
            defalutDrawable.setBounds(0, 0, defalutDrawable.getMinimumWidth(), defalutDrawable.getMinimumHeight());

        switch (checkedId) {
            case R.id.radio_os:
                mRadioOS.setCompoundDrawables(null, null, up, blackLine);
                mRadioOP.setCompoundDrawables(null, null, defalutDrawable, gone);
                // A newly checked tab always starts at order 1: ascending price for OS, sales for
                // OP.
                mDetFragment.loadOS(1);
                break;
            case R.id.radio_op:
                mRadioOS.setCompoundDrawables(null, null, defalutDrawable, gone);
                mRadioOP.setCompoundDrawables(null, null, up, blackLine);
                mDetFragment.loadOP(1);
                break;
        }
        // The click listener that runs right after this sees false and skips its flip.
        flag = false;
    }
}
