/*
 * Lets the user write a show with up to three photos and publish it, tied to the "videoId" extra.
 * Photos come back from PhotoPickActivity, PhotoOperate scales them, and imagePaths, which the
 * grid adapter displays, stores them as file URIs. Publishing either posts the text directly or
 * first uploads each photo. onReceive collects the returned image URLs in uploadPaths and, once
 * every photo has one, posts the text with the URLs joined by commas. A progress dialog stays up
 * from the first request until the post's reply or an upload failure.
 */
package net.eldazo.amwy.ui.show;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.show.ShowImageAdapter;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.photopick.AutoHeightGridView;
import net.eldazo.amwy.tool.photopick.ImageInfo;
import net.eldazo.amwy.tool.photopick.PhotoOperate;
import net.eldazo.amwy.ui.photopick.PhotoPickActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;

public class PostShowActivity extends BaseActivity<Amwy, RequestAction> implements AdapterView.OnItemClickListener {

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleOther;

    @IOC(id = R.id.show_content_et)
    private EditText contentEt;
    @IOC(id = R.id.show_images_gridview)
    private AutoHeightGridView mImagesGrid;
    @IOC(id = R.id.test_pic)
    private SimpleDraweeView testPic;

    private ShowImageAdapter mAdapter;
    /**
     * File-URI strings of the scaled photos, shared with the adapter, so the list is changed in
     * place.
     */
    private List<String> imagePaths;
    /**
     * Server URLs in the order the upload replies arrive, which may differ from the order of
     * imagePaths.
     */
    private List<String> uploadPaths;

    /**
     * Its 7 characters match the substring(7) used when uploading.
     */
    public static final String FILE_HEAD = "file://";

    private PhotoOperate mPhotoOperate;

    private ProgressDialog mDialog;

    private static final int REQUEST_PICK_PHOTO = 1;

    private static final int PHOTO_MAX_COUNT = 3;

    /**
     * Stays 0 when the intent carries no "videoId" extra.
     */
    private int videoId = 0;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_post_show;
    }

    @Override
    protected void trySetupData() {

        mTitleText.setText(R.string.show);
        mTitleOther.setVisibility(View.VISIBLE);
        // The title bar's spare text serves as the publish button.
        mTitleOther.setText("发布");

        videoId = getIntent().getIntExtra("videoId", 0);

        addAction(request.Image_Show, request.Post_Show);

        mTitleBack.setOnClickListener(this);
        mTitleOther.setOnClickListener(this);

        mPhotoOperate = new PhotoOperate(this);

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在发布...");

        imagePaths = new ArrayList<>();
        uploadPaths = new ArrayList<>();

        mAdapter = new ShowImageAdapter(this, imagePaths);
        mImagesGrid.setAdapter(mAdapter);
        mImagesGrid.setOnItemClickListener(this);

    }

    @Override
    protected String key() {
        return PostShowActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.other_text:
                postShowShow();
                break;

        }
    }

    private void postShowShow() {

        String content = contentEt.getText().toString();
        // Empty text stops before any request is sent, even when photos are chosen.
        if (!TextUtils.isEmpty(content)) {
            if (ListUtil.isEmpty(imagePaths)) {
                mDialog.show();
                // With no photos the post goes out at once, with null in place of the image list.
                mBode.api.postShow(content, null, videoId);
            } else {
                mDialog.show();
                // Cleared so URLs from an earlier publish attempt do not count toward this one.
                uploadPaths.clear();
                for (String s : imagePaths) {
                    // Strip the "file://" prefix to get the local path
                    mBode.api.uploadImage(new File(s.substring(7)), "speech", request.Image_Show);
                }
            }
        } else {
            Tips("内容不能为空，写点什么吧");
        }

    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Image_Show.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                JSONObject mData = JSON.parseObject(result.returnData);
                // The upload reply is expected to be a JSON object with an "imagesUrl" field.
                uploadPaths.add(mData.getString("imagesUrl"));
                // Post only after every upload has replied; a failed upload means the count never
                // matches and the post is not sent, and its reply closes the dialog below.
                if (uploadPaths.size() == imagePaths.size()) {
                    // URLs a, b and c join to "a,b,c", with no comma after the last one.
                    int size = uploadPaths.size();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        builder.append(uploadPaths.get(i));

                        if (i != size - 1) {
                            builder.append(",");
                        }
                    }

                    mBode.api.postShow(contentEt.getText().toString(), builder.toString(), videoId);
                }
            } else {
                mDialog.dismiss();
                Tips(result.returnMsg);
            }
        } else if (request.Post_Show.equals(intent.getAction())) {
            // The dialog closes on either outcome; only a successful post closes the screen.
            mDialog.dismiss();
            if (result.returnCode == 1) {
                Tips(result.returnMsg);
                finish();
            } else {
                Tips(result.returnMsg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {

            try {
                // Any exception, including a missing result intent, is caught; photos added before
                // the failure stay, and the grid is refreshed either way.
                ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra("data");
                for (ImageInfo item : images) {
                    // A scaled copy is written, and its URI, not the picked original's path, is
                    // what gets kept and uploaded.
                    File outputFile = mPhotoOperate.scal(Uri.parse(item.path));
                    imagePaths.add((Uri.fromFile(outputFile)).toString());
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell one past the last photo opens the picker, asking for the slots that are
        // left: 1 photo allows 2 more, and at 3 nothing opens.
        if (position == imagePaths.size()) {
            int count = PHOTO_MAX_COUNT - imagePaths.size();
            if (count > 0) {
                Intent i = new Intent(this, PhotoPickActivity.class);
                i.putExtra(PhotoPickActivity.EXTRA_MAX, count);
                startActivityForResult(i, REQUEST_PICK_PHOTO);
            }
        }
    }
}
