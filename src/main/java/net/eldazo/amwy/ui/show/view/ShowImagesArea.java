/*
 * Binds up to three SimpleDraweeView slots inside a row layout to a list of image paths. The
 * constructor finds the slots by id, makes each one square and gives them all one shared click
 * listener. setImageUrl then shows, tags and loads one slot per path and hides the slots left
 * over.
 */
package net.eldazo.amwy.ui.show.view;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import net.eldazo.amwy.R;
import net.eldazo.util.ImageUitl;

/**
 * 图片区
 */
public class ShowImagesArea {
    private static final int[] itemImages = new int[]{ R.id.image0, R.id.image1, R.id.image2 };
    private static final int itemImagesMaxCount = itemImages.length;
    private SimpleDraweeView[] images;
    private View imageLayout;

    public ShowImagesArea(View convertView, View.OnClickListener onclickImage, int pxImageWidth) {
        images = new SimpleDraweeView[itemImagesMaxCount];
        imageLayout = convertView;
        for (int i = 0; i < itemImagesMaxCount; ++i) {
            images[i] = (SimpleDraweeView) convertView.findViewById(itemImages[i]);
            images[i].setFocusable(false);
            images[i].setOnClickListener(onclickImage);
            ViewGroup.LayoutParams lp = images[i].getLayoutParams();
            lp.width = pxImageWidth;
            lp.height = pxImageWidth;
        }
    }

    public void setImageUrl(ArrayList<String> uris) {
        if (uris.size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
        }
        // With five paths, min is 3, so slots 0 to 2 load paths 0 to 2 and the hiding loop runs
        // zero times; with one path, slots 1 and 2 are hidden.
        int min = Math.min(uris.size(), images.length);
        int i = 0;
        for (; i < min; i++) {
            images[i].setVisibility(View.VISIBLE);
            // Each tag holds the whole list plus this slot's index, so the click listener gets
            // every path and not only the ones shown.
            images[i].setTag(new ImageClickParam(uris, i));
            ImageUitl.load("http://app.example".concat(uris.get(i)), images[i]);
        }
        for (; i < itemImagesMaxCount; i++) {
            images[i].setVisibility(View.GONE);
        }
    }
}
