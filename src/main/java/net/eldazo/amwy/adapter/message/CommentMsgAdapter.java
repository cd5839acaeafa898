/*
 * Binds a List<Show> of posts into rows for the base adapter. Each row gets the author's avatar,
 * name, relative time, text, praise and comment counts, plus up to three attached pictures.
 * newHolder prepares all nine view ids that onBindHolder fills. The picture slots are driven by
 * the comma-separated speechImages string.
 */
package net.eldazo.amwy.adapter.message;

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

public class CommentMsgAdapter extends BaseAdapter {

    private List<Show> mShowList;
    private ClickImage onClickImage;
    private int imageWidth;

    public CommentMsgAdapter(Context context, int itemLayout, List<Show> mShowList) {
        super(context, itemLayout);
        this.mShowList = mShowList;
        onClickImage = new ClickImage(context);
        imageWidth = (int) UIUtil.dipToPx(context, (UIUtil.screenDip(context).width - 100 - 3 * 2) / 3);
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
        Show mShow = mShowList.get(position);
        SimpleDraweeView draweeView = holder.holder(R.id.show_avatar, SimpleDraweeView.class);
        // Like the picture paths below, the avatar path is appended to the fixed host prefix; an
        // empty avatar starts no new load.
        if (!TextUtils.isEmpty(mShow.avatar)) {
            ImageUitl.load("http://app.rental.example" + mShow.avatar, draweeView);
        }

        holder.holder(R.id.show_name_tv, TextView.class).setText(mShow.nickName);
        // speechAddtime goes through TimeUtil.dayToNow rather than a fixed date pattern.
        holder.holder(R.id.show_time_tv, TextView.class).setText(TimeUtil.dayToNow(mShow.speechAddtime));
        holder.holder(R.id.show_content_tv, TextView.class).setText(mShow.speechContents);
        holder.holder(R.id.show_praise, TextView.class).setText(mShow.tsanNum);
        holder.holder(R.id.show_comment, TextView.class).setText(mShow.msgNum);

        SimpleDraweeView image0 = holder.holder(R.id.image0, SimpleDraweeView.class);
        SimpleDraweeView image1 = holder.holder(R.id.image1, SimpleDraweeView.class);
        SimpleDraweeView image2 = holder.holder(R.id.image2, SimpleDraweeView.class);

        // All three slots are hidden first so that only the branch below decides which are shown,
        // whatever an earlier bind of this holder left visible.
        image0.setVisibility(View.GONE);
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);

        if (StringUtil.isNotEmpty(mShow.speechImages)) {
            // split drops trailing empty strings, so "a.jpg,b.jpg," yields two entries. For
            // "a.jpg,b.jpg" the length-2 branch shows image0 and image1 and leaves image2 hidden.
            String[] images = mShow.speechImages.split(",");
            // Slots fill in order starting at image0. A list of four or more entries matches no
            // branch, so all three slots stay hidden.
            if (images.length == 3) {
                image0.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                ImageUitl.load("http://app.rental.example" + images[0], image0);
                ImageUitl.load("http://app.rental.example" + images[1], image1);
                ImageUitl.load("http://app.rental.example" + images[2], image2);
            } else if (images.length == 2) {
                image0.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                ImageUitl.load("http://app.rental.example" + images[0], image0);
                ImageUitl.load("http://app.rental.example" + images[1], image1);
            } else if (images.length == 1) {
                image0.setVisibility(View.VISIBLE);
                ImageUitl.load("http://app.rental.example" + images[0], image0);
            }
        }
    }

    @Override
    public ViewHolder newHolder(View view) {
        // Registers every id that onBindHolder reads, including the three picture slots.
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.show_avatar);
        holder.holder(R.id.show_name_tv);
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
