/*
 * Part of the shop-server stand-in (see ShopServer): products with their specs and SKUs, the
 * product list, share data, the cart sync and the product pictures (served from images/ beside
 * this file).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class ProductApi {
    private static final String PATH = "/shop-mobile-web/product/1.0/";
    static final File IMAGES = new File("stubs/shopserver/images");

    static void register(ShopServer server) throws IOException {
        File[] images = IMAGES.listFiles();
        if (images != null) {
            for (File image : images) server.serveFile("/images/" + image.getName(), Files.readAllBytes(image.toPath()));
        }
        server.on(PATH + "detail", (s, data) -> {
            JsonObject p = product(s, str(data, "productId"));
            if (p == null) return ShopServer.fail(201, "商品不存在");
            JsonObject out = new JsonObject();
            for (String key : new String[]{"productId", "productName", "price", "isShelves", "shopId", "shopName",
                    "details", "introduction"}) {
                out.add(key, p.get(key));
            }
            out.addProperty("stock", stock(p));
            out.addProperty("miniPicUrl", url(s, str(p, "miniPicUrl")));
            JsonArray pics = new JsonArray();
            for (JsonElement pic : p.getAsJsonArray("picList")) pics.add(url(s, pic.getAsString()));
            out.add("picList", pics);
            return ShopServer.ok(out);
        });
        server.on(PATH + "spec", (s, data) -> {
            JsonObject p = product(s, str(data, "productId"));
            if (p == null) return ShopServer.fail(201, "商品不存在");
            JsonObject out = new JsonObject();
            out.add("specList", p.get("specList"));
            out.add("skuList", p.get("skuList"));
            return ShopServer.ok(out);
        });
        // The products on the shelf of one type ("" for all), a page at a time.
        server.on(PATH + "list", (s, data) -> {
            String type = str(data, "type");
            int number = num(data, "number", 20);
            int from = (num(data, "pageNumber", 1) - 1) * number;
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : s.db().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!"1".equals(str(p, "isShelves"))) continue;
                if (!type.isEmpty() && !p.getAsJsonArray("types").contains(new JsonPrimitive(type))) continue;
                if (index++ < from || list.size() >= number) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"productId", "productName", "price"}) item.add(key, p.get(key));
                item.addProperty("miniPicUrl", url(s, str(p, "miniPicUrl")));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("productInfoList", list);
            return ShopServer.ok(out);
        });
        server.on(PATH + "share", (s, data) -> {
            JsonObject p = product(s, str(data, "productId"));
            if (p == null || !str(p, "shopId").equals(str(data, "shopId"))) return ShopServer.fail(201, "商品不存在");
            JsonObject out = new JsonObject();
            out.addProperty("webLink", url(s, "/shop-mobile-web/share/product/" + str(p, "productId")));
            out.addProperty("title", str(p, "productName"));
            out.addProperty("description", str(p, "shopName") + " ¥" + str(p, "price"));
            out.addProperty("picUrl", url(s, str(p, "miniPicUrl")));
            return ShopServer.ok(out);
        });
        // The current stock, price and shelf state of each SKU in a cart; unknown ones are left out.
        server.on("/shop-mobile-web/shopcart/1.0/sync", (s, data) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("goodsList")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = product(s, str(item, "productId"));
                JsonObject sku = p == null ? null : sku(p, str(item, "skuNo"));
                if (sku == null) continue;
                JsonObject out = new JsonObject();
                out.add("productId", p.get("productId"));
                out.add("skuNo", sku.get("skuNo"));
                out.add("stock", sku.get("stock"));
                out.add("price", sku.get("price"));
                out.add("isShelves", p.get("isShelves"));
                list.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return ShopServer.ok(out);
        });
    }

    static JsonObject product(ShopServer s, String productId) {
        for (JsonElement e : s.db().getAsJsonArray("products")) {
            if (productId.equals(str(e.getAsJsonObject(), "productId"))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject sku(JsonObject product, String skuNo) {
        for (JsonElement e : product.getAsJsonArray("skuList")) {
            if (skuNo.equals(str(e.getAsJsonObject(), "skuNo"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The sum of the SKUs' stock; "" for a product without SKUs. */
    private static String stock(JsonObject product) {
        JsonArray skus = product.getAsJsonArray("skuList");
        if (skus.size() == 0) return "";
        int sum = 0;
        for (JsonElement e : skus) sum += Integer.parseInt(str(e.getAsJsonObject(), "stock"));
        return String.valueOf(sum);
    }

    /** A path on this server as the app reaches it. */
    static String url(ShopServer s, String path) {
        return path.isEmpty() ? "" : s.url(path);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
