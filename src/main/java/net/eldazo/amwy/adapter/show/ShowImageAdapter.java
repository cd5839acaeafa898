/*
 * Grid adapter for picking show images: one cell per chosen image path, plus a trailing add cell
 * while fewer than MAX_COUNT are chosen. getView picks the cell kind by comparing the position
 * with the list size, and getItem returns null for the add cell.
 */
package net.eldazo.amwy.adapter.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.widget.ViewHolder;
import net.eldazo.util.ImageUitl;

/**
 * 发布秀秀的图片格子：每张已选图片一格，不足3张时最后多一个“添加”格
 */
public class ShowImageAdapter extends BaseAdapter {

    /**
     * 最多图片数，与PostShowActivity的上限一致
     */
    private static final int MAX_COUNT = 3;

    private Context mContext;
    // 图片地址（file://开头）
    private List<String> mImagePaths;

    public ShowImageAdapter(Context context, List<String> imagePaths) {
        mContext = context;
        mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        int size = mImagePaths.size();
        // E.g. 0 images give 1 cell (add only), 2 images give 3 cells, and 3 images give 3 cells
        // with no add cell.
        return size < MAX_COUNT ? size + 1 : size;
    }

    /**
     * “添加”格返回null
     */
    @Override
    public Object getItem(int position) {
        return position < mImagePaths.size() ? mImagePaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.layout_show_image_item, position);
        SimpleDraweeView image = holder.holder(R.id.show_image_iv);
        ImageView add = holder.holder(R.id.show_image_add);
        // Both views' visibility is set in each branch because convertView may be a cell last used
        // for the other kind.
        if (position < mImagePaths.size()) {
            image.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            ImageUitl.load(mImagePaths.get(position), image);
        } else {
            image.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }
        return holder.getConvertView();
    }
}
