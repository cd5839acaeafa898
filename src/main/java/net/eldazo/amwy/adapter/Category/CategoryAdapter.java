/*
 * Grid adapter that binds each category of the caller's list to an image and a name, building the
 * image address from the API's imageUrl plus the category's path. The list is kept, not copied, so
 * the caller's later changes show once the adapter is notified.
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
import net.eldazo.amwy.temp.Category;
import net.eldazo.amwy.tool.api.API;
import net.eldazo.util.ImageUitl;

/**
 * 分类表格：每格显示分类图片和名称，数据与调用者共用同一个列表。
 */
public class CategoryAdapter extends BaseAdapter {

    private List<Category> mCategories;
    private API mApi;

    public CategoryAdapter(Context context, int itemLayout, List<Category> categories, API api) {
        super(context, itemLayout);
        this.mCategories = categories;
        this.mApi = api;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mCategories.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        Category category = mCategories.get(position);
        SimpleDraweeView draweeView = holder.holder(R.id.category_image, SimpleDraweeView.class);
        // 图片地址是相对路径，以接口的图片服务器为前缀；没有图片时保留原图
        if (!TextUtils.isEmpty(category.imagesUrl)) {
            // concat adds no separator: a prefix P and the path "/c.png" give P followed directly
            // by "/c.png", so the slash must come from one of the two.
            ImageUitl.load(mApi.imageUrl.concat(category.imagesUrl), draweeView);
        }
        holder.holder(R.id.category_name, TextView.class).setText(category.catName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        // Pre-filling the cache lets onBindHolder find both children without a search.
        holder.holder(R.id.category_image);
        holder.holder(R.id.category_name);
        return holder;
    }

}
