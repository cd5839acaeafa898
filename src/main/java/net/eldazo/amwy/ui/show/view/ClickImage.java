/*
 * Opens ImagePagerActivity for a tapped image. Each clicked view must carry an ImageClickParam
 * tag, and that tag's URL list and position go into the intent as the "urls" and "position"
 * extras.
 */
package net.eldazo.amwy.ui.show.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.eldazo.amwy.ui.photopick.ImagePagerActivity;

/**
 * 图片点击
 */
public class ClickImage implements View.OnClickListener {
    public Context mContext;

    public ClickImage(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        ImageClickParam param = (ImageClickParam) v.getTag();
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putStringArrayListExtra("urls", param.urls);
        intent.putExtra("position", param.pos);
        mContext.startActivity(intent);
    }
}
