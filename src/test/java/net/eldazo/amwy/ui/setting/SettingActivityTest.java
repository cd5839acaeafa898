/*
 * Tests for the settings screen: clearing the cache folder, logging out from the profile tab, the
 * rows that open other screens, and destroying a second copy of the screen.
 */
package net.eldazo.amwy.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.login.LoginActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.register.RegisterActivity;

public class SettingActivityTest extends AppTestCase {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the row and returns the class of the activity it started; getNextStartedActivity
     * takes the intent off Robolectric's queue, so consecutive calls each see only the intent from
     * their own click.
     */
    private static String opened(SettingActivity setting, int row) {
        setting.findViewById(row).performClick();
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        SettingActivity setting = open();
        File cache = setting.getCacheDir();
        // Two files of 3 and 1 bytes, so a non-empty cache exists before the clear.
        Files.write(new File(cache, "a.tmp").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(cache, "b.tmp").toPath(), new byte[]{4});

        setting.findViewById(R.id.setting_clear_cache).performClick();
        assertEquals(0, cache.listFiles().length);
        assertEquals("已经清除啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromMyTabClearsPrefsClosesMainAndOpensLogin() {
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab is opened first, because that tab's page holds setting_iv.
        main.findViewById(R.id.radio_profile).performClick();
        main.findViewById(R.id.setting_iv).performClick();
        SettingActivity setting = startNext(main);

        setting.findViewById(R.id.setting_logout).performClick();
        // Logout must leave the bode_preference store with no entries at all.
        assertTrue(setting.getSharedPreferences("bode_preference", Context.MODE_PRIVATE).getAll().isEmpty());
        // Both screens must be finishing: logout also closes the main screen that opened settings.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity setting = open();
        setting.findViewById(R.id.setting_set_psd).performClick();
        Intent reset = shadowOf(setting).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
        // The default is true, so the check passes only when isReg is present and false.
        assertFalse(reset.getBooleanExtra("isReg", true));

        assertEquals(ProtocolActivity.class.getName(), opened(setting, R.id.setting_agreement));
        assertEquals(AboutActivity.class.getName(), opened(setting, R.id.setting_about));
        // The about screen is built separately, only to check its title.
        assertEquals("关于我们", text(Robolectric.buildActivity(AboutActivity.class).setup().get(), R.id.title_text));
        assertEquals(FeedBackActivity.class.getName(), opened(setting, R.id.setting_feed_back));
    }

    @Test
    public void closingASecondCopyOfAScreenLeavesTheFirstOpen() {
        SettingActivity first = open();
        // A second settings screen goes through its full lifecycle to destroy; the first must not
        // be finished as a side effect.
        Robolectric.buildActivity(SettingActivity.class).setup().destroy();
        assertFalse(first.isFinishing());
    }
}
