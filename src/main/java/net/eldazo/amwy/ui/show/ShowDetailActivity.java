/*
 * Shows one post passed in through the launching intent and lets the user comment on it or praise
 * it. trySetupData reads the Show, fills the header, text and image grid, then builds the comment
 * and praise fragments behind a radio-group tab adapter. Comment posts go through CommentDialog
 * into onPost, which sends the request and shows a progress dialog; praise taps call the API
 * directly. Replies come back through onReceive, which shows the message and, on returnCode 1,
 * asks the matching fragment to reload its list. The reply area is hidden while the comment dialog
 * is open and shown again on post or cancel.
 */
package net.eldazo.amwy.ui.show;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import net.eldazo.BaseActivity;
import net.eldazo.adapter.FragmentAdapter;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.TimeUtil;
import net.eldazo.amwy.ui.dialog.CommentDialog;
import net.eldazo.amwy.ui.show.view.ClickImage;
import net.eldazo.amwy.ui.show.view.ShowImagesArea;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;
import net.eldazo.util.UIUtil;

public class ShowDetailActivity extends BaseActivity<Amwy, RequestAction> implements FragmentAdapter.OnCheckedListener,
        DialogInterface.OnCancelListener, CommentDialog.ItemClickListener {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.radio_comment)
    private RadioButton mRadioComment;
    @IOC(id = R.id.radio_praise)
    private RadioButton mRadioPraise;
    @IOC(id = R.id.radio_group)
    private RadioGroup mRadioGroup;
    @IOC(id = R.id.show_detail_scroll)
    private ScrollView mScrollView;
    @IOC(id = R.id.show_avatar)
    private SimpleDraweeView avatarDraweeView;
    @IOC(id = R.id.show_name_tv)
    private TextView nameTv;
    @IOC(id = R.id.show_time_tv)
    private TextView timeTV;
    @IOC(id = R.id.show_content_tv)
    private TextView contentTV;
    @IOC(id = R.id.show_image_layout)
    private LinearLayout imageLayout;
    @IOC(id = R.id.show_avatar)
    private SimpleDraweeView avatarSd;
    @IOC(id = R.id.reply_click_area)
    public RelativeLayout mClickArea;
    @IOC(id = R.id.comment_iv)
    private ImageView mCommentIv;
    @IOC(id = R.id.show_parent_layout)
    private FrameLayout showParent;
    @IOC(id = R.id.praise_iv)
    public ImageView mPraiseIv;

    private CommentFragment mCommentFragment;
    private PraiseFragment mPraiseFragment;
    public Show mShow;
    private CommentDialog mCommentDialog;
    private ProgressDialog mProgressDialog;
    private FragmentAdapter mAdapter;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_show_detail;
    }

    @Override
    protected void trySetupData() {

        // 秀秀基本信息
        mShow = getIntent().getParcelableExtra("mShow");
        // Needs mShow set first; every view it fills reads from that object.
        setShowShowData();

        mTitleText.setText("秀秀正文");
        // Registers the comment and praise reply actions that onReceive below compares against.
        addAction(request.Comment_Show, request.Praise_Show);
        mCommentFragment = CommentFragment.instantiation(null);
        mPraiseFragment = PraiseFragment.instantiation(null);

        mCommentDialog = new CommentDialog(this);
        mCommentDialog.setOnCancelListener(this);

        mProgressDialog = new ProgressDialog(this);

        mTitleBack.setOnClickListener(this);
        mCommentIv.setOnClickListener(this);
        mPraiseIv.setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(mCommentFragment);
        fragments.add(mPraiseFragment);
        mAdapter = new FragmentAdapter(ShowDetailActivity.this, fragments, R.id.comment_frame,
                mRadioGroup, getSupportFragmentManager());
        mAdapter.setCheckedListener(ShowDetailActivity.this);
        // Praise is clicked before comment so the adapter sees a check on each tab, and the
        // comment tab is the one left selected.
        mRadioPraise.performClick();
        mRadioComment.performClick();
    }

    @Override
    protected String key() {
        return ShowDetailActivity.class.getSimpleName();
    }


    /**
     * 秀秀
     */
    private void setShowShowData() {

        if (!TextUtils.isEmpty(mShow.avatar))
            ImageUitl.load(mShow.avatar, avatarDraweeView);
        nameTv.setText(mShow.nickName);
        timeTV.setText(TimeUtil.dayToNow(mShow.speechAddtime));
        contentTV.setText(mShow.speechContents);
        if (!TextUtils.isEmpty(mShow.avatar))
            ImageUitl.load("http://app.service.example".concat(mShow.avatar), avatarSd);


        ArrayList<String> imageList = new ArrayList<String>();
        // A comma-separated value yields one URL per piece, for example "a.jpg,b.jpg" gives two
        // entries; a value with no comma becomes a single entry, and an empty or null value leaves
        // the list empty.
        if (!TextUtils.isEmpty(mShow.speechImages)) {
            if (mShow.speechImages.contains(",")) {
                String[] image = mShow.speechImages.split(",");
                for (String s : image) {
                    imageList.add(s);
                }
            } else {
                imageList.add(mShow.speechImages);
            }
        }

        // Image side length is the screen width in dip minus 100 and two 3-dip gaps, split three
        // ways, then converted to pixels; a 360-dip screen gives (360-100-6)/3, about 84 dip per
        // image.
        ShowImagesArea mImageArea = new ShowImagesArea(imageLayout,
                new ClickImage(this), (int) UIUtil.dipToPx(this,
                ((UIUtil.screenDip(this).width - 100 - (3 * 2)) / 3)));
        mImageArea.setImageUrl(imageList);

        // The praise tab label carries the count from the passed Show; setPraiseCount can later
        // replace the whole label.
        mRadioPraise.setText(String.format("点赞 %s", mShow.tsanNum));

    }

    @Override
    public void onChecked(int index) {
        mTitleText.setFocusable(true);
        mTitleText.setFocusableInTouchMode(true);
        mTitleText.requestFocus();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.comment_iv:
                // The reply area stays hidden while the dialog is up; onCancel and a non-empty
                // onPost make it visible again.
                mClickArea.setVisibility(View.GONE);
                mCommentDialog.show();
                mCommentDialog.setItemClickListener(this);
                break;
            case R.id.praise_iv:
                // The result arrives later in onReceive as a Praise_Show action.
                mBode.api.praiseShow(mShow.id);
                break;
        }
    }


    @Override
    public void onReceive(Intent intent) {

        Result result = intent.getParcelableExtra("data");
        if (request.Comment_Show.equals(intent.getAction())) {
            // Closes the progress dialog opened in onPost, whatever the outcome.
            mProgressDialog.dismiss();
            Tips(result.returnMsg);
            // returnCode 1 is treated as success and triggers a comment list reload; other codes
            // only show the message.
            if (result.returnCode == 1) {
                mCommentFragment.updateCommentList();
            }
            return;
        }

        if (request.Praise_Show.equals(intent.getAction())) {
            Tips(result.returnMsg);
            if (result.returnCode == 1) {
                mPraiseFragment.updatePraiseList();
            }
            return;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        mClickArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPost() {
        // An empty or null input keeps the dialog open and only shows a hint.
        final String comment = mCommentDialog.getInputComment();

        if (!TextUtils.isEmpty(comment)) {
            mCommentDialog.dismiss();
            mClickArea.setVisibility(View.VISIBLE);

            mProgressDialog.setMessage("正在提交...");
            mProgressDialog.show();

            // The progress dialog stays up until onReceive gets the Comment_Show reply.
            mBode.api.commentShow(comment, mShow.id);

        } else {
            Tips("内容不能为空，写点什么吧");
        }
    }

    /**
     * Replaces the whole comment tab label with the given text.
     */
    public void setCommentCount(String c) {
        mRadioComment.setText(c);
    }

    public void setPraiseCount(String p) {
        mRadioPraise.setText(p);
    }

}
