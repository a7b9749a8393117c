/*
 * Part of the shop-server stand-in (see ShopServer): users and sign-in. It is also the SMS service's
 * stand-in: a code it "sends" is kept in "codes" and printed in the server's log.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

class UserApi {
    private static final String PATH = "/shop-mobile-web/user/1.0/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer server) {
        server.on(PATH + "sendCode", (s, data) -> {
            String phone = str(data, "phone");
            if (!phone.matches("1\\d{10}")) return ShopServer.fail(1, "手机号码格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.db().getAsJsonObject("codes").addProperty(phone, code);
            ShopServer.log("SMS to " + phone + ": verify code " + code);
            return ShopServer.ok(null);
        });
        server.on(PATH + "quickLogin", (s, data) -> {
            String phone = str(data, "phone");
            if (!takeCode(s, phone, str(data, "code"))) return ShopServer.fail(2, "验证码错误");
            JsonObject user = find(s, "phone", phone);
            if (user == null) {
                JsonArray users = s.db().getAsJsonArray("users");
                user = new JsonObject();
                user.addProperty("userId", String.valueOf(users.size() + 1));
                user.addProperty("phone", phone);
                user.addProperty("password", "");
                user.addProperty("nickName", phone);
                user.addProperty("headPic", "");
                users.add(user);
            }
            return ShopServer.ok(publicUser(user));
        });
        server.on(PATH + "login", (s, data) -> {
            JsonObject user = find(s, "phone", str(data, "account"));
            String password = str(data, "password");
            if (user == null || password.isEmpty() || !password.equals(str(user, "password"))) {
                return ShopServer.fail(3, "账号或密码错误");
            }
            return ShopServer.ok(publicUser(user));
        });
        server.on(PATH + "resetPassword", (s, data) -> {
            String phone = str(data, "phone");
            JsonObject user = find(s, "phone", phone);
            if (user == null) return ShopServer.fail(4, "该手机号未注册");
            if (str(data, "password").isEmpty()) return ShopServer.fail(5, "请输入新密码");
            if (!takeCode(s, phone, str(data, "code"))) return ShopServer.fail(2, "验证码错误");
            user.addProperty("password", str(data, "password"));
            return ShopServer.ok(null);
        });
    }

    /** A code is good once: the one last sent to this phone. */
    private static boolean takeCode(ShopServer s, String phone, String code) {
        JsonObject codes = s.db().getAsJsonObject("codes");
        if (code.isEmpty() || !code.equals(str(codes, phone))) return false;
        codes.remove(phone);
        return true;
    }

    private static JsonObject find(ShopServer s, String key, String value) {
        for (JsonElement e : s.db().getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"userId", "nickName", "headPic"}) out.add(key, user.get(key));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
