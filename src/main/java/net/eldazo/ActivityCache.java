/*
 * Keeps one process-wide registry of live activities keyed by a string tag, so activities can be
 * finished by tag, several at once, or all together; removing an entry also finishes its activity.
 */
package net.eldazo;

import java.util.ArrayList;
import java.util.HashMap;

import net.eldazo.util.LogUtil;

public class ActivityCache {

	private static ActivityCache mManager;
	private HashMap<String, BaseActivity> mCache;
	
	/**
	 * 获取Activity缓存管理类的实例
	 * @return Activity缓存管理类实例
	 */
	public synchronized static ActivityCache getInstance() {
		// Created lazily under the class lock, so concurrent first calls still share one instance.
		if (mManager == null)
			mManager = new ActivityCache();
        return mManager;
    }
	
	private ActivityCache() {
		mCache = new HashMap<String, BaseActivity>();
	}

	/**
	 * 加入Activity到缓存
	 * @param tag
	 * @param object
	 */
	public void put(String tag, BaseActivity object) {
		// The first registration wins: a tag already in use, or an activity already stored under
		// another tag, is ignored.
		if (!mCache.containsKey(tag) && !mCache.containsValue(object)) {
			mCache.put(tag, object);
			LogUtil.i("Activity加入", tag+"---"+object);
		}
	}
	
	/**
	 * 移除指定Activity
	 * @param tag Activity的标签
	 */
	public void remove(String tag) {
		if (mCache.containsKey(tag)) {
			BaseActivity object = mCache.get(tag);
			if (object != null)
				object.finish();
			mCache.remove(tag);
	    	LogUtil.i("Activity移除", tag+"---"+object);
		}
	}
	
	/**
	 * 移除指定Activity，仅当该标签下缓存的就是它
	 * @param tag Activity的标签
	 * @param object 要移除的Activity
	 */
	public void remove(String tag, BaseActivity object) {
		// Compared by identity, so a newer instance stored under the same tag is left running.
		if (mCache.get(tag) == object)
			remove(tag);
	}
	
	/**
	 * 移除多个指定Activity
	 * @param tag Activity的标签
	 */
	public void remove(String... tag) {
		for (String key : tag) {
			remove(key);
		}
	}
	
	/**
	 * 移除所有Activity
	 */
	public void removeAll() {
		// 遍历副本，避免遍历时修改缓存
		for (String key : new ArrayList<String>(mCache.keySet())) {
			remove(key);
		}
	}	
	
}
