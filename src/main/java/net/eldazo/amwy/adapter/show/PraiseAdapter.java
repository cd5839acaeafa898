/*
 * Binds each ShowPraise to a row showing the avatar and nickname of someone who praised a post.
 * newHolder registers the two view ids, and onBindHolder loads the avatar only when a path is
 * present and then sets the name.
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
import net.eldazo.amwy.temp.ShowPraise;
import net.eldazo.util.ImageUitl;

/**
 * 赞的适配器
 */
public class PraiseAdapter extends BaseAdapter {

    private List<ShowPraise> mShowPraiseList;

    public PraiseAdapter(Context context, int itemLayout, List<ShowPraise> mShowPraiseList) {
        super(context, itemLayout);
        this.mShowPraiseList = mShowPraiseList;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mShowPraiseList.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        // Rows are read by position from the list passed to the constructor.
        ShowPraise mShowPraise = mShowPraiseList.get(position);
        // 点赞人头像
        SimpleDraweeView praiseAvatar = holder.holder(R.id.praise_avatar, SimpleDraweeView.class);
        // 显示头像
        if(TextUtils.isEmpty(mShowPraise.avatar) == false) {
            // The avatar path is appended to the fixed media host prefix; an empty or null avatar
            // leaves the view as it was.
            ImageUitl.load("http://media.shop.example".concat(mShowPraise.avatar), praiseAvatar);
        }
        // 点赞人名称
        holder.holder(R.id.praise_name, TextView.class).setText(mShowPraise.nickName);
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        holder.holder(R.id.praise_avatar);
        holder.holder(R.id.praise_name);
        return holder;
    }
}
