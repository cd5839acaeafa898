// Part of the shop server stand-in: the cart, order and payment actions.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;

/**
 * Registers the cart, order and payment actions on the server, each reading and changing the
 * server's in-memory cart and order tables for the user named in the request. Order creation turns
 * cart rows or one product into a goods list, totals rent price times number times inclusive days
 * (a service order takes one rent price), stores the order with state 1 or 5, and takes the used
 * cart rows out of the cart. The payment actions accept only orders still in state 1 or 5 and
 * return the parameters the app passes to its payment SDK.
 */
final class OrderActions {

    // The merchant's payment settings: the same placeholders as the app's tool/wechatutil/Constants.
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_MCH_ID = "YOUR_MCH_ID";
    private static final String WECHAT_API_KEY = "YOUR_API_KEY";
    private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";

    // order states: rent 1 unpaid, 2 not picked up, 3 picked up, 4 returned; service 5 not served, 6 served
    private static final int STATE_NOT_PAY = 1;
    private static final int STATE_NOT_SERVICE = 5;

    private static final String[] CART_FIELDS = {"id", "number", "type", "goodsName", "goodsId", "goodsCover",
            "goodsDeposit", "rentPrice", "start", "end"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private OrderActions() {
    }

    static void register(ShopServer s) {
        s.on("cartList", req -> {
            JSONObject user = s.user(req);
            JSONArray rows = new JSONArray();
            for (JSONObject c : s.find("cart", "userId", user.getString("userID"))) {
                JSONObject row = new JSONObject(true);
                for (String field : CART_FIELDS)
                    row.put(field, c.get(field));
                rows.add(row);
            }
            return rows;
        });

        // one of number, start or end per request
        s.on("cartEdit", req -> {
            JSONObject c = cartRow(s, s.user(req), req.getString("cartId"));
            String start = req.containsKey("start") ? date(req.getString("start")) : c.getString("start");
            String end = req.containsKey("end") ? date(req.getString("end")) : c.getString("end");
            checkPeriod(start, end);
            if (req.containsKey("number")) {
                int number = req.getIntValue("number");
                if (number < 1)
                    throw new ShopServer.Failure("最小购买量为1");
                c.put("number", number);
            }
            c.put("start", start);
            c.put("end", end);
            return new ShopServer.Reply("修改成功", null);
        });

        s.on("cartDel", req -> {
            JSONObject user = s.user(req);
            List<JSONObject> rows = cartRows(s, user, req.getJSONArray("cartId"));
            s.table("cart").removeAll(rows);
            return new ShopServer.Reply("删除成功", null);
        });

        // a rent order from cart rows, which leave the cart
        s.on("orderAdd", req -> {
            JSONObject user = s.user(req);
            List<JSONObject> rows = cartRows(s, user, req.getJSONArray("cartId"));
            JSONArray goodsList = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject c : rows) {
                int number = c.getIntValue("number");
                total = total.add(price(c.getString("rentPrice")).multiply(BigDecimal.valueOf(
                        (long) number * days(c.getString("start"), c.getString("end")))));
                goodsList.add(goods(c, number, c.getString("start"), c.getString("end")));
            }
            JSONObject order = addOrder(s, user, req, 1, STATE_NOT_PAY, total, goodsList);
            s.table("cart").removeAll(rows);
            return new ShopServer.Reply("订单提交成功", orderReply(order));
        });

        // an order of one product: with an end a rent order, without one a service order
        s.on("serviceAdd", req -> {
            JSONObject user = s.user(req);
            JSONObject p = s.first("product", "id", req.getString("goodsId"));
            if (p == null)
                throw new ShopServer.Failure("商品不存在");
            String start = date(req.getString("start"));
            String end = req.getString("end");
            JSONArray goodsList = new JSONArray();
            JSONObject order;
            if (end != null && !end.isEmpty()) {
                end = date(end);
                checkPeriod(start, end);
                goodsList.add(goods(p, 1, start, end));
                BigDecimal total = price(p.getString("rentPrice")).multiply(BigDecimal.valueOf(days(start, end)));
                order = addOrder(s, user, req, 1, STATE_NOT_PAY, total, goodsList);
            } else {
                if (p.getIntValue("type") != 2)
                    throw new ShopServer.Failure("请选择租赁结束时间");
                goodsList.add(goods(p, 1, start, null));
                order = addOrder(s, user, req, 2, STATE_NOT_SERVICE, price(p.getString("rentPrice")), goodsList);
            }
            String note = req.getString("note");
            order.put("note", note == null ? "" : note);
            return new ShopServer.Reply("预定成功", orderReply(order));
        });

        // the user's orders, latest first, of one state if one is sent
        s.on("orderList", req -> {
            JSONObject user = s.user(req);
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject o : s.find("order", "userId", user.getString("userID")))
                if (!req.containsKey("state") || o.getIntValue("state") == req.getIntValue("state"))
                    orders.add(o);
            Collections.reverse(orders);
            return ShopServer.array(orders);
        });

