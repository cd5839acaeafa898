// Part of the shop server stand-in: the account actions.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

final class AccountActions {

    private static final SecureRandom RANDOM = new SecureRandom();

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

        // registration code: only for a name not yet taken
        s.on("setSMS", req -> {
            String username = ShopServer.required(req, "username", "手机号不能为空");
            if (s.first("user", "username", username) != null)
                throw new ShopServer.Failure("该手机号已注册");
            sendCode(s, username);
            return new ShopServer.Reply("验证码已发送", null);
        });

        s.on("reg", req -> {
            String username = ShopServer.required(req, "username", "手机号不能为空");
            String password = ShopServer.required(req, "password", "密码不能为空");
            if (s.first("user", "username", username) != null)
                throw new ShopServer.Failure("该手机号已注册");
            useCode(s, username, req.getString("code"));
            JSONObject user = Catalogue.row("userID", String.valueOf(s.nextId()), "username", username,
                    "password", password, "nickName", username, "avatar", "", "sex", 0, "birthday", "",
                    "idFront", "", "idVerso", "");
            s.table("user").add(user);
            JSONObject data = new JSONObject();
            data.put("userID", user.getString("userID"));
            return new ShopServer.Reply("注册成功", data);
        });

        // password code: for an existing user, the signed-in one if a userId is sent
        s.on("setUserSMS", req -> {
            String username = ShopServer.required(req, "username", "手机号不能为空");
            account(s, req, username);
            sendCode(s, username);
            return new ShopServer.Reply("验证码已发送", null);
        });

        s.on("pwdEdit", req -> {
            String username = ShopServer.required(req, "username", "手机号不能为空");
            String password = ShopServer.required(req, "password", "密码不能为空");
            JSONObject user = account(s, req, username);
            useCode(s, username, req.getString("code"));
            user.put("password", password);
            return new ShopServer.Reply("密码设置成功", null);
        });

        s.on("opinion", req -> {
            JSONObject user = s.user(req);
            String content = ShopServer.required(req, "content", "请输入您宝贵的意见");
            s.table("opinion").add(Catalogue.row("id", s.nextId(), "userId", user.getString("userID"),
                    "content", content, "addtime", ShopServer.now()));
            return new ShopServer.Reply("感谢您的反馈", null);
        });
    }

    /** The user whose password is set: by userId when one is sent (it must own the name), else by name. */
    private static JSONObject account(ShopServer s, JSONObject req, String username) throws ShopServer.Failure {
        if (req.getString("userId") != null) {
            JSONObject user = s.user(req);
            if (!username.equals(user.getString("username")))
                throw new ShopServer.Failure("手机号与当前账号不符");
            return user;
        }
        JSONObject user = s.first("user", "username", username);
        if (user == null)
            throw new ShopServer.Failure("该手机号未注册");
        return user;
    }

    /** A fresh random code for the name, replacing any earlier one, "sent" to the server's log. */
    private static void sendCode(ShopServer s, String username) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.table("sms").removeIf(row -> username.equals(row.getString("username")));
        s.table("sms").add(Catalogue.row("username", username, "code", code, "addtime", ShopServer.now()));
        System.out.println("[shop server] SMS code for " + username + ": " + code);
    }

    /** Checks the code sent to the name and uses it up. */
    private static void useCode(ShopServer s, String username, String code) throws ShopServer.Failure {
        JSONObject sms = s.first("sms", "username", username);
        if (sms == null || code == null || !sms.getString("code").equals(code.trim()))
            throw new ShopServer.Failure("验证码不正确");
        s.table("sms").remove(sms);
    }
}
