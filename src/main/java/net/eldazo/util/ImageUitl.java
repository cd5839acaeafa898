/*
 * Hands an image address, parsed as a Uri, to a Fresco SimpleDraweeView; null arguments are
 * ignored.
 */
package net.eldazo.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUitl {

	/**
	 * 通过Fresco加载图片，支持http://、file://、res://等地址；uri或view为null时不做处理
	 * @param uri 图片地址
	 * @param view 显示图片的View
	 */
	public static void load(String uri, SimpleDraweeView view) {
		if (uri == null || view == null)
			return;
		view.setImageURI(Uri.parse(uri));
	}

}
