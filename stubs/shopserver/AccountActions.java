// Part of the shop server stand-in: the account actions.
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class AccountActions {

    private AccountActions() {
    }

    static void register(ShopServer s) {
        s.on("login", req -> {
            JSONObject user = s.first("user", "username", req.getString("username"));
            if (user == null || !user.getString("password").equals(req.getString("password")))
                throw new ShopServer.Failure("用户名或密码错误");
            JSONObject data = new JSONObject();
            data.put("userID", user.getString("userID"));
            return new ShopServer.Reply("登录成功", data);
        });
    }
}
