// Stand-in for Baidu's auto-update SDK callback com.baidu.autoupdatesdk.UICheckUpdateCallback (not served here).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    /** Called once when the update check has ended, whatever it found. */
    void onCheckComplete();
}
