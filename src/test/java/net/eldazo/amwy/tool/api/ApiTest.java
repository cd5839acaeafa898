package net.eldazo.amwy.tool.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.api.Result;
import net.eldazo.connect.Response;
import net.eldazo.connect.StringRequest;
import net.eldazo.connect.VolleyError;
import shopserver.Catalogue;

public class ApiTest extends AppTestCase {

    private Amwy mApp;
    private final List<Result> mResults = new ArrayList<>();

    @Before
    public void listen() {
        mApp = (Amwy) RuntimeEnvironment.getApplication();
        server.table("user").add(Catalogue.row("userID", "7", "username", "13800000000", "password", "secret"));
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mResults.add((Result) intent.getParcelableExtra("data"));
            }
        }, new IntentFilter(RequestAction.getInstance().Login));
    }

    @Test
    public void loginDeliversOneResultWithTheUser() throws Exception {
        mApp.api.login("13800000000", "secret");
        waitUntil(() -> !mResults.isEmpty());
        // 等待可能的第二次投递
        finishRequests();
        assertEquals(1, server.requests.size());
        assertEquals(1, mResults.size());
        assertEquals(1, mResults.get(0).returnCode);
        assertEquals("7", JSON.parseObject(mResults.get(0).returnData).getString("userID"));
    }

    @Test
    public void noNetworkSendsNothingAndGivesTheNetworkError() {
        ConnectivityManager manager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        mApp.api.login("13800000000", "secret");
        waitUntil(() -> !mResults.isEmpty());
        assertEquals(mApp.getString(R.string.network_error), mResults.get(0).returnMsg);
        assertNotEquals(1, mResults.get(0).returnCode);
        assertEquals(0, server.requests.size());
    }

    @Test
    public void noServerGivesTheErrorPath() {
        final List<VolleyError> errors = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"action\":\"login\"}");
        // 端口1上没有服务
        mApp.queue.add(new StringRequest(1, "http://127.0.0.1:1/Home/App/index", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errors.add(error);
            }
        }));
        waitUntil(() -> !errors.isEmpty());
        assertNotNull(errors.get(0).errorMsg());
    }
}
