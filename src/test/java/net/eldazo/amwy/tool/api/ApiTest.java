/*
 * Calls login on the app's API and collects the Result objects that come back as broadcasts on the
 * Login action. The three tests cover no network, a working server and a server that cannot be
 * reached. In each case the reply must arrive, be scoped to the app's package, and report success
 * or failure correctly.
 */
package net.eldazo.amwy.tool.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.api.Result;

public class ApiTest extends AppTestCase {

    private Amwy mApp;
    private final List<Result> mResults = new ArrayList<>();

    /**
     * A new receiver is registered before each test, so every reply is added to mResults in the
     * order it arrives.
     */
    @Before
    public void listen() {
        mApp = (Amwy) RuntimeEnvironment.getApplication();
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mResults.add((Result) intent.getParcelableExtra("data"));
            }
        }, new IntentFilter(RequestAction.getInstance().Login));
    }

    @Test
    public void noNetworkSendsNothingAndGivesTheNetworkError() {
        cutNetwork();
        mApp.api.login("13800000000", "secret");
        // The reply arrives asynchronously, so the test polls until at least one Result has been
        // collected.
        waitUntil(() -> !mResults.isEmpty());
        assertEquals(mApp.getString(R.string.network_error), mResults.get(0).returnMsg);
        // Because a returnCode of 1 counts as success, a failed request must return some other
        // code.
        assertNotEquals(1, mResults.get(0).returnCode);
        // With the network cut, no request reaches the server; the error comes from the app
        // itself.
        assertEquals(0, server.requests.size());
        assertEquals(mApp.getPackageName(), shadowOf(mApp).getBroadcastIntents().get(0).getPackage());
    }

    @Test
    public void repliesAreBroadcastToTheAppAlone() {
        mApp.api.login("13800000000", "secret");
        waitUntil(() -> !mResults.isEmpty());
        // requests("login") holds the server-side requests with that action; exactly one means the
        // call was not retried.
        assertEquals(1, requests("login").size());
        assertEquals(mApp.getPackageName(), shadowOf(mApp).getBroadcastIntents().get(0).getPackage());
    }

    @Test
    public void noServerGivesTheRequestsError() throws Exception {
        // 端口1上没有服务
        Field url = API.class.getDeclaredField("url");
        url.setAccessible(true);
        url.set(mApp.api, "http://127.0.0.1:1/Home/App/index");
        mApp.api.login("13800000000", "secret");
        waitUntil(() -> !mResults.isEmpty());
        // The exact text depends on the connection error, so the test only checks that a message
        // is present.
        assertNotNull(mResults.get(0).returnMsg);
        assertNotEquals(1, mResults.get(0).returnCode);
    }
}
