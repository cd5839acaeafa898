/*
 * Binds each Show post to a row with the author's avatar, name, relative time, text, praise and
 * comment counts, and up to three images. The images come from one comma-separated string.
 * onBindHolder hides all three image views first and then reveals and loads one view per path, in
 * order. newHolder registers the row's view ids once per view so the bind step can fetch them by
 * id.
 */
package net.eldazo.amwy.adapter.show;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.eldazo.adapter.BaseAdapter;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.amwy.ui.show.view.ClickImage;
import net.eldazo.util.ImageUitl;
import net.eldazo.util.StringUtil;
import net.eldazo.util.UIUtil;

/**
 * show列表
 */
public class ShowAdapter extends BaseAdapter {

    // 集合数据
    private List<Show> mShowList;
    // 图片点击事件
    private ClickImage onClickImage;
    private int imageWidth;

    public ShowAdapter(Context context, int itemLayout, List<Show> mShowList) {
        super(context, itemLayout);
        this.mShowList = mShowList;
        this.onClickImage = new ClickImage(context);
        // 计算图片宽度
        imageWidth = (int)UIUtil.dipToPx(context, (UIUtil.screenDip(context).width - 100 - 6)/3);

    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mShowList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        // Rows are read by position from the list passed to the constructor.
        Show mShow = mShowList.get(position);
        // 头像赋值
        SimpleDraweeView show_avatar = holder.holder(R.id.show_avatar, SimpleDraweeView.class);
        // 显示头像
        if(TextUtils.isEmpty(mShow.avatar) == false) {
            // The avatar path is appended to the fixed media host prefix; an empty or null avatar
            // skips loading.
            ImageUitl.load("http://media.shop.example".concat(mShow.avatar), show_avatar);
        }
        // 名称
        holder.holder(R.id.show_name_tv, TextView.class).setText(mShow.nickName);
        // 时间
        holder.holder(R.id.show_time_tv, TextView.class).setText(TimeUtil.dayToNow(mShow.speechAddtime));
        // show内容
        holder.holder(R.id.show_content_tv, TextView.class).setText(mShow.speechContents);
        // 赞
        holder.holder(R.id.show_praise, TextView.class).setText(mShow.tsanNum);
        // 评论
        holder.holder(R.id.show_comment, TextView.class).setText(mShow.msgNum);
        // 图片根据数量显示
        String[] images;
        SimpleDraweeView image0 = holder.holder(R.id.image0, SimpleDraweeView.class);
        SimpleDraweeView image1 = holder.holder(R.id.image1, SimpleDraweeView.class);
        SimpleDraweeView image2 = holder.holder(R.id.image2, SimpleDraweeView.class);
        // All three are hidden first because the holder is reused; without this, images from a
        // previously bound post would stay visible.
        image0.setVisibility(View.GONE);
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);

        // Posts with no image string skip the split and keep all three views hidden.
        if (StringUtil.isNotEmpty(mShow.speechImages)){
            // Splitting "a.jpg,b.jpg" gives two paths, so image0 and image1 show and image2 stays
            // hidden; a trailing comma adds no empty path, and four or more paths match no branch,
            // so all three stay hidden.
            images = mShow.speechImages.split(",");
            if (images.length == 3) {
                image0.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                // A path's place in the string decides which view it loads into, each after the
                // media host prefix.
                ImageUitl.load("http://media.shop.example".concat(images[0]), image0);
                ImageUitl.load("http://media.shop.example".concat(images[1]), image1);
                ImageUitl.load("http://media.shop.example".concat(images[2]), image2);
            } else if (images.length == 2) {
                image0.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                ImageUitl.load("http://media.shop.example".concat(images[0]), image0);
                ImageUitl.load("http://media.shop.example".concat(images[1]), image1);
            } else if (images.length == 1){
                image0.setVisibility(View.VISIBLE);
                ImageUitl.load("http://media.shop.example".concat(images[0]), image0);
            }
        }

    }

    @Override
    public ViewHolder newHolder(View view) {
        // The second argument is a drawable resource handed to ViewHolder along with the row view.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.show_avatar);
        holder.holder(R.id.show_name_tv);
        holder.holder(R.id.comment_msg_content_tv);
        holder.holder(R.id.msg_praise_label_tv);
        holder.holder(R.id.show_content_tv);
        holder.holder(R.id.show_time_tv);
        holder.holder(R.id.show_praise);
        holder.holder(R.id.show_comment);
        holder.holder(R.id.image0);
        holder.holder(R.id.image1);
        holder.holder(R.id.image2);
        return holder;
    }
}
