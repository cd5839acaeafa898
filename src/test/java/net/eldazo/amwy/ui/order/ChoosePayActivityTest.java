/*
 * Drives ChoosePayActivity for one stored unpaid rent order through its Alipay and WeChat paths.
 * The tests check what the screen asks the server, what it shows and whether it closes. Each test
 * builds the screen with payForAnOrder. The Alipay outcome comes from the static answer set on
 * PayTask; the WeChat outcome comes from the server's reply after the screen resumes.
 */
package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.amwy.AppTestCase;
import net.eldazo.amwy.R;
import net.eldazo.amwy.wxapi.WXPayEntryActivity;

public class ChoosePayActivityTest extends AppTestCase {

    private JSONObject order;

    /**
     * Stores an order of type 1 in state 1 for the logged-in user. It then starts the screen with
     * the same orderId and orderNum extras that OrderRows.assertOpensPay expects other screens to
     * send.
     */
    private ActivityController<ChoosePayActivity> payForAnOrder() {
        order = OrderRows.add(server, loggedInUser(), 1, 1);
        Intent intent = new Intent().putExtra("orderId", order.getString("id")).putExtra("orderNum", order.getString("orderNum"));
        return Robolectric.buildActivity(ChoosePayActivity.class, intent).setup();
    }

    @Test
    public void alipayUnpaidKeepsTheScreen() {
        ChoosePayActivity pay = payForAnOrder().get();
        pay.findViewById(R.id.pay_alipay).performClick();
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone would not show that the server was asked; the last request's action
        // proves the Alipay request went out.
        assertEquals("alipayDo", lastRequest().getString("action"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayPaidNotifiesTheOrdersAndCloses() {
        ChoosePayActivity pay = payForAnOrder().get();
        // PayTask's answer is set on the class, so the finally puts back 6001 even when the wait
        // fails. Without it, the paying answer would carry into later tests.
        PayTask.setAnswer("9000");
        try {
            pay.findViewById(R.id.pay_alipay).performClick();
            waitUntil(pay::isFinishing);
        } finally {
            PayTask.setAnswer("6001");
        }
        // A paid order must broadcast Notify_Order_Update, the same action that
        // OrderRentActivityTest sends to make the order lists reload.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Notify_Order_Update".equals(i.getAction())));
    }

    @Test
    public void wechatCancelledStaysAfterTheCheck() {
        ActivityController<ChoosePayActivity> controller = payForAnOrder();
        ChoosePayActivity pay = controller.get();
        pay.findViewById(R.id.pay_wechat).performClick();
        // The WeChat screen starts asynchronously, so peek is used to wait without consuming the
        // intent that the next line reads.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // back from WeChat, the screen asks the server whether the order is paid
        controller.pause().resume();
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("returnWeChatPay", lastRequest().getString("action"));
        assertFalse(pay.isFinishing());
    }
}
