// Part of the shop server stand-in: the user actions (my page, profile, custom requests).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class UserActions {

    /** The profile fields that userUpdate may change. */
    private static final String[] PROFILE_KEYS = {"avatar", "nickName", "sex", "birthday", "idFront", "idVerso"};

    private UserActions() {
    }

    static void register(ShopServer s) {
        // my page: name, avatar and the counts of the user's collected goods, shows and collected videos
        s.on("userDefault", req -> {
            JSONObject user = s.user(req);
            String userId = user.getString("userID");
            JSONObject data = new JSONObject();
            data.put("avatar", user.getString("avatar"));
            data.put("nickName", ShopServer.displayName(user));
            data.put("goodsNum", String.valueOf(s.find("collect", "userId", userId).size()));
            data.put("speechNum", String.valueOf(s.find("show", "userId", userId).size()));
            data.put("videoNum", String.valueOf(s.find("videoCollect", "userId", userId).size()));
            return data;
        });

        s.on("userDetail", req -> {
            JSONObject user = s.user(req);
            JSONObject data = new JSONObject();
            data.put("avatar", user.getString("avatar"));
            data.put("nickName", ShopServer.displayName(user));
            data.put("sex", user.getIntValue("sex"));
            data.put("birthday", user.getString("birthday"));
            data.put("idFront", user.getString("idFront"));
            data.put("idVerso", user.getString("idVerso"));
            return data;
        });

        // changes only the profile keys that the request carries
        s.on("userUpdate", req -> {
            JSONObject user = s.user(req);
            JSONObject changes = new JSONObject();
            for (String key : PROFILE_KEYS) {
                if (req.containsKey(key))
                    changes.put(key, ShopServer.required(req, key, "修改的内容不能为空"));
            }
            if (changes.isEmpty())
                throw new ShopServer.Failure("没有要修改的内容");
            if (changes.containsKey("sex")) {
                String sex = changes.getString("sex");
                if (!"1".equals(sex) && !"2".equals(sex))
                    throw new ShopServer.Failure("性别不正确");
                changes.put("sex", Integer.parseInt(sex));
            }
            user.putAll(changes);
            return new ShopServer.Reply("修改成功", null);
        });

        // a custom request: stored untreated (state 2) with the time it was added
        s.on("needAdd", req -> {
            JSONObject user = s.user(req);
            String name = ShopServer.required(req, "name", "姓名不能为空");
            String mobile = text(req, "mobile");
            String address = ShopServer.required(req, "address", "地址不能为空");
            String start = text(req, "start");
            JSONObject tag = null;
            for (JSONObject category : s.find("category", "type", 2))
                if (category.getString("id").equals(req.getString("catId")))
                    tag = category;
            if (tag == null)
                throw new ShopServer.Failure("请选择一种需求");
            JSONObject need = Catalogue.row("id", String.valueOf(s.nextId()), "userID", user.getString("userID"),
                    "name", name, "mobile", mobile, "address", address, "remark", text(req, "remark"),
                    "start", start, "catID", tag.getString("id"), "catName", tag.getString("catName"),
                    "people", text(req, "people"), "estimate", text(req, "estimate"), "state", "2",
                    "addtime", Long.parseLong(ShopServer.now()));
            s.table("need").add(need);
            return new ShopServer.Reply("提交成功", null);
        });

        // the user's custom requests of one state (1 complete, 2 untreated), newest first
        s.on("needList", req -> {
            JSONObject user = s.user(req);
            String state = req.getString("state");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject need : s.find("need", "userID", user.getString("userID")))
                if (state == null || state.equals(need.getString("state")))
                    rows.add(0, need);
            return ShopServer.array(rows);
        });

        s.on("needDetail", req -> {
            JSONObject user = s.user(req);
            JSONObject need = s.first("need", "id", req.getString("needId"));
            if (need == null || !user.getString("userID").equals(need.getString("userID")))
                throw new ShopServer.Failure("定制需求不存在");
            return need;
        });
    }

    private static String text(JSONObject req, String key) {
        String value = req.getString(key);
        return value == null ? "" : value.trim();
    }
}
