/*
 * Links a RadioGroup to a set of fragments in one container. Each checked change maps the button
 * to its position among the group's RadioButtons. One transaction then shows that fragment, adding
 * it the first time, and hides every other added one. Fragments are only hidden, never removed, so
 * their state survives switching, and the optional OnCheckedListener gets the position after
 * commit() is called.
 */
package net.eldazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup与Fragment的切换适配：第i个RadioButton选中时在容器中显示第i个Fragment。
 * Fragment首次选中时添加，之后只做显示/隐藏，不会重新创建。
 */
public class FragmentAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> mFragments;
	private int mContainerId;
	private FragmentManager mFragmentManager;
	/**
	 * 对应位置的Fragment是否已由本适配器添加到容器
	 */
	private boolean[] mAdded;
	private OnCheckedListener mCheckedListener;

	/**
	 * @param activity 宿主Activity
	 * @param fragments 与RadioButton顺序一致的Fragment
	 * @param containerId 显示Fragment的容器id
	 * @param radioGroup 切换用的RadioGroup
	 * @param fragmentManager 用于添加/显示/隐藏Fragment的管理器
	 */
	public FragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup radioGroup, FragmentManager fragmentManager) {
		this.mFragments = fragments;
		this.mContainerId = containerId;
		this.mFragmentManager = fragmentManager;
		this.mAdded = new boolean[fragments.size()];
		// This replaces any listener the group had, and a button already checked now fires no
		// event, so no fragment shows until the check changes.
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = indexOfRadio(group, checkedId);
		// A clearCheck (id -1) or a button beyond the list's end changes nothing and notifies no
		// one.
		if (index < 0 || index >= mFragments.size())
			return;
		showFragment(index);
		if (mCheckedListener != null)
			mCheckedListener.onChecked(index);
	}

	/**
	 * 选中的RadioButton在组内RadioButton中的位置，未找到返回-1
	 */
	private int indexOfRadio(RadioGroup group, int checkedId) {
		int index = 0;
		// Only RadioButton children are counted; e.g. with children button, divider, button and
		// the last one checked, the index is 1.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				if (child.getId() == checkedId)
					return index;
				index++;
			}
		}
		return -1;
	}

	/**
	 * 显示第index个Fragment并隐藏其余已添加的Fragment
	 */
	private void showFragment(int index) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment fragment = mFragments.get(i);
			// Tracked here as well as through isAdded(), since a commit from an earlier click
			// may still be pending when the next one comes.
			boolean added = mAdded[i] || fragment.isAdded();
			if (i == index) {
				if (added) {
					ft.show(fragment);
				} else {
					ft.add(mContainerId, fragment);
					mAdded[i] = true;
				}
			} else if (added) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	/**
	 * 设置选中切换的监听
	 */
	public void setCheckedListener(OnCheckedListener listener) {
		this.mCheckedListener = listener;
	}

	/**
	 * 选中切换监听
	 */
	public interface OnCheckedListener {
		/**
		 * @param index 选中的位置
		 */
		void onChecked(int index);
	}

}
