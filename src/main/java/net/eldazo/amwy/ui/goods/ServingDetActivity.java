/*
 * Shows one service item fetched by the id in the launching intent, and lets the user pick a start
 * date, share the item or go on to a quick order. trySetupData registers the Goods_Detail action,
 * wires the click and scroll listeners, then asks the api for the detail. onReceive parses the
 * reply into mProduct and fills the views, and both sharing and ordering wait for that. The date
 * picker writes startTime in the same yyyy-MM-dd form that checkTime parses, so the two must
 * change together. Scrolling fades the title bar from clear to a capped dark tint.
 */
package net.eldazo.amwy.ui.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Product;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.DialogHelper;
import net.eldazo.amwy.tool.util.AmwyStringUtil;
import net.eldazo.amwy.tool.util.AmwyUIUtil;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.amwy.ui.order.QuickOrderCommitActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.ImagePager;
import net.eldazo.widget.ObsScrollView;

/**
 * <p>
 * 服务详情
 * </p>
 */
public class ServingDetActivity extends BaseActivity<Amwy, RequestAction> implements
        ObsScrollView.Callbacks {

    // 日期分隔符
    public static final String INTERVAL = "-";
    // IOC
    @IOC(id = R.id.title_row)
    private RelativeLayout mTitleRow;
    @IOC(id = R.id.title_back)
    private ImageView mTitleBack;
    @IOC(id = R.id.title_share)
    private ImageView mTitleShare;
    @IOC(id = R.id.obs_scroll_view)
    private ObsScrollView mObsScrollView;
    @IOC(id = R.id.goods_pic_pager)
    private ImagePager goodsPic;
    @IOC(id = R.id.goods_name)
    private TextView goodsName;
    @IOC(id = R.id.goods_disc)
    private TextView goodsDisc;
    @IOC(id = R.id.goods_service_area)
    private TextView serviceArea;
    @IOC(id = R.id.goods_attention)
    private TextView serviceAttentionTv;
    @IOC(id = R.id.buy_right_now)
    private TextView buyRightNowTv;
    @IOC(id = R.id.goods_price)
    private TextView goodsPrice;
    @IOC(id = R.id.start_time_tv)
    private TextView hireStarttimeTv;

    /*** 商品数据 ***/
    private String goodsId;
    /**
     * Stays null until a successful Goods_Detail reply, and share and buy do nothing while it is
     * null.
     */
    private Product mProduct;
    /**
     * Set only by the date picker, so it is null until the user picks a date, and checkTime
     * rejects it then.
     */
    private String startTime;


    /*** Method ***/

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_serving_detail;
    }

    @Override
    protected void trySetupData() {
        goodsId = getIntent().getStringExtra("goodsId");

        // Registers the action before the request is sent so the reply can reach onReceive.
        addAction(request.Goods_Detail);
        mObsScrollView.addCallbacks(this);
        mTitleBack.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        buyRightNowTv.setOnClickListener(this);
        buyRightNowTv.setOnClickListener(this);
        hireStarttimeTv.setOnClickListener(this);
        mTitleShare.setOnClickListener(this);

        // 设置图片指示器的位置
        goodsPic.setDotsPadding(0, 0, 0, (int) UIUtil.dipToPx(this, 42));

        // 获取商品详情
        mBode.api.goodsDetail(goodsId);
    }

    @Override
    protected String key() {
        return ServingDetActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tv:    //开始日期
                showDateDialog();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_share:
                if (mProduct != null) {
                    onShare();
                }
                break;
            case R.id.buy_right_now:
                // The date check runs before the product check, so a missing or past date shows
                // its tip even while the detail is still loading.
                if (!checkTime()) {
                    break;
                }
                if (mProduct != null) {
                    Intent intent = new Intent();
                    // The order screen gets the id, a service flag, the chosen date string and the
                    // parsed product itself.
                    intent.putExtra("goodsId", goodsId);   // 设置为商品ID
                    intent.putExtra("isService", true);   // 订单类型
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("goods", mProduct);
                    ToActivity(intent, QuickOrderCommitActivity.class, false);     // 跳转
                }
                break;
        }
    }

    private void onShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        StringBuilder builder = new StringBuilder();
        // The shared link is made from the product's id and type, so both must come from the
        // parsed detail.
        builder.append("http://app.store.example").append("/Home/Activity/goods/id/").append(mProduct.id).append("/type/").append(mProduct.type);
        String url = builder.toString();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(mProduct.goodsName.concat(url));
        // The image is attached only when the product has a cover path, which is appended to the
        // same host.
        if (!TextUtils.isEmpty(mProduct.goodsCover))
            oks.setImageUrl("http://app.store.example".concat(mProduct.goodsCover));
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment(mProduct.goodsName);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Tips("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Tips("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Tips("取消了分享");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onReceive(Intent intent) {
        // The reply travels as a Result parcelable under the "data" extra.
        Result result = intent.getParcelableExtra("data");
        if (request.Goods_Detail.equals(intent.getAction())) {
            // A return code of 1 means success; any other code only shows the server's message.
            if (result.returnCode == 1) {
                // 解析返回数据
                mProduct = JSON.parseObject(result.returnData, Product.class);
                // 更新UI显示
                updateUi();
            } else {
                Tips(result.returnMsg);
            }
        }
    }


    /**
     * 更新UI显示
     */
    private void updateUi() {
        if (mProduct == null) {
            return;
        }
        // 商品名称
        goodsName.setText(mProduct.goodsName);
        // 商品描述
        goodsDisc.setText(mProduct.goodsDesc);
        // 服务地区
        serviceArea.setText(mProduct.serviceArea);
        // 服务说明
        serviceAttentionTv.setText(mProduct.serviceSay);
        // 商品价格
        goodsPrice.setText(String.format("¥ %s", mProduct.rentPrice));
        // 轮播图片
        if (!TextUtils.isEmpty(mProduct.goodsImages)) {
            // Images arrive as one comma-separated string of relative paths; each becomes a full
            // URL, so "a.jpg,b.jpg" yields two pager pages.
            String[] photos = mProduct.goodsImages.split(",");
            if (photos != null && photos.length != 0) {
                // 数据集合
                ArrayList<String> imagesData = new ArrayList<>();
                // 设置轮播图片
                for (String photo : photos) {
                    imagesData.add("http://app.store.example".concat(photo));
                }
                // 设置图片指示器点的资源
                goodsPic.setData(imagesData,
                        R.mipmap.ic_dot_black, R.mipmap.ic_dot_white,
                        R.mipmap.ic_default_bg, ScalingUtils.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * show dialog
     */
    private void showDateDialog() {
        DialogHelper.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder mBuilder = new StringBuilder();
                // DatePicker months count from zero, hence the +1; month index 2 with day 5 gives
                // the month and day parts "03" and "05" once padded by AddZero.
                mBuilder.append(year).append(INTERVAL).append(AmwyStringUtil.AddZero(monthOfYear + 1)).append(INTERVAL).append(AmwyStringUtil.AddZero(dayOfMonth));
                hireStarttimeTv.setText(mBuilder.toString());
                startTime = mBuilder.toString();
            }
        }, "", "yyyy-MM-dd");
    }


    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        // The fade spans 204dp; at 3x density that is 612px.
        int height = (int) UIUtil.dipToPx(this, 204);
        int toAlpha = Color.parseColor("#000000");
        float alpha = 0.8f;
        if (scrollY < height) {
            // With a 612px span, scrollY 306 gives 0.5, so the light icon set shows; past 367px
            // the ratio tops 0.6 and the dark icons show.
            alpha = (float) scrollY / height;
            if (alpha > 0.8) {
                alpha = 0.8f;
            }
            // Icons change only while scrollY is below the span; beyond it alpha stays at 0.8 and
            // the icons keep their last choice.
            if (alpha > 0.6) {
                mTitleBack.setImageResource(R.mipmap.ic_back);
                mTitleShare.setImageResource(R.mipmap.ic_share);
            } else {
                mTitleBack.setImageResource(R.mipmap.ic_back2);
                mTitleShare.setImageResource(R.mipmap.ic_share2);
            }
        }
        // Black with the computed alpha becomes the title row's background, so the bar ranges from
        // clear at the top to 80% dark.
        mTitleRow.setBackgroundColor(AmwyUIUtil.colorAlpha(toAlpha, alpha));
    }

    private boolean checkTime() {
        boolean canGo = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(startTime)) {
            Tips("预约时间不能为空");
        } else {
            try {
                Date startDate = sdf.parse(startTime);
                // A date that compares earlier than TimeUtil.getToday() is refused; a
                // ParseException leaves canGo false and shows no tip.
                if (startDate.compareTo(TimeUtil.getToday()) == -1) {
                    Tips("预约时间不能早于今天！");
                } else {
                    canGo = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return canGo;
    }
}
