/*
 * Part of the shop-server stand-in (see ShopServer): the shop tab's poster carousel, from "posters"
 * in shop-data.json, in the order of adSort. (The tab's product list, product/1.0/list, is
 * ProductApi's.)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ShopTabApi {
    static void register(ShopServer server) {
        server.on("/shop-mobile-web/advertisement/1.0/sowList", (s, data) -> {
            JsonObject posters = s.db().getAsJsonObject("posters");
            List<JsonObject> ads = new ArrayList<>();
            for (JsonElement e : posters.getAsJsonArray("adList")) ads.add(e.getAsJsonObject().deepCopy());
            ads.sort((a, b) -> Integer.compare(a.get("adSort").getAsInt(), b.get("adSort").getAsInt()));
            JsonArray adList = new JsonArray();
            for (JsonObject ad : ads) {
                ad.addProperty("adPicPath", ProductApi.url(s, ad.get("adPicPath").getAsString()));
                adList.add(ad);
            }
            JsonObject out = new JsonObject();
            out.add("name", posters.get("name"));
            out.add("timeDelay", posters.get("timeDelay"));
            out.addProperty("adNum", String.valueOf(adList.size()));
            out.add("adList", adList);
            return ShopServer.ok(out);
        });
    }
}
