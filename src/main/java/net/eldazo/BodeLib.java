/*
 * Application base that builds shared services at startup: a request queue, the activity cache
 * singleton, the preference helper and the image pipeline. Subclasses supply the Request, which
 * the activity and fragment bases fetch through getRequest. Tips keeps one short toast at a time.
 */
package net.eldazo;

import android.app.Application;
import android.widget.Toast;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

import net.eldazo.api.Request;
import net.eldazo.connect.RequestQueue;
import net.eldazo.connect.Volley;
import net.eldazo.util.FileUtil;
import net.eldazo.util.PreferenceUtil;

public abstract class BodeLib extends Application {

	public ActivityCache mActivityCache;
	public RequestQueue queue;
	private Toast mToast;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		queue = Volley.newRequestQueue(this);
		mActivityCache = ActivityCache.getInstance();
		PreferenceUtil.init(this);
		trySetupFresco();
	}
	/**
	 * 初始化Fresco
	 */
	private void trySetupFresco() {
		// With external storage, the disk cache goes under the directory FileUtil gives; otherwise
		// the library's default location is used.
		if (FileUtil.isExistSD()) {
			Supplier<File> supplier = new Supplier<File>() {
				@Override
				public File get() {
					// Evaluated when the image library asks for the cache directory, not when the
					// config is built.
					return FileUtil.imageCacheFile(BodeLib.this);
				}
			};
			DiskCacheConfig cacheConfig = DiskCacheConfig.newBuilder()
					.setBaseDirectoryPathSupplier(supplier)
					.setBaseDirectoryName("images")
					.setMaxCacheSize(1024*1024*100).build();
			
			ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
					.setMainDiskCacheConfig(cacheConfig).build();
			Fresco.initialize(this, config);
		} else {// 使用默认的缓存地址
			Fresco.initialize(this);
		}
	}
	
	/**
	 * 返回请求接口实例
	 */
	public abstract Request getRequest();
	/**
	 * 全局Toast控制
	 */
	public void Tips(String msg) {
		// The previous toast is cancelled so rapid calls show only the latest message instead of
		// queueing them.
		if (mToast != null)
			mToast.cancel();
		mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Same as the String version, but the message is a string resource id.
	 */
	public void Tips(int msg) {
		if (mToast != null)
			mToast.cancel();
		mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
}
