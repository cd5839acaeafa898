/*
 * Adapts a BroadcastReceiver to a one-method callback, so a page can handle result broadcasts
 * without subclassing the receiver.
 */
package net.eldazo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收接口结果的广播，交给注册它的界面处理
 */
public class PresenterReceiver extends BroadcastReceiver {

	private ReceiveResult mReceiveResult;

	public PresenterReceiver(ReceiveResult receiveResult) {
		this.mReceiveResult = receiveResult;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The Context is dropped and only the Intent is forwarded.
		mReceiveResult.onReceive(intent);
	}

	/**
	 * 广播结果回调
	 */
	public interface ReceiveResult {
		void onReceive(Intent intent);
	}
}
