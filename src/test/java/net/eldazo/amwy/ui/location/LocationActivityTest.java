/*
 * Tests the city screen and the city application screen. A relocation replaces the city passed in,
 * and the application then carries and submits that city. An application with no city only shows a
 * toast, and a failed application closes its progress dialog and says why.
 */
package net.eldazo.amwy.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.ui.main.MainActivityTest;

public class LocationActivityTest extends AppTestCase {

    @Test
    public void relocatedCityIsShownAndApplied() {
        Intent intent = new Intent().putExtra("city", "西安市");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("西安市", text(location, R.id.location_city));
        // Stubs this screen's geocoder and simulates a GPS location before relocating is
        // requested.
        MainActivityTest.locateIn(location, "绵阳市");
        location.findViewById(R.id.location_request).performClick();
        waitUntil(() -> "绵阳市".equals(text(location, R.id.location_city)));

        // the application carries the newly located city
        location.findViewById(R.id.other_text).performClick();
        ApplyCityActivity apply = startNext(location);
        assertEquals("绵阳市", text(apply, R.id.city));
        apply.findViewById(R.id.apply_tv).performClick();
        // Waiting first on the applyCity table and then on the toast checks both the stored city
        // and the message that names it.
        waitUntil(() -> server.table("applyCity").size() == 1);
        assertEquals("绵阳市", server.table("applyCity").get(0).getString("city"));
        waitUntil(() -> "申请已提交，绵阳市开通后将通知您".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applyWithoutCityOnlyTips() {
        ApplyCityActivity apply = Robolectric.buildActivity(ApplyCityActivity.class).setup().get();
        apply.findViewById(R.id.apply_tv).performClick();
        assertEquals("当前无定位城市", ShadowToast.getTextOfLatestToast());
        // With no city, no request reaches the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void failedApplyClosesTheDialogAndSaysWhy() {
        ApplyCityActivity apply = Robolectric.buildActivity(ApplyCityActivity.class, new Intent().putExtra("city", "绵阳市")).setup().get();
        cutNetwork();
        apply.findViewById(R.id.apply_tv).performClick();
        // The progress dialog shows at once on click, before the failed request returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
