package net.eldazo.amwy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import shopserver.Catalogue;
import shopserver.ShopServer;

/** Orders stored on the shop server as its orderAdd / serviceAdd store them, and the way to pay them. */
final class OrderRows {

    private OrderRows() {
    }

    /** An order of one goods of the given type (1 rent, 2 service) and state; returns the row. */
    static JSONObject add(ShopServer server, String userId, int type, int state) {
        // Every order gets a new id, and the id ends its orderNum, so numbers differ within one
        // test.
        int id = server.nextId();
        JSONArray goods = new JSONArray();
        // One goods row; its rentPrice of 120 is what list rows show as the price.
        goods.add(Catalogue.row("goodsId", "1", "goodsName", "白色长款礼服", "goodsCover", "/Uploads/goods/1.jpg",
                "rentPrice", "120", "number", 2, "goodsDeposit", "500", "start", "2024-03-01", "end", "2024-03-03"));
        // The total is the same 720.00 whatever the type and state.
        JSONObject order = Catalogue.row("id", String.valueOf(id), "orderNum", "20240301120000" + id, "userId", userId,
                "type", type, "state", state, "total", "720.00", "name", "张三", "mobile", "13900000000",
                "address", "四川省成都市人民路1号", "addtime", 1709265600L, "goodsList", goods);
        server.table("order").add(order);
        return order;
    }

    /** The screen asked to open ChoosePayActivity for this order. */
    static void assertOpensPay(Activity from, JSONObject order) {
        // Takes the next started activity off the queue, so call once per expected start.
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("id"), pay.getStringExtra("orderId"));
        assertEquals(order.getString("orderNum"), pay.getStringExtra("orderNum"));
    }
}
