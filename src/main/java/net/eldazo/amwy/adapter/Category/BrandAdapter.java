/*
 * Grid adapter over a brand list that reads the drawer fragment's isExpand flag on every count.
 * Folded, it offers at most FOLDED_COUNT brands; expanded, all of them. Each row shows the brand's
 * name and a logo whose address is a fixed host plus the brand's relative path.
 */
package net.eldazo.amwy.adapter.Category;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Brand;
import net.eldazo.amwy.ui.category.CategoryDrawerFragment;
import net.eldazo.util.ImageUitl;

/**
 * 筛选页的品牌表格（每行3个）：收起时只显示前两行，展开时显示全部。
 */
public class BrandAdapter extends BaseAdapter {

    // 收起时显示的个数（两行）
    private static final int FOLDED_COUNT = 6;

    private List<Brand> mBrands;
    private CategoryDrawerFragment mFragment;

    public BrandAdapter(Context context, int itemLayout, List<Brand> brands, CategoryDrawerFragment fragment) {
        super(context, itemLayout);
        this.mBrands = brands;
        // 展开与否由筛选页的isExpand决定
        this.mFragment = fragment;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        if (mFragment.isExpand) {
            return mBrands.size();
        }
        // E.g. 10 brands give 6 folded and 10 expanded, while 4 brands give 4 either way. After
        // isExpand changes, the adapter must be notified before the grid shows the new count.
        return Math.min(mBrands.size(), FOLDED_COUNT);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        Brand brand = mBrands.get(position);
        SimpleDraweeView logo = holder.holder(R.id.brand_logo, SimpleDraweeView.class);
        // brandLogo是相对路径，与选中品牌的logo用同一个图片服务器
        if (!TextUtils.isEmpty(brand.brandLogo)) {
            ImageUitl.load("http://app.shop.example".concat(brand.brandLogo), logo);
        }
        holder.holder(R.id.brand_name, TextView.class).setText(brand.brandName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        // Looking both children up once here fills the holder's cache, so binding finds them
        // without a search.
        holder.holder(R.id.brand_logo);
        holder.holder(R.id.brand_name);
        return holder;
    }

}
