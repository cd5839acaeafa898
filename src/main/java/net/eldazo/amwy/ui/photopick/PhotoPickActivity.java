/*
 * Lets the user tick images from the device's media store, up to a limit, and returns them to the
 * caller. trySetupData loads every image into mImages before the grid adapter is set, so the first
 * layout already has the full count. mPicked is the shared state: onItemClick adds and removes
 * entries, the adapter reads it to tick recycled cells, updateCount shows its size on the title
 * button, and that button returns it as the result.
 */
package net.eldazo.amwy.ui.photopick;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.photopick.ImageInfo;
import net.eldazo.amwy.tool.widget.ViewHolder;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

/**
 * 从相册选图：列出MediaStore中的图片，最多勾选EXTRA_MAX张，
 * 点“完成”后以RESULT_OK返回，"data"为选中的ArrayList<ImageInfo>
 */
public class PhotoPickActivity extends BaseActivity<Amwy, RequestAction> implements AdapterView.OnItemClickListener {

    /**
     * Intent extra giving the largest number of images that may be ticked; when it is absent the
     * limit is 1.
     */
    public static final String EXTRA_MAX = "EXTRA_MAX";

    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleOther;
    @IOC(id = R.id.photo_pick_grid)
    private GridView mPhotoGrid;

    private int mMax;
    // 相册中的全部图片
    private List<ImageInfo> mImages = new ArrayList<>();
    // 已勾选的图片，按勾选顺序
    private ArrayList<ImageInfo> mPicked = new ArrayList<>();

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected void trySetupData() {
        mMax = getIntent().getIntExtra(EXTRA_MAX, 1);

        mTitleText.setText("选择图片");
        mTitleOther.setVisibility(View.VISIBLE);
        // This runs before any tap, so the button first reads 完成(0/max).
        updateCount();

        mTitleBack.setOnClickListener(this);
        mTitleOther.setOnClickListener(this);

        loadImages();
        mPhotoGrid.setAdapter(new PhotoAdapter());
        mPhotoGrid.setOnItemClickListener(this);
        // Runs after loadImages, so it also covers a null cursor or a missing path column, both of
        // which leave mImages empty.
        if (mImages.isEmpty()) {
            Tips("相册中没有图片");
        }
    }

    @Override
    protected String key() {
        return PhotoPickActivity.class.getSimpleName();
    }

    /**
     * 查询相册图片，最新的在前
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Sorting by DATE_ADDED descending puts the newest images first in the grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // The finally block closes the cursor on every path, including the early return when the
        // path column is absent.
        try {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            // Without the path column no ImageInfo can be built. The other three columns are
            // optional and are simply left unset when absent.
            if (dataIndex < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a file path are skipped, so grid positions count only usable
                // images.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ImageInfo info = new ImageInfo(path);
                if (idIndex >= 0) {
                    info.photoId = cursor.getLong(idIndex);
                }
                if (widthIndex >= 0) {
                    info.width = cursor.getInt(widthIndex);
                }
                if (heightIndex >= 0) {
                    info.height = cursor.getInt(heightIndex);
                }
                mImages.add(info);
            }
        } finally {
            cursor.close();
        }
    }

    private void updateCount() {
        // Example: two picked with mMax 3 shows 完成(2/3).
        mTitleOther.setText(String.format("完成(%d/%d)", mPicked.size(), mMax));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.other_text:
                Intent data = new Intent();
                // The result is sent even when nothing is ticked, so a caller can get RESULT_OK
                // with an empty list; the order is the order of ticking.
                data.putExtra("data", mPicked);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageInfo info = mImages.get(position);
        // Removal is checked first, so a ticked image can always be unticked, even at the limit.
        if (mPicked.contains(info)) {
            mPicked.remove(info);
        } else if (mPicked.size() < mMax) {
            mPicked.add(info);
        } else {
            Tips(String.format("最多只能选择%d张", mMax));
            return;
        }
        updateCount();
        // Only the tapped cell's tick changes; the others keep their images
        ((CheckBox) view.findViewById(R.id.photo_pick_cb)).setChecked(mPicked.contains(info));
    }

    /**
     * 相册格子：图片和勾选框
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell may be a recycled view, so both the image and the tick are set for this
            // position every time.
            ViewHolder holder = ViewHolder.get(PhotoPickActivity.this, convertView, parent, R.layout.layout_photo_pick_item, position);
            ImageInfo info = mImages.get(position);
            ImageUitl.load(info.path, holder.<SimpleDraweeView>holder(R.id.photo_pick_iv));
            // The tick comes from mPicked rather than from the view, so a recycled cell never
            // carries over another image's state.
            holder.<CheckBox>holder(R.id.photo_pick_cb).setChecked(mPicked.contains(info));
            return holder.getConvertView();
        }
    }
}
