/*
 * Carries an image URL list and the index of the clicked image. The one-URL constructor builds a
 * single-item list with the index at 0.
 */
package net.eldazo.amwy.ui.show.view;

import java.util.ArrayList;

/**
 * 点击参数
 */
public class ImageClickParam {
    public ArrayList<String> urls;
    public int pos;

    public ImageClickParam(ArrayList<String> urls, int pos) {
        this.urls = urls;
        this.pos = pos;
    }

    public ImageClickParam(String url) {
        this.urls = new ArrayList<>();
        urls.add(url);
        pos = 0;
    }
}
