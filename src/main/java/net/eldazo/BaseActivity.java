package net.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.lang.reflect.Field;

import net.eldazo.api.Request;
import net.eldazo.common.IOC;
import net.eldazo.common.PresenterReceiver;
import net.eldazo.pool.TaskItem;
import net.eldazo.pool.TaskListener;
import net.eldazo.pool.TaskPool;
import net.eldazo.util.LogUtil;

public abstract class BaseActivity<APPLICATION extends BodeLib,
							REQUEST extends Request>
						extends FragmentActivity 
					implements View.OnClickListener,
									PresenterReceiver.ReceiveResult {
	/**
	 * 应用程序
	 */
	public APPLICATION mBode;
	/**
	 * 当前Activity的请求
	 */
	public REQUEST request;
	/**
	 * Fragment管理器
	 */
	public FragmentManager mFragmentManager = null;
	/**
	 * 任务线程池
	 */
	public TaskPool mPool;
	/**
	 * 当前任务实时
	 */
	public TaskItem mTask;
	
	private PresenterReceiver mPresenterReceiver;
	
	private IntentFilter mFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResouce());
		iocView();
		// The cast holds only if the manifest's application class is the APPLICATION subclass of
		// BodeLib; otherwise this throws ClassCastException.
		mBode = (APPLICATION) getApplicationContext();
		// Registration uses key(), so two live instances returning the same key keep only the
		// first in the cache.
		mBode.mActivityCache.put(key(), this);
		request = (REQUEST) mBode.getRequest();
		mFragmentManager = getSupportFragmentManager();
		mPool = TaskPool.getInstance();
		
		mTask = new TaskItem();
		mTask.listener = new TaskListener() {
			@Override
			public void get() {
				BaseActivity.this.runTask();
			}
			@Override
			public void update() {
				BaseActivity.this.updateUI();
			}
		};
		// Runs last, after the views, application, request, pool and task are set, so subclasses
		// may use all of them here.
		trySetupData();
		
	}
	/**
	 * 初始化实体通过IOC标注自动完成View初始化
	 */
	private void iocView() {
		// Only fields declared on the concrete subclass are scanned, not inherited ones; fields
		// already set are left alone, and a missing id just leaves the field null.
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					if (field.get(this) == null) {
						IOC annoView = field
								.getAnnotation(IOC.class);
						if (annoView != null) {
							int annoId = annoView.id();
							field.set(this, findViewById(annoId));
						}
					}
				} catch (Exception e) {
					LogUtil.e(BaseActivity.class.getName()+".IOCView", e.getMessage());
				}
			}
		} 
	}

	/**
	 * 添加需要监听的Action
	 * @param actions Action
	 */
	protected void addAction(String... actions) {
    	if (mPresenterReceiver == null)
    		mPresenterReceiver = new PresenterReceiver(this);
    	else
    		unregisterReceiver(mPresenterReceiver);
		if (mFilter == null)
			mFilter = new IntentFilter();	
    	for (String action : actions) {
			mFilter.addAction(action);
        }
		// The receiver is registered once with the accumulated filter: an earlier registration is
		// dropped first, so actions from earlier calls stay subscribed and arrive only once.
		registerReceiver(mPresenterReceiver, mFilter);
	}
	/**
	 * 获取布局资源
	 * @return 布局资源
	 */
	protected abstract int getLayoutResouce();
	/**
	 * 获取当前Activity的标识
	 * @return Activity标识
	 */
	protected abstract String key();
	/**
	 * 尝试初始化数据
	 */
	protected abstract void trySetupData();
	/**
	 * 需要在线程中执行的内容
	 */
	protected void runTask() {}
	/**
	 * 需要在UI线程中执行的内容
	 */
	protected void updateUI() {}
	
	/**
	 * 无需从上一个activity获取参数
	 */
	public void ToActivity(Class<? extends Activity> clazz, boolean isFinisned) {
		ToActivity(null,clazz,isFinisned);
	}
	
	/**
	 * 有需从从上一个activity获取参数的
	 */
	public void ToActivity(Intent intent, Class<? extends Activity> clazz, boolean isFinisned) {
		// A caller-supplied intent keeps its extras and only has its target replaced.
		if (intent == null)
			intent = new Intent(this,clazz);
		else
			intent.setClass(this,clazz);
		
		startActivity(intent);
		if (isFinisned)
			finish();
	}
	/**
	 * 跳转到新的Activity并请求结果
	 * @param requestCode
	 * @param clazz
	 */
	public void ToActivityForResult(int requestCode, Class<? extends BaseActivity> clazz) {
		ToActivityForResult(requestCode,null,clazz);
	}
	/**
	 * 跳转到新的Activity并请求结果
	 * @param requestCode
	 * @param intent
	 * @param clazz
	 */
	public void ToActivityForResult(int requestCode, Intent intent, Class<? extends Activity> clazz) {
		if (intent == null)
			intent = new Intent(this,clazz);
		else
			intent.setClass(this,clazz);
		
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenterReceiver != null)
			unregisterReceiver(mPresenterReceiver);
		// Removing from the cache calls finish() on this already-destroying activity when it is
		// the one registered under key(); another instance under the same key stays.
		mBode.mActivityCache.remove(key(), this);
	}
	/**
	 * 唯一的移除toast方法，以避免长时间显示Toast
	 * @param msg
	 */
	public void Tips(String msg){
		mBode.Tips(msg);
	}
	
	public void Tips(int msg) {
		mBode.Tips(msg);
	}
	
	@Override
	public void onClick(View v) {}
	/**
	 * 子类可以通过按照不同动作处理
	 * @param intent 发送的意图
	 */
	@Override
	public void onReceive(Intent intent) {}
	
}
