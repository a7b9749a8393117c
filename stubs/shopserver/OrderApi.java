/*
 * Part of the shop-server stand-in (see ShopServer): orders. Creating an order takes the SKUs'
 * stock, cancelling gives it back; paying answers the prepay parameters the app hands to WeChat
 * Pay.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static shopserver.ProductApi.str;

class OrderApi {
    private static final String PATH = "/shop-mobile-web/order/1.0/";
    /** The states each tab of "my orders" shows: all, waiting for payment, waiting for receipt, received. */
    private static final List<List<String>> TYPES = Arrays.asList(null, Arrays.asList("1"),
            Arrays.asList("2", "3", "4"), Arrays.asList("5"));

    static void register(ShopServer server) {
        server.on(PATH + "create", (s, data) -> {
            String userId = str(data, "userId");
            if (userId.isEmpty()) return ShopServer.fail(116, "参数错误");
            // First check every line, then take the stock, so a refused order changes nothing.
            JsonArray lines = new JsonArray();
            for (JsonElement orders : data.getAsJsonArray("orders")) {
                for (JsonElement shop : orders.getAsJsonObject().getAsJsonArray("shops")) {
                    for (JsonElement product : shop.getAsJsonObject().getAsJsonArray("productList")) {
                        String productId = str(product.getAsJsonObject(), "productId");
                        for (JsonElement spec : product.getAsJsonObject().getAsJsonArray("specList")) {
                            JsonObject line = spec.getAsJsonObject().deepCopy();
                            line.addProperty("productId", productId);
                            lines.add(line);
                        }
                    }
                }
            }
            if (lines.size() == 0) return ShopServer.fail(116, "参数错误");
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            JsonArray goodsList = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = ProductApi.product(s, str(line, "productId"));
                JsonObject sku = p == null ? null : ProductApi.sku(p, str(line, "skuNo"));
                if (sku == null || !"1".equals(str(p, "isShelves"))) return ShopServer.fail(202, "商品已下架");
                int number = ProductApi.num(line, "number", 0);
                if (number <= 0 || number > Integer.parseInt(str(sku, "stock"))) return ShopServer.fail(203, "库存不足");
                JsonObject goods = new JsonObject();
                goods.add("productId", p.get("productId"));
                goods.add("productName", p.get("productName"));
                goods.add("skuNo", sku.get("skuNo"));
                goods.add("price", sku.get("price"));
                goods.addProperty("number", String.valueOf(number));
                goods.add("picUrl", p.get("miniPicUrl"));
                goodsList.add(goods);
                total = total.add(new BigDecimal(str(sku, "price")).multiply(BigDecimal.valueOf(number)));
                count += number;
            }
            for (JsonElement e : goodsList) addStock(s, e.getAsJsonObject(), -1);
            JsonArray orders = s.db().getAsJsonArray("orders");
            JsonObject order = new JsonObject();
            String orderId = String.valueOf(orders.size() + 1);
            order.addProperty("orderId", orderId);
            order.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%06d", Integer.parseInt(orderId)));
            order.addProperty("userId", userId);
            order.addProperty("state", "1");
            order.addProperty("price", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
            order.addProperty("number", String.valueOf(count));
            order.addProperty("logistics", "");
            order.add("goodsList", goodsList);
            orders.add(order);
            return ShopServer.ok(publicOrder(s, order));
        });
        // The prepay parameters of an unpaid order, signed as WeChat Pay wants them.
        server.on(PATH + "pay", (s, data) -> {
            JsonObject order = order(s, data);
            if (order == null) return ShopServer.fail(204, "订单不存在");
            if (!"1".equals(str(order, "state"))) return ShopServer.fail(205, "订单状态已改变");
            JsonObject wx = s.db().getAsJsonObject("wxpay");
            JsonObject pay = new JsonObject();
            pay.add("appid", wx.get("appid"));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("package", "Sign=WXPay");
            pay.add("partnerid", wx.get("partnerid"));
            // The prepay id is made up here from the order number; in WeChat Pay, prepay ids are
            // issued by its own order API, not built by the merchant.
            pay.addProperty("prepayid", "wx" + str(order, "orderNo"));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : pay.keySet()) signed.append(key).append('=').append(str(pay, key)).append('&');
            signed.append("key=").append(str(wx, "key"));
            pay.addProperty("sign", md5(signed.toString()));
            return ShopServer.ok(pay);
        });
        server.on(PATH + "list", (s, data) -> {
            int type = ProductApi.num(data, "type", 0);
            List<String> states = type >= 0 && type < TYPES.size() ? TYPES.get(type) : null;
            int number = ProductApi.num(data, "number", 20);
            int from = (ProductApi.num(data, "pageNumber", 1) - 1) * number;
            JsonArray orders = s.db().getAsJsonArray("orders");
            JsonArray list = new JsonArray();
            int index = 0;
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (!str(order, "userId").equals(str(data, "userId"))) continue;
                if (states != null && !states.contains(str(order, "state"))) continue;
                if (index++ < from || list.size() >= number) continue;
                list.add(publicOrder(s, order));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return ShopServer.ok(out);
        });
        server.on(PATH + "cancel", (s, data) -> {
            JsonObject order = order(s, data);
            if (order == null) return ShopServer.fail(204, "订单不存在");
            if (!"1".equals(str(order, "state"))) return ShopServer.fail(205, "订单状态已改变");
            order.addProperty("state", "6");
            for (JsonElement e : order.getAsJsonArray("goodsList")) addStock(s, e.getAsJsonObject(), 1);
            return ShopServer.ok(null);
        });
        server.on(PATH + "confirm", (s, data) -> {
            JsonObject order = order(s, data);
            if (order == null) return ShopServer.fail(204, "订单不存在");
            if (!"4".equals(str(order, "state"))) return ShopServer.fail(205, "订单状态已改变");
            order.addProperty("state", "5");
            return ShopServer.ok(null);
        });
    }

    /** The user's order named in the request, or null. */
    private static JsonObject order(ShopServer s, JsonObject data) {
        for (JsonElement e : s.db().getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "orderId").equals(str(data, "orderId")) && str(order, "userId").equals(str(data, "userId"))) {
                return order;
            }
        }
        return null;
    }

    /** Moves the goods' number into (sign 1) or out of (sign -1) its SKU's stock. */
    private static void addStock(ShopServer s, JsonObject goods, int sign) {
        JsonObject p = ProductApi.product(s, str(goods, "productId"));
        JsonObject sku = p == null ? null : ProductApi.sku(p, str(goods, "skuNo"));
        if (sku == null) return;
        int stock = Integer.parseInt(str(sku, "stock")) + sign * Integer.parseInt(str(goods, "number"));
        sku.addProperty("stock", String.valueOf(stock));
    }

    /** The order as the app reads it: the goods' pictures as picUrlList, at most three. */
    private static JsonObject publicOrder(ShopServer s, JsonObject order) {
        JsonObject out = order.deepCopy();
        out.remove("userId");
        JsonArray pics = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goodsList")) {
            if (pics.size() < 3) pics.add(ProductApi.url(s, str(e.getAsJsonObject(), "picUrl")));
        }
        out.add("picUrlList", pics);
        return out;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
