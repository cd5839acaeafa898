/*
 * Fragment base that shows a progress layout first and swaps in the subclass's own layout as
 * content. onCreateView inflates the subclass layout, keeps it aside and returns a progress
 * layout. onActivityCreated then puts that layout into the content container, fills @IOC fields
 * from it, caches activity, application, request and task pool, wires a task listener to
 * runTask/updateUI and finally calls trySetupData. Every visibility method goes through
 * ensureContent, which finds the progress, content and empty views once; onDestroyView clears them
 * so a recreated view is looked up again.
 */
package net.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.eldazo.api.Request;
import net.eldazo.common.IOC;
import net.eldazo.common.PresenterReceiver;
import net.eldazo.pool.TaskItem;
import net.eldazo.pool.TaskListener;
import net.eldazo.pool.TaskPool;
import net.eldazo.util.LogUtil;
import net.eldazo.widget.ProgressWheel;

public abstract class BaseFragment<ACTIVITY extends BaseActivity, 
									APPLICATION extends BodeLib, 
									REQUEST extends Request>
							extends Fragment 
						implements View.OnClickListener,
									PresenterReceiver.ReceiveResult {
	/**
	 * 当前Fragment的Activity
	 */
	public ACTIVITY mActivity;
	/**
	 * 当前Fragment的应用程序
	 */
	public APPLICATION mBode;
	/**
	 * 当前Fragment的请求
	 */
	public REQUEST request;
	/**
	 * 任务线程池
	 */
	public TaskPool mPool;
	/**
	 * 当前任务实例
	 */
	public TaskItem mTask;
	
	/**
	 * 显示内容的布局
	 */
	private View mInflaterView;
	
	/**
	 * 内容改变效果使用
	 */
	private View mProgressContainer;
	/**
	 * View with id content_container that holds the subclass layout; hidden while progress is
	 * shown.
	 */
	private View mContentContainer;
	/**
	 * True when the content container, not the progress container, is visible.
	 */
	private boolean mContentShown;
	/**
	 * The subclass layout currently inside the content container; null until setContentView runs
	 * and again after onDestroyView.
	 */
	private View mContentView;
	/**
	 * 数据为空时显示的未提示语
	 */
	private View mEmptyView;
	/**
	 * 数据为空时的界面
	 */
	private View mEmptyImage;
	/**
	 * 设置数据为空的状态
	 */
	private boolean mIsContentEmpty;
	
	/**
	 * Created by the first addAction call and registered on the host activity, not on the
	 * fragment.
	 */
	private PresenterReceiver mPresenterReceiver;
	
	/**
	 * Accumulates every action passed to addAction across calls.
	 */
	private IntentFilter mFilter;
	/**
	 * 获取布局资源
	 * @return
	 */
	protected abstract int getLayoutResouce();
	
	/**
	 * Color resource for the progress wheel bar, resolved in onCreateView.
	 */
	protected abstract int barColorResId();
	
	/**
	 * Called last in onActivityCreated, once every public field is set, with the saved state.
	 */
	protected abstract void trySetupData(Bundle savedInstanceState);
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs getView(), which is set by this point. Because mContentView is still null,
        // ensureContent hides the content and shows progress, so content stays hidden until the
        // subclass calls setContentShown(true).
        setContentView(mInflaterView);
        iocView();
        mActivity = (ACTIVITY) getActivity();
        // The application must be a BodeLib subclass, or this cast fails.
        mBode = (APPLICATION) mActivity.getApplicationContext();
        request = (REQUEST) mBode.getRequest();
        mPool = TaskPool.getInstance();
		
		mTask = new TaskItem();
		// The task pool calls get() for background work and update() for UI work, forwarding to
		// the overridable hooks.
		mTask.listener = new TaskListener() {
			@Override
			public void get() {
				BaseFragment.this.runTask();
			}
			@Override
			public void update() {
				BaseFragment.this.updateUI();
			}
		};
        trySetupData(savedInstanceState);
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	protected void runTask() {}
	
	protected void updateUI() {}
	
	protected void addAction(String... actions) {
		if (mPresenterReceiver == null)
    		mPresenterReceiver = new PresenterReceiver(this);
    	else
    		mActivity.unregisterReceiver(mPresenterReceiver);
		if (mFilter == null)
			mFilter = new IntentFilter();
    	for (String action : actions) {
			mFilter.addAction(action);
        }
		// Registered on the host activity, so it is unregistered there in onDestroy; a repeated
		// call drops the earlier registration and registers once with the growing filter.
		mActivity.registerReceiver(mPresenterReceiver, mFilter);
	}
	/**
	 * 初始化实体通过IOC标注自动完成View初始化
	 */
	private void iocView() {
		// Only fields declared on the concrete subclass are seen; inherited fields are not.
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// Fields that already hold a value are left alone.
					if (field.get(this) == null) {
						IOC annoView = field
								.getAnnotation(IOC.class);
						if (annoView != null) {
							int annoId = annoView.id();
							// Looked up in the subclass layout, not the progress root; an id
							// missing from that layout leaves the field null.
							field.set(this, mInflaterView.findViewById(annoId));
						}
					}
				} catch (Exception e) {
					// A failing field is logged and the loop goes on with the next one.
					LogUtil.e(BaseFragment.class.getSimpleName()+".iocView", e.getMessage());
				}
			}
		} 
	}
	/**
	 * 子类可以通过按照不同动作处理
	 * @param intent 发送的意图
	 */
	@Override
	public void onReceive(Intent intent) {}
	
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
		if (intent == null)
			intent = new Intent(mActivity,clazz);
		else
			intent.setClass(mActivity,clazz);
		
		startActivity(intent);
		// Finishes the host activity, not just this fragment.
		if (isFinisned)
			mActivity.finish();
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
			intent = new Intent(mActivity,clazz);
		else
			intent.setClass(mActivity,clazz);
		
		// Started through the fragment, so the result is routed to this fragment's
		// onActivityResult.
		startActivityForResult(intent, requestCode);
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
	public void onDestroy() {
		super.onDestroy();
		// Unregistered from the activity it was registered on in addAction.
		if (mPresenterReceiver != null)
			mActivity.unregisterReceiver(mPresenterReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent so it is not attached yet; onActivityCreated adds it to the
		// content container.
		mInflaterView = inflater.inflate(getLayoutResouce(), null);
		// This is the returned root; ensureContent requires progress_container and
		// content_container in it, and the cast below requires progress_wheel to be a
		// ProgressWheel.
		View view = inflater.inflate(R.layout.layout_progress,
                container, false);
        ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(getResources().getColor(barColorResId()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clearing these makes the next ensureContent look the views up in the new root; with
        // mContentView null, the next setContentView appends rather than replaces.
        mContentShown = false;
        mIsContentEmpty = false;
        mEmptyImage = null;
        mEmptyView = null;
        mContentView = null;
        mContentContainer = null;
        mProgressContainer = null;

        super.onDestroyView();
    }
	/**
	 * 设置需要显示的数据内容View
	 * @param v
	 */
	private void setContentView(View v) {
		// Any exception here, including the checks below, is caught and not rethrown to the
		// caller.
		try {
	        ensureContent();
	        if (v == null) {
	            throw new IllegalArgumentException("内容View不能为空");
	        }

	        if (!(mContentContainer instanceof ViewGroup)) {
	            throw new IllegalStateException("不能使用自定义的View容器");
	        }

	        final ViewGroup contentContainer = (ViewGroup)mContentContainer;
	        if (mContentView == null) {
	            contentContainer.addView(v);
	        } else {
	            // The new view takes the old one's position, e.g. index 0 stays index 0 ahead of
	            // the empty view.
	            final int index = contentContainer.indexOfChild(mContentView);
	            contentContainer.removeView(mContentView);
	            contentContainer.addView(v, index);
	        }
	        mContentView = v;

        } catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * 设置在数据为空是的提示语
	 * @param resId
	 */
	public void setEmptyText(int resId) {
        setEmptyText(getString(resId));
    }
	/**
	 * 设置在数据为空是的提示语
	 * @param text
	 */
    public void setEmptyText(CharSequence text) {
    	// -1 means the image is left unchanged.
    	setEmptyTextAndImage(text, -1);
    }
    
    public void setEmptyTextAndImage(CharSequence text, int drawable) {
        try {
			ensureContent();
			if (mEmptyView == null || !(mEmptyView instanceof TextView)) {
	            throw new IllegalStateException("不能使用自定义的View");
	        }

	        ((TextView) mEmptyView).setText(text);
	        // The image is set only for a real resource and only when progress_image is an
	        // ImageView.
	        if (drawable != -1 && mEmptyImage != null && mEmptyImage instanceof ImageView) {
		        ((ImageView)mEmptyImage).setImageResource(drawable);
	        }
		} catch (Exception e) {
			e.getMessage();
		}
    }
    /**
     * 设置内容显示的方式-使用动画
     * @param shown
     */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }
    /**
     * 设置内容显示的方式-非动画
     * @param shown
     */
    public void setContentShownNoAnimation(boolean shown) {
        setContentShown(shown, false);
    }
    /**
     * 设置内容显示的方式
     * @param shown
     * @param animate
     */
    private void setContentShown(boolean shown, boolean animate) {
    	
    	try {
			ensureContent();
			// Nothing happens if already in the requested state, so repeated calls don't restart
			// the fades.
			if (mContentShown == shown) {
	            return;
	        }    
	        mContentShown = shown;
	        if (shown) {
	            if (animate) {
	                // Showing: progress fades out while content fades in; the visibility switch
	                // follows immediately.
	                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
	                        getActivity(), android.R.anim.fade_out));
	                mContentContainer.startAnimation(AnimationUtils.loadAnimation(
	                        getActivity(), android.R.anim.fade_in));
	            } else {
	                // Stops any running fade so it does not play over the immediate visibility
	                // change.
	                mProgressContainer.clearAnimation();
	                mContentContainer.clearAnimation();
	            }
	            mProgressContainer.setVisibility(View.GONE);
	            mContentContainer.setVisibility(View.VISIBLE);
	        } else {
	            if (animate) {
	                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
	                        getActivity(), android.R.anim.fade_in));
	                mContentContainer.startAnimation(AnimationUtils.loadAnimation(
	                        getActivity(), android.R.anim.fade_out));
	            } else {
	                mProgressContainer.clearAnimation();
	                mContentContainer.clearAnimation();
	            }
	            mProgressContainer.setVisibility(View.VISIBLE);
	            mContentContainer.setVisibility(View.GONE);
	        }
		} catch (Exception e) {
			e.getMessage();
		}
    }
    /**
     * 判断当前是否数据为空
     * @return
     */
    public boolean isContentEmpty() {
        // Changed only by a successful setContentEmpty and reset in onDestroyView.
        return mIsContentEmpty;
    }
    /**
     * 设置当前是否为空
     * @param isEmpty
     */
    public void setContentEmpty(boolean isEmpty) {
    	try {
			ensureContent();
			// setContentView must have run first, which onActivityCreated does.
			if (mContentView == null) {
	            throw new IllegalStateException("内容必须先初始化");
	        }
	        if (isEmpty) {
	            // Both views are used without null checks, so the layout needs android.R.id.empty
	            // and progress_image; otherwise the flag below is not updated.
	            mEmptyView.setVisibility(View.VISIBLE);
	            mEmptyImage.setVisibility(View.VISIBLE);
	            mContentView.setVisibility(View.GONE);
	        } else {
	            mEmptyView.setVisibility(View.GONE);
	            mContentView.setVisibility(View.VISIBLE);
	            mEmptyImage.setVisibility(View.GONE);
	        }
	        mIsContentEmpty = isEmpty;
		} catch (Exception e) {
			e.getMessage();
		}
    }
    /**
     * 实例化
     */
    private void ensureContent() {
        // Once both containers are cached, lookups are skipped until onDestroyView clears them.
        if (mContentContainer != null && mProgressContainer != null) {
            return;
        }

        // getView is non-null only between onCreateView and onDestroyView, so every visibility
        // method is only valid in that window.
        View root = getView();
        if (root == null) {
        	throw new IllegalStateException("内容View未创建");
        }
        mProgressContainer = root.findViewById(R.id.progress_container);
        if (mProgressContainer == null) 
        	throw new RuntimeException("你的进度界面id必须为progress_container");
        mContentContainer = root.findViewById(R.id.content_container);
        if (mContentContainer == null) 
        	throw new RuntimeException("你的进度界面id必须为content_container");

        mEmptyView = root.findViewById(android.R.id.empty);
        mEmptyImage = root.findViewById(R.id.progress_image);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Worked case: mContentShown is set true, then with no content yet setContentShown(false,
        // false) sees a change and shows progress without animation.
        mContentShown = true;
        if (mContentView == null) {
            setContentShown(false, false);
        }
    }
	@Override
	public void onClick(View v) {}
	
}
