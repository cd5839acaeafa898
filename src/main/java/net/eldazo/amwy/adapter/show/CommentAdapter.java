/*
 * Binds each ShowComment to a row showing the commenter's avatar, nickname, formatted time and
 * comment text. newHolder registers the four view ids once per row view, and onBindHolder fetches
 * the views by the same ids on every bind.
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
import net.eldazo.amwy.temp.ShowComment;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.util.ImageUitl;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {

    private List<ShowComment> mShowComments;

    public CommentAdapter(Context context, int itemLayout, List<ShowComment> mShowComments) {
        super(context, itemLayout);
        this.mShowComments = mShowComments;
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    protected int getCount() {
        return mShowComments.size();
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        // Time is shown in the "yyyy-MM-dd HH:mm" pattern, e.g. 2020-01-05 14:30; name and content
        // are set directly from the comment.
        ShowComment showComment = mShowComments.get(position);
        // 评论头像
        SimpleDraweeView commentAvatar = holder.holder(R.id.comment_avatar, SimpleDraweeView.class);
        // 显示头像
        if(TextUtils.isEmpty(showComment.avatar) == false) {
            // Avatar paths get the fixed media host prefix; an empty or null avatar skips loading
            // and leaves the avatar view as it was.
            ImageUitl.load("http://media.shop.example".concat(showComment.avatar), commentAvatar);
        }
        // 评论人名称
        holder.holder(R.id.comment_name, TextView.class).setText(showComment.nickName);
        // 评论时间
        holder.holder(R.id.comment_time, TextView.class).setText(TimeUtil.dateFormat(showComment.commentAddtime, "yyyy-MM-dd HH:mm"));
        // 评论内容
        holder.holder(R.id.comment_content, TextView.class).setText(showComment.commentContents);
    }

    @Override
    public ViewHolder newHolder(View view) {
        ViewHolder holder = new ViewHolder(view, R.drawable.bg_new_trans_to_bg);
        // These ids must match the ones onBindHolder looks up.
        holder.holder(R.id.comment_avatar);
        holder.holder(R.id.comment_name);
        holder.holder(R.id.comment_time);
        holder.holder(R.id.comment_content);
        return holder;
    }
}
