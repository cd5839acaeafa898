/*
 * Checks that a tapped-notification broadcast from JPush starts WelcomeActivity when it carries
 * the extra payload, and starts nothing without it. The tap helper sends the broadcast, lets the
 * main looper deliver it, and reports which activity, if any, the app started.
 */
package net.eldazo.amwy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.ui.welcome.WelcomeActivity;

public class JpushReceiverTest extends AppTestCase {

    /** Sends a tapped-notification broadcast to the app, as JPush does (always with a bundle). */
    private static Intent tap(Application app, boolean withExtra) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Scoping the intent to the app's package means only this app's receivers can get it.
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.ALERT", "新消息");
        if (withExtra)
            intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}");
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so it must be idled before looking for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started activity removes it, so the second tap in the test cannot see
        // an activity started by the first.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationLaunchesTheAppOnlyWithAnExtra() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(tap(app, false));
        assertEquals(WelcomeActivity.class.getName(), tap(app, true).getComponent().getClassName());
    }
}
