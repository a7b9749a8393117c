/*
 * Part of the shop-server stand-in (see ShopServer): promotions, their coupons and the users'
 * claims. A promotion's state comes from its start and end against the server's clock; ended ones
 * are left out of the lists. A claim is one per user and coupon, counts the stock down and is taken
 * only while the promotion runs; each user's claims are listed back as their coupons.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CouponApi {
    private static final String PATH = "/shop-mobile-web/coupon/1.0/";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int NOT_STARTED = 0, RUNNING = 1, ENDED = 2;

    static void register(ShopServer server) {
        server.on(PATH + "promotionList", (s, data) -> {
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.db().getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                int state = state(p, now);
                if (state == ENDED) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"promotionId", "promotionName", "startTime", "endTime"}) {
                    row.add(key, p.get(key));
                }
                row.addProperty("state", state);
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("systemCurrentTime", new SimpleDateFormat(TIME_FORMAT).format(new Date(now)));
            out.add("list", list);
            return ShopServer.ok(out);
        });
        server.on(PATH + "promotionCount", (s, data) -> {
            long now = System.currentTimeMillis();
            int running = 0, coming = 0;
            for (JsonElement e : s.db().getAsJsonArray("promotions")) {
                int state = state(e.getAsJsonObject(), now);
                if (state == RUNNING) running++;
                if (state == NOT_STARTED) coming++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("underwaySum", String.valueOf(running));
            out.addProperty("notBeginSum", String.valueOf(coming));
            return ShopServer.ok(out);
        });
        server.on(PATH + "couponList", (s, data) -> {
            JsonObject promotion = find(s, "promotions", "promotionId", str(data, "promotionId"));
            if (promotion == null) return ShopServer.fail(116, "请求参数有误");
            int promotionState = state(promotion, System.currentTimeMillis());
            JsonArray list = new JsonArray();
            for (JsonElement e : s.db().getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "promotionId").equals(str(promotion, "promotionId"))) continue;
                String state;
                if (claimed(s, str(data, "userId"), str(c, "couponId"))) state = "2";
                else if (promotionState == ENDED) state = "4";
                else if (c.get("stock").getAsInt() <= 0) state = "3";
                else state = "1";
                list.add(row(c, state, promotionState));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return ShopServer.ok(out);
        });
        // The user's claimed coupons, in the order claimed: "2" while their promotion runs, "4" once it ended.
        server.on(PATH + "myCouponList", (s, data) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.db().getAsJsonArray("claims")) {
                JsonObject claim = e.getAsJsonObject();
                if (!str(claim, "userId").equals(str(data, "userId"))) continue;
                JsonObject c = find(s, "coupons", "couponId", str(claim, "couponId"));
                int promotionState = state(find(s, "promotions", "promotionId", str(c, "promotionId")), System.currentTimeMillis());
                list.add(row(c, promotionState == ENDED ? "4" : "2", promotionState));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return ShopServer.ok(out);
        });
        server.on(PATH + "getCoupon", (s, data) -> {
            String userId = str(data, "userId");
            String couponId = str(data, "couponId");
            JsonObject coupon = find(s, "coupons", "couponId", couponId);
            if (userId.isEmpty() || find(s, "users", "userId", userId) == null || coupon == null) {
                return ShopServer.fail(116, "请求参数有误");
            }
            JsonObject promotion = find(s, "promotions", "promotionId", str(coupon, "promotionId"));
            if (promotion == null || state(promotion, System.currentTimeMillis()) != RUNNING) {
                return ShopServer.fail(129, "优惠券活动已结束");
            }
            if (claimed(s, userId, couponId)) return ShopServer.fail(133, "重复领取");
            int stock = coupon.get("stock").getAsInt();
            if (stock <= 0) return ShopServer.fail(128, "优惠券库存不足");
            coupon.addProperty("stock", stock - 1);
            JsonObject claim = new JsonObject();
            claim.addProperty("userId", userId);
            claim.addProperty("couponId", couponId);
            claim.addProperty("claimTime", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
            s.db().getAsJsonArray("claims").add(claim);
            return ShopServer.ok(null);
        });
    }

    /** A coupon as the app's coupon rows read it. */
    private static JsonObject row(JsonObject coupon, String state, int promotionState) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"couponId", "couponName", "couponDesc", "type", "discount"}) {
            row.add(key, coupon.get(key));
        }
        row.addProperty("state", state);
        row.addProperty("promotionState", String.valueOf(promotionState));
        return row;
    }

    /** NOT_STARTED before startTime, ENDED from endTime on, RUNNING between. */
    private static int state(JsonObject promotion, long now) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        if (now < format.parse(str(promotion, "startTime")).getTime()) return NOT_STARTED;
        return now < format.parse(str(promotion, "endTime")).getTime() ? RUNNING : ENDED;
    }

    private static boolean claimed(ShopServer s, String userId, String couponId) {
        for (JsonElement e : s.db().getAsJsonArray("claims")) {
            JsonObject claim = e.getAsJsonObject();
            if (str(claim, "userId").equals(userId) && str(claim, "couponId").equals(couponId)) return true;
        }
        return false;
    }

    private static JsonObject find(ShopServer s, String table, String key, String value) {
        for (JsonElement e : s.db().getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
