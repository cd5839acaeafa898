/*
 * Tests what follows the welcome screen: the guide on first run and login once the first_come flag
 * is stored, and that the guide shows its start button only on its last page, which then opens
 * login.
 */
package net.eldazo.amwy.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.util.PreferenceUtil;

public class WelcomeActivityTest extends AppTestCase {

    /**
     * Builds the welcome screen, advances the main looper by PAUSE_TIME so the delayed move fires,
     * and returns the intent it started.
     */
    private Intent nextScreenAfterWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.PAUSE_TIME));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuide() {
        assertEquals(GuideActivity.class.getName(), nextScreenAfterWelcome().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenLogin() {
        // Storing first_come as true marks an earlier run.
        PreferenceUtil.commitBoolean("first_come", true);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterWelcome().getComponent().getClassName());
    }

    @Test
    public void guideShowsStartOnItsLastPageAndStartOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.start);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.start_viewpager);
        assertEquals(View.GONE, start.getVisibility());

        // Page index 3 shows start and index 2 hides it; idle runs the page-change work posted to
        // the main looper before each check.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, start.getVisibility());

        // The start button is visible again, so the click goes through.
        pager.setCurrentItem(3);
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
