/*
 * Tests the main screen. Switching tabs hides and shows fragments that are kept, not recreated.
 * The home tab shows the seeded act goods, new goods and banners, and routes taps to the goods,
 * service, act and category screens. Picking a city saves it and reloads home, and location
 * decides the city the city screen shows. locateIn is shared with other tests: it reaches the
 * screen's location provider by reflection, stubs its geocoder with one address and simulates a
 * GPS location.
 */
package net.eldazo.amwy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Banner;
import net.eldazo.amwy.ui.act.ActActivity;
import net.eldazo.amwy.ui.goods.GoodsDetActivity;
import net.eldazo.amwy.ui.goods.ServingDetActivity;
import net.eldazo.amwy.ui.location.LocationActivity;
import net.eldazo.widget.ImagePager;

public class MainActivityTest extends AppTestCase {

    /** A GPS fix, and the screen's own provider's geocoder answering it with the city. */
    public static void locateIn(Object screen, String city) {
        // Two reflective reads, first the provider in mLocationProvider and then its mGeocoder, so
        // the stub answers the same geocoder the screen queries.
        Geocoder geocoder = field(field(screen, "mLocationProvider"), "mGeocoder");
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // Every reverse lookup then returns this one address, whose locality is the city.
        shadowOf(geocoder).setFromLocation(List.of(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) ((Context) screen).getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands this location to the location manager's listeners.
        shadowOf(lm).simulateLocation(fix);
    }

    private static Fragment tab(MainActivity main, int radioId) {
        return pagerPage(main, R.id.container, radioId);
    }

    private static String started(MainActivity main, String extra) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Joins the class name and one extra with a space, for example the goods screen's class
        // name followed by " 1".
        return next.getComponent().getClassName() + " " + next.getExtras().get(extra);
    }

    @Test
    public void tabsShowTheirFragmentAndKeepTheOthers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = tab(main, R.id.radio_main);
        assertEquals(MainFragment.class, home.getClass());
        assertEquals(View.VISIBLE, home.getView().getVisibility());

        main.findViewById(R.id.radio_show).performClick();
        // The home view is set to GONE rather than removed.
        assertEquals(View.GONE, home.getView().getVisibility());
        assertEquals(View.VISIBLE, tab(main, R.id.radio_show).getView().getVisibility());

        main.findViewById(R.id.radio_main).performClick();
        // assertSame proves the home fragment is reused, not rebuilt.
        assertSame(home, tab(main, R.id.radio_main));
        assertEquals(View.VISIBLE, home.getView().getVisibility());
        assertEquals(View.GONE, tab(main, R.id.radio_show).getView().getVisibility());
    }

    @Test
    public void homeShowsTheSeedAndTapsOpenDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) tab(main, R.id.radio_main);
        RecyclerView grid = main.findViewById(R.id.activity_recycler);
        // The expected counts come from the server's own tables, so they follow the seed.
        int acts = server.find("product", "isAct", 1).size();
        waitUntil(() -> grid.getChildCount() == acts);
        // The new-goods adapter is read by reflection and compared by item count.
        RecyclerView.Adapter<?> newGoods = field(home, "mPremiereAdapter");
        assertEquals(server.find("product", "isNew", 1).size(), newGoods.getItemCount());
        ImagePager ad = main.findViewById(R.id.ad_image_pager);
        assertEquals(server.table("banner").size(), ad.getViewPagerChildNum());

        // actGoods: 1 2 4 5 7 8; goods 1 is type 1, goods 7 type 2
        grid.getChildAt(0).performClick();
        assertEquals(GoodsDetActivity.class.getName() + " 1", started(main, "goodsId"));
        // Child 4 is goods 7 in the act order; as a type 2 goods it opens the service screen.
        grid.getChildAt(4).performClick();
        assertEquals(ServingDetActivity.class.getName() + " 7", started(main, "goodsId"));

        ad.findViewById(1).performClick(); // the second banner's page
        Intent act = shadowOf(main).getNextStartedActivity();
        assertEquals(ActActivity.class.getName(), act.getComponent().getClassName());
        assertEquals("儿童摄影周", ((Banner) act.getSerializableExtra("banner")).title);

        main.findViewById(R.id.activity_more).performClick();
        // The more link starts the category screen with state 3.
        assertEquals("net.eldazo.amwy.ui.category.CategoryDetActivity 3", started(main, "state"));
    }

    @Test
    public void pickedCityIsSavedAndHomeReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This first request is the baseline, so a count of 2 homePage requests below means home
        // reloaded after the city change.
        waitUntil(() -> server.requests.size() == 1);
        main.findViewById(R.id.choose_area).performClick();
        LocationActivity location = startNext(main);
        RecyclerView cities = location.findViewById(R.id.city_recycler);
        // Three cities are listed; the second is saved as city 2 and then shown by name on the
        // main screen.
        waitUntil(() -> cities.getChildCount() == 3);

        cities.getChildAt(1).performClick();
        // The choice is stored under city in the bode_preference shared preferences.
        assertEquals(2, location.getSharedPreferences("bode_preference", Context.MODE_PRIVATE).getInt("city", 0));
        assertTrue(location.isFinishing());
        TextView area = main.findViewById(R.id.choose_area);
        waitUntil(() -> "重庆市".contentEquals(area.getText()));
        waitUntil(() -> requests("homePage").size() == 2);
    }

    @Test
    public void locatedCityGoesToTheCityScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        locateIn(main, "成都市");
        // mCity takes the geocoder's locality.
        waitUntil(() -> "成都市".equals(main.mCity));

        main.findViewById(R.id.choose_area).performClick();
        LocationActivity location = startNext(main);
        assertEquals("成都市", text(location, R.id.location_city));
    }

    @Test
    public void noLocationShowsLocateFailed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sixteen seconds of looper time with no location lets locating give up, leaving mCity
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(main.mCity);

        main.findViewById(R.id.choose_area).performClick();
        LocationActivity location = startNext(main);
        // With no city, the city screen shows the locate-failed text.
        assertEquals("定位失败", text(location, R.id.location_city));

        // locating again finds nothing either: the progress dialog closes when it gives up
        location.findViewById(R.id.location_request).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
