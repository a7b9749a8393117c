/*
 * Part of the shop-server stand-in (see ShopServer): the app's update check and the update file.
 * Each entry of "update" (by app type) names its file; the file is served as it is, and the check
 * answers UpdateInfo unwrapped, with the file's real size. files/spzx.apk is a bare package made with
 * aapt (a manifest only: versionCode 2, versionName "2"), enough for the installer step.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

class AppVersionApi {
    private static final String DOWNLOAD = "/app/version/download/";

    static void register(ShopServer server) throws IOException {
        for (Map.Entry<String, com.google.gson.JsonElement> e : server.db().getAsJsonObject("update").entrySet()) {
            File file = new File(e.getValue().getAsJsonObject().get("file").getAsString());
            server.serveFile(DOWNLOAD + file.getName(), Files.readAllBytes(file.toPath()));
        }
        server.on("/app/version/getNewsVersionInfo.do", (s, data) -> {
            JsonObject update = s.db().getAsJsonObject("update").getAsJsonObject(UserApi.str(data, "type"));
            JsonObject info = new JsonObject();
            if (update == null) {
                info.addProperty("result", "false");
                return info;
            }
            File file = new File(update.get("file").getAsString());
            info.addProperty("result", "true");
            info.addProperty("versionNumber", update.get("versionNumber").getAsString());
            info.addProperty("description", update.get("description").getAsString());
            info.addProperty("fileSize", String.valueOf(file.length()));
            info.addProperty("url", s.url(DOWNLOAD + file.getName()));
            return info;
        });
    }
}