        // cancelling drops an order that is not yet paid or served
        s.on("orderDel", req -> {
            JSONObject user = s.user(req);
            JSONObject order = userOrder(s, user, "orderNum", req.getString("orderNum"));
            if (!unpaid(order))
                throw new ShopServer.Failure("该订单不能取消");
            s.table("order").remove(order);
            return new ShopServer.Reply("订单已取消", null);
        });

        s.on("alipayDo", req -> {
            JSONObject order = payableOrder(s, req);
            JSONObject data = new JSONObject(true);
            data.put("_input_charset", "utf-8");
            data.put("body", goodsNames(order, "，"));
            data.put("notify_url", s.url() + "/Home/Pay/alipayNotify");
            data.put("out_trade_no", order.getString("orderNum"));
            data.put("partner", ALIPAY_PARTNER);
            data.put("payment_type", 1);
            data.put("seller_id", ALIPAY_SELLER);
            data.put("service", "mobile.securitypay.pay");
            data.put("sign_type", "RSA");
            data.put("subject", order.getJSONArray("goodsList").getJSONObject(0).getString("goodsName")
                    + (order.getJSONArray("goodsList").size() > 1 ? "等" : ""));
            data.put("total_fee", order.getString("total"));
            return data;
        });

        // a prepay order for WeChat Pay, signed with the merchant key
        s.on("wechatPay", req -> {
            JSONObject order = payableOrder(s, req);
            // The prepay id is made here from random bytes, whereas in WeChat Pay a prepay id is
            // issued by WeChat's unified-order API, so WeChat does not know this one.
            String prepayId = "wx" + randomHex(14);
            order.put("prepayId", prepayId);
            JSONObject data = new JSONObject(true);
            data.put("appid", WECHAT_APP_ID);
            data.put("noncestr", randomHex(16));
            data.put("package", "Sign=WXPay");
            data.put("partnerid", WECHAT_MCH_ID);
            data.put("prepayid", prepayId);
            data.put("timestamp", ShopServer.now());
            StringBuilder signed = new StringBuilder();
            for (String key : data.keySet())
                signed.append(key).append('=').append(data.getString(key)).append('&');
            signed.append("key=").append(WECHAT_API_KEY);
            data.put("sign", md5(signed.toString()).toUpperCase());
            return data;
        });

