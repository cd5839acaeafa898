// Part of the shop server stand-in: the address actions.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class AddressActions {

    /** state of an address: 1 normal, 2 the user's default */
    private static final int NORMAL = 1;
    private static final int DEFAULT = 2;

    private AddressActions() {
    }

    static void register(ShopServer s) {
        s.on("addressList", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : s.find("address", "userId", userId(s, req)))
                list.add(view(row));
            return list;
        });
        s.on("addressAdd", req -> {
            String userId = userId(s, req);
            JSONObject row = Catalogue.row("id", String.valueOf(s.nextId()), "userId", userId);
            fill(s, userId, row, req);
            s.table("address").add(row);
            return new ShopServer.Reply("添加成功", null);
        });
        s.on("addressEdit", req -> {
            String userId = userId(s, req);
            fill(s, userId, own(s, userId, req), req);
            return new ShopServer.Reply("修改成功", null);
        });
        s.on("addressDel", req -> {
            s.table("address").remove(own(s, userId(s, req), req));
            return new ShopServer.Reply("删除成功", null);
        });
        s.on("addressState", req -> {
            String userId = userId(s, req);
            JSONObject row = own(s, userId, req);
            makeDefault(s, userId, row);
            return new ShopServer.Reply("设置成功", null);
        });
        s.on("addressDft", req -> {
            JSONObject row = null;
            for (JSONObject r : s.find("address", "userId", userId(s, req)))
                if (r.getIntValue("state") == DEFAULT)
                    row = r;
            if (row == null)
                throw new ShopServer.Failure("暂无默认地址");
            return view(row);
        });
    }

    private static String userId(ShopServer s, JSONObject req) throws ShopServer.Failure {
        return s.user(req).getString("userID");
    }

    /** The user's own address named by addId, or a Failure. */
    private static JSONObject own(ShopServer s, String userId, JSONObject req) throws ShopServer.Failure {
        for (JSONObject row : s.find("address", "id", req.getString("addId")))
            if (userId.equals(row.getString("userId")))
                return row;
        throw new ShopServer.Failure("地址不存在");
    }

    /** Checks the form and writes it into the row; state 2 makes it the only default. */
    private static void fill(ShopServer s, String userId, JSONObject row, JSONObject req) throws ShopServer.Failure {
        String name = ShopServer.required(req, "name", "收货人不能为空");
        String mobile = ShopServer.required(req, "mobile", "电话不能为空");
        String area = ShopServer.required(req, "area", "请选择区域");
        String address = ShopServer.required(req, "address", "请输入详细地址");
        row.put("name", name);
        row.put("mobile", mobile);
        row.put("area", area);
        row.put("address", address);
        if (req.getIntValue("state") == DEFAULT)
            makeDefault(s, userId, row);
        else
            row.put("state", NORMAL);
    }

    private static void makeDefault(ShopServer s, String userId, JSONObject row) {
        List<JSONObject> rows = s.find("address", "userId", userId);
        for (JSONObject r : rows)
            r.put("state", NORMAL);
        row.put("state", DEFAULT);
    }

    /** The fields the app reads. */
    private static JSONObject view(JSONObject row) {
        return Catalogue.row("id", row.getString("id"), "name", row.getString("name"),
                "mobile", row.getString("mobile"), "area", row.getString("area"),
                "address", row.getString("address"), "state", row.getIntValue("state"));
    }
}
