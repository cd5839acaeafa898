// Part of the shop server stand-in: the category and goods actions.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsActions {

    /** Rows per page of goodsList and userCollect: 4, so the seed's 8 products fill two pages. */
    static final int PAGE_SIZE = 4;

    private GoodsActions() {
    }

    static void register(ShopServer s) {
        // type 0: goods categories, type 2: custom request tags
        s.on("categoryList", req -> {
            return ShopServer.array(s.find("category", "type", req.getIntValue("type")));
        });

        // page; sex 0 all / 1 boys / 2 girls (only goods of that sex); type 1 sales / 2 price / 3 price up / 4 price down;
        // start/end rent price bounds (the app sends end only with start); brandId; catId, or state
        // 2 new / 3 activity goods. Past the last page: an empty list.
        s.on("goodsList", req -> {
            List<JSONObject> rows = new ArrayList<>();
            int sex = req.getIntValue("sex");
            int state = req.getIntValue("state");
            for (JSONObject p : s.table("product")) {
                if (p.getIntValue("isSale") != 1)
                    continue;
                if (sex != 0 && !String.valueOf(sex).equals(p.getString("goodsSex")))
                    continue;
                if (req.containsKey("start") && req.getIntValue("start") >= 0
                        && price(p) < req.getIntValue("start"))
                    continue;
                if (req.containsKey("end") && req.getIntValue("end") >= 0
                        && price(p) > req.getIntValue("end"))
                    continue;
                if (req.containsKey("brandId") && !req.getString("brandId").equals(p.getString("brandID")))
                    continue;
                if (req.containsKey("catId") && !req.getString("catId").equals(p.getString("catID")))
                    continue;
                if (state == 2 && p.getIntValue("isNew") != 1)
                    continue;
                if (state == 3 && p.getIntValue("isAct") != 1)
                    continue;
                rows.add(p);
            }
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(GoodsActions::price);
            switch (req.getIntValue("type")) {
                case 1: // sales: pieces ordered, then popularity
                    rows.sort(Comparator.comparingInt((JSONObject p) -> sold(s, p))
                            .thenComparingInt(p -> p.getIntValue("goodsMoods")).reversed());
                    break;
                case 2:
                case 3:
                    rows.sort(byPrice);
                    break;
                case 4:
                    rows.sort(byPrice.reversed());
                    break;
                default:
                    break;
            }
            return page(rows, req.getIntValue("page"));
        });

        s.on("brandList", req -> ShopServer.array(s.table("brand")));

        s.on("goodsDetail", req -> {
            JSONObject p = s.first("product", "id", req.getString("goodsId"));
            if (p == null)
                throw new ShopServer.Failure("商品不存在");
            return (JSONObject) p.clone();
        });

        s.on("collectUser", req -> {
            JSONObject user = s.user(req);
            String goodsId = req.getString("goodsId");
            if (s.first("product", "id", goodsId) == null)
                throw new ShopServer.Failure("商品不存在");
            String userId = user.getString("userID");
            for (JSONObject c : s.find("collect", "userId", userId))
                if (goodsId.equals(c.getString("goodsId")))
                    throw new ShopServer.Failure("您已经收藏过该商品");
            s.table("collect").add(Catalogue.row("userId", userId, "goodsId", goodsId, "addtime", ShopServer.now()));
            return new ShopServer.Reply("收藏成功", null);
        });

        // One row per goods and rental period; the same goods and dates again add to its number.
        s.on("addCart", req -> {
            JSONObject user = s.user(req);
            JSONObject p = s.first("product", "id", req.getString("goodsId"));
            if (p == null)
                throw new ShopServer.Failure("商品不存在");
            String start = req.getString("start");
            String end = req.getString("end");
            if (start == null || start.isEmpty() || end == null || end.isEmpty())
                throw new ShopServer.Failure("请选择租赁时间");
            OrderActions.checkPeriod(start, end);
            int number = req.containsKey("number") ? req.getIntValue("number") : 1;
            if (number < 1)
                throw new ShopServer.Failure("数量不正确");
            String userId = user.getString("userID");
            for (JSONObject c : s.find("cart", "userId", userId)) {
                if (p.getString("id").equals(c.getString("goodsId")) && start.equals(c.getString("start"))
                        && end.equals(c.getString("end"))) {
                    c.put("number", c.getIntValue("number") + number);
                    return new ShopServer.Reply("添加成功", (JSONObject) c.clone());
                }
            }
            JSONObject row = Catalogue.row("id", s.nextId(), "userId", userId, "goodsId", p.getString("id"),
                    "number", number, "type", p.getIntValue("type"), "goodsName", p.getString("goodsName"),
                    "goodsCover", p.getString("goodsCover"), "goodsDeposit", p.getString("goodsDeposit"),
                    "rentPrice", p.getString("rentPrice"), "start", start, "end", end);
            s.table("cart").add(row);
            return new ShopServer.Reply("添加成功", (JSONObject) row.clone());
        });

        // The user's collected goods, latest first, as products.
        s.on("userCollect", req -> {
            JSONObject user = s.user(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.find("collect", "userId", user.getString("userID"))) {
                JSONObject p = s.first("product", "id", c.getString("goodsId"));
                if (p != null)
                    rows.add(0, p);
            }
            return page(rows, req.getIntValue("page"));
        });
    }

    private static double price(JSONObject product) {
        try {
            return Double.parseDouble(product.getString("rentPrice"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Pieces of this goods in all stored orders. */
    private static int sold(ShopServer s, JSONObject product) {
        int count = 0;
        for (JSONObject order : s.table("order")) {
            JSONArray goods = order.getJSONArray("goodsList");
            if (goods == null)
                continue;
            for (int i = 0; i < goods.size(); i++) {
                JSONObject g = goods.getJSONObject(i);
                if (product.getString("id").equals(g.getString("goodsId")))
                    count += g.containsKey("number") ? g.getIntValue("number") : 1;
            }
        }
        return count;
    }

    /** Copies of the rows of one page (pages count from 1). */
    private static JSONArray page(List<JSONObject> rows, int page) {
        JSONArray result = new JSONArray();
        for (JSONObject row : ShopServer.page(rows, page, PAGE_SIZE))
            result.add(row.clone());
        return result;
    }
}
