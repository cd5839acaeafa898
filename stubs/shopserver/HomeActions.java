// Part of the shop server stand-in: the home actions.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeActions {

    private HomeActions() {
    }

    static void register(ShopServer s) {
        // The home page: every banner, the new goods and the activity goods.
        s.on("homePage", req -> {
            JSONObject data = new JSONObject(true);
            data.put("banner", ShopServer.array(s.table("banner")));
            data.put("newGoods", ShopServer.array(s.find("product", "isNew", 1)));
            data.put("actGoods", ShopServer.array(s.find("product", "isAct", 1)));
            return data;
        });

        s.on("cityList", req -> ShopServer.array(s.table("city")));

        // An application to open a city: stored in applyCity, one row per application.
        s.on("addCity", req -> {
            String city = ShopServer.required(req, "city", "请选择要开通的城市");
            s.table("applyCity").add(Catalogue.row("id", s.nextId(), "city", city, "addtime", ShopServer.now()));
            String msg = s.first("city", "cityName", city) != null
                    ? city + "已开通，申请已记录" : "申请已提交，" + city + "开通后将通知您";
            return new ShopServer.Reply(msg, null);
        });

        // The goods of one activity (banner); the city is not a property of the goods here.
        s.on("activityGoodsList", req -> {
            String actId = req.getString("actID");
            if (s.first("banner", "id", actId) == null)
                throw new ShopServer.Failure("活动不存在");
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject p : s.find("product", "actID", actId))
                if (p.getIntValue("isAct") == 1)
                    goods.add(p);
            return ShopServer.array(goods);
        });

        s.on("hotKeys", req -> ShopServer.array(s.table("hotKey")));

        // Goods whose name holds the key; an empty key matches every goods.
        s.on("search", req -> {
            String keys = req.getString("keys");
            keys = keys == null ? "" : keys.trim();
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject p : s.table("product")) {
                String name = p.getString("goodsName");
                if (name != null && name.contains(keys))
                    goods.add(p);
            }
            return ShopServer.array(goods);
        });
    }
}
