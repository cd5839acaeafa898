/*
 * Tests that the protocol screen loads the agreement page from the app's assets into its WebView,
 * and that this asset really exists.
 */
package net.eldazo.amwy.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;

public class ProtocolActivityTest extends AppTestCase {

    @Test
    public void loadsTheBundledAgreement() throws Exception {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        WebView web = (WebView) protocol.findViewById(R.id.protocol_wv);
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        // the asset is in the app
        protocol.getAssets().open("protocol.html").close();
    }
}
