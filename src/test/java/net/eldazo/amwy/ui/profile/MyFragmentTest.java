/*
 * Checks the profile tab of MainActivity. Once the my-page reply arrives, the tab shows the user's
 * name and counts of collected goods, posted shows and collected videos. Each of its rows must
 * start its own screen. openMyPage is shared with ProfileActivityTest.
 */
package net.eldazo.amwy.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.address.AddressActivity;
import net.eldazo.amwy.ui.collect.CGoodsActivity;
import net.eldazo.amwy.ui.collect.MShowActivity;
import net.eldazo.amwy.ui.custom.CustomActivity;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.amwy.ui.order.OrderActivity;
import net.eldazo.amwy.ui.setting.SettingActivity;
import shopserver.Catalogue;

public class MyFragmentTest extends AppTestCase {

    /** MainActivity on its profile tab, once the my-page reply is shown. */
    static MainActivity openMyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_profile).performClick();
        // The tab's views exist only after the click, so the null check must come before text
        // reads the name. An empty name means the reply has not been shown yet.
        waitUntil(() -> main.findViewById(R.id.user_name) != null
                && text(main, R.id.user_name).length() > 0);
        return main;
    }

    @Test
    public void showsNameAndCountsAndOpensEachRow() {
        String id = loggedInUser();
        server.table("collect").add(Catalogue.row("userId", id, "goodsId", "1"));
        server.table("collect").add(Catalogue.row("userId", id, "goodsId", "2"));
        server.table("show").add(Catalogue.row("id", "9", "videoId", 1, "userId", id));
        // The only video collect belongs to user 0, so the logged-in user's video count must stay
        // at 0.
        server.table("videoCollect").add(Catalogue.row("userId", "0", "videoId", 1)); // 别人的收藏不计
        MainActivity main = openMyPage();
        assertEquals("小明", text(main, R.id.user_name));
        assertEquals("2", text(main, R.id.cproduct_count_tv));
        assertEquals("1", text(main, R.id.cshow_count_tv));
        // Two goods collects, one show and no video collect of their own give 2, 1 and 0.
        assertEquals("0", text(main, R.id.cvideo_count_tv));

        // rows and screens are read by the same index, so row i must start screens[i].
        int[] rows = {R.id.setting_iv, R.id.collect_goods, R.id.posted_posts, R.id.my_oder,
                R.id.manage_account, R.id.manage_address, R.id.custom_goods};
        Class<?>[] screens = {SettingActivity.class, CGoodsActivity.class, MShowActivity.class, OrderActivity.class,
                ProfileActivity.class, AddressActivity.class, CustomActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the start
            // caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
