/*
 * Runs the filter panel in the activity's right drawer: two gender buttons, a three-column brand
 * grid and minimum and maximum price boxes. The brand list is requested once at setup and arrives
 * as a BRAND_LIST broadcast that is added to mBrandList. Choices stay in genderFlag,
 * selectBrandPos and the text boxes until the confirm button. Then sendProperty packs them into a
 * FilterProperty and broadcasts it with the FILTER_PROPERTY action, and the list fragment reloads
 * from it. Clear resets the panel without sending anything, and cancel also closes the drawer, so
 * the list keeps the filter it last received.
 */
package net.eldazo.amwy.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.Category.BrandAdapter;
import net.eldazo.amwy.temp.Brand;
import net.eldazo.amwy.temp.FilterProperty;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;
import net.eldazo.util.ListUtil;
import net.eldazo.util.UIUtil;
import net.eldazo.widget.RecyclerView;

/**
 * 分类商品详情界面的 右侧条件设置页
 */
public class CategoryDrawerFragment extends BaseFragment<CategoryDetActivity,Amwy,RequestAction>
    implements RecyclerView.ItemClickListener{

    // 顶部筛选性别部分（男）
    @IOC(id = R.id.boy_iv)
    private ImageView boyIv;
    // 顶部筛选性别部分（女）
    @IOC(id = R.id.girl_iv)
    private ImageView girlIv;
    private int genderFlag = 0;     // 标识性别，0为未选择，1为选择了男生，2为选择了女生

    // 中间部分（品牌筛选部分）
    // 展开收起布局
    @IOC(id = R.id.expand_rv)
    private RelativeLayout mExpandRv;
    /**
     * The grid's layout manager reads this while measuring; each change is followed by
     * notifyDataSetChanged so the grid height is worked out again.
     */
    public boolean isExpand = false;    // 标识是展开还是收起
    // 展开收起箭头
    @IOC(id = R.id.expand_flag_iv)
    private ImageView mArrow;
    // 所选择的品牌logo
    @IOC(id = R.id.select_brand_iv)
    private SimpleDraweeView mSelectBrand;
    // 品牌列表
    @IOC(id = R.id.brand_recycler)
    private RecyclerView mBrandRecycler;
    private BrandAdapter mAdapter;
    private List<Brand> mBrandList;
    /**
     * Index into mBrandList of the chosen brand, or -1 when none is chosen.
     */
    private int selectBrandPos = -1;

    // 中间部分（价位筛选部分）
    @IOC(id = R.id.min_price_et)
    private EditText minPriceEt;
    @IOC(id = R.id.max_price_et)
    private EditText maxPriceEt;

    // 底部按钮部分
    @IOC(id = R.id.clear_tv)
    private TextView clearTv;
    @IOC(id = R.id.cancel_tv)
    private TextView cancelTv;      // 取消
    @IOC(id = R.id.commit_tv)
    private TextView commitTv;      // 确定

    public static CategoryDrawerFragment instantiation(Bundle bundle) {
        CategoryDrawerFragment fragment = new CategoryDrawerFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_ctg_drawer;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // onReceive acts only on this action; any other action goes to the default case.
        addAction(request.BRAND_LIST);
        // 监听
        commitTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        girlIv.setOnClickListener(this);
        boyIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        mExpandRv.setOnClickListener(this);
        mSelectBrand.setOnClickListener(this);
        clearTv.setOnClickListener(this);

        // 品牌列表
        mBrandList = new ArrayList<>();
        // Three columns; the onMeasure below sets the grid height to a whole number of rows of the
        // first item's height.
        mBrandRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3){
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no brands loaded there is no item to measure, so the default measuring is
                // used.
                if (mBrandList.size() == 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                } else {
                    // Only item 0 is measured; every row is taken to be as tall as it.
                    View itemView = recycler.getViewForPosition(0);
                    if (itemView != null) {
                        // 为了测量这个item的高度,我们可以让他显示,然后使用onMeasure方法重新测量,只有这样item的高度才会发回来,结束后再将它移除
                        measureChild(itemView, widthSpec, heightSpec);
                        // 拿到recycleview的宽度Size
                        int widthSize = View.MeasureSpec.getSize(widthSpec);
                        // heightSpec不是高度的,目前,我们有了item的宽和高，        快乐的setMeasuredDimension无疑了
                        UIUtil.measureView(itemView);
                        int height = itemView.getMeasuredHeight();
                        // Collapsed, the grid is two rows tall, e.g. 200px for 100px items,
                        // whatever the brand count.
                        if (!isExpand) {
                            setMeasuredDimension(widthSize, height * 2);
                        } else {
                            // 判断一下
                            setMeasuredDimension(widthSize, mBrandList.size() % 3 == 0 ? mBrandList.size() / 3 * height : (mBrandList.size() / 3 + 1) * height);
                        }
                    }
                }
            }
        });
        mAdapter = new BrandAdapter(mActivity, R.layout.layout_brand_item, mBrandList, this);
        mAdapter.setItemClickListener(this);
        mBrandRecycler.setAdapter(mAdapter);

        // 获取品牌列表
        mBode.api.getBrandList();
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                sendProperty();
                break;
            case R.id.cancel_tv:
                resetProperty();
                // closeDrawer is given the right_frame view that the activity filled with this
                // fragment.
                mActivity.mDrawerLayout.closeDrawer(mActivity.findViewById(R.id.right_frame));
                break;
            case R.id.expand_rv:
                // Flips the expanded state and its arrow; notifyDataSetChanged makes the grid
                // measure again at the new height.
                if (isExpand) {
                    mArrow.setImageResource(R.mipmap.ic_arrow_black_down);
                    isExpand = false;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mArrow.setImageResource(R.mipmap.ic_arrow_black_up);
                    isExpand = true;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.select_brand_iv:
                // Tapping the chosen brand's logo drops the choice and shows the grid and arrow
                // again.
                selectBrandPos = -1;
                mSelectBrand.setVisibility(View.GONE);
                mBrandRecycler.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.boy_iv:
                // Tapping the gender that is already chosen does nothing; only clear or cancel set
                // genderFlag back to 0.
                if (genderFlag != 1) {
                    genderFlag = 1;
                    boyIv.setImageResource(R.mipmap.ic_boys_press);
                    girlIv.setImageResource(R.mipmap.ic_girls);
                }
                break;
            case R.id.girl_iv:
                if (genderFlag != 2) {
                    genderFlag = 2;
                    boyIv.setImageResource(R.mipmap.ic_boys);
                    girlIv.setImageResource(R.mipmap.ic_girls_press);
                }
                break;
            case R.id.clear_tv:
                resetProperty();
                break;
        }
    }

    /**
     * 提交当前筛选
     */
    private void sendProperty() {
        Intent intent = new Intent();
        // 放入数据
        FilterProperty property = new FilterProperty();
        // No brand chosen gives brandId -1.
        if (selectBrandPos != -1) {
            property.brandId = mBrandList.get(selectBrandPos).id;
        } else {
            property.brandId = -1;
        }
        // A blank or unparsable box becomes -1, the value the list fragment also starts with for
        // its price fields.
        property.minPrice = strToInt(minPriceEt.getText().toString().trim());
        property.maxPrice = strToInt(maxPriceEt.getText().toString().trim());
        property.sex = genderFlag;

        intent.setAction(request.FILTER_PROPERTY);
        intent.putExtra("data", property);
        // The list fragment receives this through its FILTER_PROPERTY registration and reloads
        // from page 1.
        mActivity.sendBroadcast(intent);

        // 关闭抽屉
        mActivity.mDrawerLayout.closeDrawer(mActivity.findViewById(R.id.right_frame));
    }

    private int strToInt(String each) {
        // E.g. "" gives -1, "150" gives 150, "-5" gives -5, and "12.5" or a number beyond int
        // range throws NumberFormatException and gives -1.
        if (TextUtils.isEmpty(each)) {
            return -1;
        } else {
            // 超出范围或格式不对时按未填写处理
            try {
                return Integer.parseInt(each);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * 重置当前筛选条件
     */
    private void resetProperty() {
        // Brings the panel back to its starting state: grid collapsed and visible, logo hidden, no
        // brand, empty prices and no gender. Nothing is sent, so the list keeps its current filter
        // until the next confirm.
        mArrow.setImageResource(R.mipmap.ic_arrow_black_down);
        isExpand = false;
        mAdapter.notifyDataSetChanged();
        mArrow.setVisibility(View.VISIBLE);
        mBrandRecycler.setVisibility(View.VISIBLE);
        mSelectBrand.setVisibility(View.GONE);
        selectBrandPos = -1;

        minPriceEt.setText("");
        maxPriceEt.setText("");

        if (genderFlag != 0) {
            genderFlag = 0;
            boyIv.setImageResource(R.mipmap.ic_boys);
            girlIv.setImageResource(R.mipmap.ic_girls);
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        switch (intent.getAction()) {
            case "BRAND_LIST":
                // A failed reply leaves the brand list and the content state as they were.
                if (result.returnCode == 1) {
                    setContentShown(true);

                    List<Brand> brandList = JSON.parseArray(result.returnData, Brand.class);
                    // An empty reply returns before the notify; a non-empty one is added after any
                    // brands already in the list.
                    if (ListUtil.isEmpty(brandList)) {
                        return;
                    }
                    mBrandList.addAll(brandList);

                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        // Choosing a brand hides the grid and its arrow and shows that brand's logo instead,
        // loaded from a fixed host prefix joined to its brandLogo path.
        mBrandRecycler.setVisibility(View.GONE);
        mSelectBrand.setVisibility(View.VISIBLE);
        selectBrandPos = position;
        ImageUitl.load("http://app.shop.example".concat(mBrandList.get(position).brandLogo),mSelectBrand);
        // Collapsing here means the grid is back at two rows when the logo is tapped to show it
        // again.
        isExpand = false;
        mArrow.setImageResource(R.mipmap.ic_arrow_black_down);
        mArrow.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