        // paid only once the order has left its unpaid state
        s.on("returnWeChatPay", req -> {
            JSONObject order = userOrder(s, s.user(req), "id", req.getString("orderId"));
            if (unpaid(order))
                throw new ShopServer.Failure("订单未支付");
            return new ShopServer.Reply("支付成功", null);
        });
    }

    private static JSONObject cartRow(ShopServer s, JSONObject user, String cartId) throws ShopServer.Failure {
        for (JSONObject c : s.find("cart", "userId", user.getString("userID")))
            if (c.getString("id").equals(cartId))
                return c;
        throw new ShopServer.Failure("购物车中没有该商品");
    }

    private static List<JSONObject> cartRows(ShopServer s, JSONObject user, JSONArray cartIds) throws ShopServer.Failure {
        if (cartIds == null || cartIds.isEmpty())
            throw new ShopServer.Failure("您还没有选择商品哦");
        Set<String> ids = new HashSet<>();
        for (Object id : cartIds)
            ids.add(String.valueOf(id));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids)
            rows.add(cartRow(s, user, id));
        return rows;
    }

    private static JSONObject goods(JSONObject from, int number, String start, String end) {
        JSONObject goods = Catalogue.row("goodsId", from.containsKey("goodsId") ? from.getString("goodsId") : from.getString("id"),
                "goodsName", from.getString("goodsName"), "goodsCover", from.getString("goodsCover"),
                "rentPrice", from.getString("rentPrice"), "number", number,
                "goodsDeposit", from.getString("goodsDeposit"), "start", start);
        if (end != null)
            goods.put("end", end);
        return goods;
    }

    private static JSONObject addOrder(ShopServer s, JSONObject user, JSONObject req, int type, int state,
                                       BigDecimal total, JSONArray goodsList) throws ShopServer.Failure {
        String name = ShopServer.required(req, "name", "请选择收货地址");
        String mobile = ShopServer.required(req, "mobile", "请选择收货地址");
        String address = ShopServer.required(req, "address", "请选择收货地址");
        int id = s.nextId();
        String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject order = Catalogue.row("id", String.valueOf(id), "orderNum", orderNum,
                "userId", user.getString("userID"), "type", type, "state", state,
                "total", total.setScale(2, RoundingMode.HALF_UP).toPlainString(), "name", name, "mobile", mobile,
                "address", address, "addtime", Long.parseLong(ShopServer.now()), "goodsList", goodsList);
        s.table("order").add(order);
        return order;
    }

    private static JSONObject orderReply(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getString("id"));
        data.put("orderNum", order.getString("orderNum"));
        return data;
    }

    /** The user's order whose field has the value, or a Failure. */
    private static JSONObject userOrder(ShopServer s, JSONObject user, String field, String value) throws ShopServer.Failure {
        for (JSONObject o : s.find("order", "userId", user.getString("userID")))
            if (o.getString(field).equals(value))
                return o;
        throw new ShopServer.Failure("订单不存在");
    }

    /** The user's order named by orderId (and orderNum if sent) that is still to be paid. */
    private static JSONObject payableOrder(ShopServer s, JSONObject req) throws ShopServer.Failure {
        JSONObject order = userOrder(s, s.user(req), "id", req.getString("orderId"));
        String orderNum = req.getString("orderNum");
        if (orderNum != null && !orderNum.equals(order.getString("orderNum")))
            throw new ShopServer.Failure("订单不存在");
        if (!unpaid(order))
            throw new ShopServer.Failure("该订单已支付");
        return order;
    }

    private static boolean unpaid(JSONObject order) {
        int state = order.getIntValue("state");
        return state == STATE_NOT_PAY || state == STATE_NOT_SERVICE;
    }

    private static String goodsNames(JSONObject order, String separator) {
        StringBuilder names = new StringBuilder();
        for (Object g : order.getJSONArray("goodsList")) {
            if (names.length() > 0)
                names.append(separator);
            names.append(((JSONObject) g).getString("goodsName"));
        }
        return names.toString();
    }

    /** A rental may not end before it starts (yyyy-MM-dd dates). */
    static void checkPeriod(String start, String end) throws ShopServer.Failure {
        if (start.compareTo(end) > 0)
            throw new ShopServer.Failure("租赁结束时间不能早于开始时间");
    }

    /** A yyyy-MM-dd date, or a Failure. */
    private static String date(String value) throws ShopServer.Failure {
        try {
            return LocalDate.parse(value == null ? "" : value.trim()).toString();
        } catch (DateTimeParseException e) {
            throw new ShopServer.Failure("请选择正确的时间");
        }
    }

    /** Days rented, counting the first and the last day. */
    private static long days(String start, String end) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end));
        return days < 0 ? 0 : days + 1;
    }

    private static BigDecimal price(String value) {
        try {
            return new BigDecimal(value == null ? "0" : value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
