package net.eldazo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

import net.eldazo.common.IOC;
import net.eldazo.util.LogUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	/**
	 * 上下文
	 */
	protected Context mContext;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, injection and setup happen here rather than in the constructor, so fields a
		// subclass sets after super() are available to trySetupData.
		setContentView(getLayoutResouce());
		iocView();
		trySetupData();
	}

	/**
	 * 初始化实体通过IOC标注自动完成View初始化
	 */
	private void iocView() {
		// Same rules as BaseActivity: only the concrete subclass's own fields, already set fields
		// are left alone, and a missing id leaves the field null.
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					if (field.get(this) == null) {
						IOC annoView = field.getAnnotation(IOC.class);
						if (annoView != null) {
							int annoId = annoView.id();
							field.set(this, findViewById(annoId));
						}
					}
				} catch (Exception e) {
					// A failure on one field is only logged, so the remaining fields are still
					// injected.
					LogUtil.e(BaseDialog.class.getName()+".IOCView", e.getMessage());
				}
			}
		}
	}

	/**
	 * 获取布局资源
	 * @return 布局资源
	 */
	protected abstract int getLayoutResouce();
	/**
	 * 尝试初始化数据
	 */
	protected abstract void trySetupData();

	@Override
	public void onClick(View v) {}

}
