/*
 * Follows QuickOrderCommitActivity for a service booked with a start time and no end. The screen
 * asks for a default address and takes one from the address picker. It then adds the typed note
 * and, on commit, stores a state-5 order on the server and starts ChoosePayActivity for it.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Address;
import net.eldazo.amwy.temp.Product;

public class QuickOrderCommitActivityTest extends AppTestCase {

    @Test
    public void aServiceWithoutEndBecomesAServiceOrderToPay() {
        loggedInUser();
        Intent intent = new Intent().putExtra("goodsId", "7").putExtra("isService", true)
                .putExtra("startTime", "2024-03-01").putExtra("goods", new Product());
        QuickOrderCommitActivity quick = Robolectric.buildActivity(QuickOrderCommitActivity.class, intent).setup().get();
        // The single request is the default-address lookup; no address is stored yet, so the
        // picker has to supply one.
        waitUntil(() -> server.requests.size() == 1);   // addressDft: none

        // the address from the picker, request code 1
        quick.findViewById(R.id.choose_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(quick).getNextStartedActivityForResult();
        // The picker's result is routed by this request code, so it must equal the constant the
        // activity declares.
        assertEquals(QuickOrderCommitActivity.REQUEST_CHOOSE_ADDRESS, pick.requestCode);
        Address chosen = new Address();
        chosen.name = "李四";
        chosen.mobile = "13700000000";
        chosen.area = "重庆市";
        chosen.address = "解放碑2号";
        // Delivers the picked Address with RESULT_OK, as the picker would.
        shadowOf(quick).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", chosen));

        ((EditText) quick.findViewById(R.id.extra_et)).setText("上午拍摄");
        quick.findViewById(R.id.quick_commit_order_tv).performClick();
        waitUntil(quick::isFinishing);
        JSONObject order = server.table("order").get(0);
        // State 5 is the state that OrderRentActivityTest shows the service screen listing on its
        // first page, as not yet served.
        assertEquals(5, order.getIntValue("state"));
        // The stored address is the area directly followed by the street, with nothing between
        // them.
        assertEquals("重庆市解放碑2号", order.getString("address"));
        assertEquals("上午拍摄", order.getString("note"));
        OrderRows.assertOpensPay(quick, order);
    }
}
