/*
 * My-orders screen that places an OrderFragment in the container and turns the title text into a
 * drop-down menu. The menu is built once in setup. Tapping the title shows the popup below it, and
 * the popup's two entries are routed to this activity's onClick. That handler closes the popup and
 * opens the service-order or rental-order screen. The back view closes the screen.
 */
package net.eldazo.amwy.ui.order;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;

/**
 * 我的订单页
 *
 */
public class OrderActivity extends BaseActivity<Amwy, RequestAction> {

    @IOC(id = R.id.title_back)
    private ImageView mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;

    private PopupWindow pw;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_order;
    }

    @Override
    protected void trySetupData() {
        mTitleText.setText("我的订单");

        mFragmentManager.beginTransaction().replace(R.id.container, new OrderFragment()).commit();

        mTitleBack.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        
        // The popup is created once here and reused for every title tap.
        pw = createPop();
    }

    @Override
    protected String key() {
        return OrderActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.title_text:
                // The isShowing check keeps a second tap on the title from showing the popup again
                // while it is open.
                if(pw != null && !pw.isShowing()){
                    pw.showAsDropDown(mTitleText);
                }
                break;

            case R.id.pop_order_service:
                // These clicks come only from the popup's own views, which exist only once
                // createPop has run, so pw is set by then.
                if(pw.isShowing()){
                    pw.dismiss();
                }
                ToActivity(OrderServiceActivity.class, false);
                break;

            case R.id.pop_order_rent:
                if(pw.isShowing()){
                    pw.dismiss();
                }
                ToActivity(OrderRentActivity.class, false);
                break;
        }
    }

    private PopupWindow createPop() {
        // The content is inflated with a null parent because the popup, not a view tree, holds it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_order, null);
        TextView orderService = (TextView) contentView.findViewById(R.id.pop_order_service);
        TextView orderRent = (TextView) contentView.findViewById(R.id.pop_order_rent);

        orderService.setOnClickListener(this);
        orderRent.setOnClickListener(this);
        
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled below, a tap outside
        // the popup dismisses it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        return pw;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The menu does not take the back key, so it may still be open when the screen closes.
        if (pw != null && pw.isShowing()) pw.dismiss();
    }
}
