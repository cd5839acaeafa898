// Stand-in for Baidu's auto-update SDK entry com.baidu.autoupdatesdk.BDAutoUpdateSDK (not served here): the check finds no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BDAutoUpdateSDK {

    private BDAutoUpdateSDK() {
    }

    /**
     * Checks for a newer version of the app and, with none found, shows no dialog and reports the
     * check complete on the main thread.
     */
    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        if (callback == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }
}
