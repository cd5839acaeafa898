/*
 * Shows one image of a pager. instantiation builds the fragment with a bundle whose "uri" entry
 * names the image. During setup the fragment inflates a touch image view, adds it to the root
 * layout and loads the URL into it.
 */
package net.eldazo.amwy.ui.photopick;

import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

public class ImagePagerFragment extends BaseFragment<ImagePagerActivity, Amwy, RequestAction> {
    /**
     * Taken from the "uri" argument in trySetupData.
     */
    private String imageUrl;
    private SimpleDraweeView mImage;
    @IOC(id = R.id.rootView)
    private ViewGroup rootLayout;

    /**
     * A null bundle leaves the fragment with no arguments.
     */
    public static ImagePagerFragment instantiation(Bundle bundle) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_image_pager_item;
    }

    @Override
    protected void trySetupData(Bundle bundle) {
        // Replaces any URL passed to setData before setup.
        imageUrl = getArguments().getString("uri");
        showPhoto();
        setContentShown(true);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    public void setData(String url) {
        imageUrl = url;
    }

    private void showPhoto() {
        // Inflated without a parent, so it has to be added to rootLayout by hand; each call adds
        // one more view.
        mImage = (SimpleDraweeView) getActivity().getLayoutInflater().inflate(R.layout.layout_imageview_touch, null);
        rootLayout.addView(mImage);
        ImageUitl.load(imageUrl, mImage);
    }
}
