package com.ralmevo.cloudinglighting.constans;

import android.content.Context;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server: one base URL, the string resource server_base_url.
 */
public class APIUtils {

    public static String getBaseUrl() {
        return UIUtils.getContext().getString(R.string.server_base_url);
    }

    /**
     * The fields every request's data carries (the app id the other requests send as app_id).
     */
    public static Map<String, String> toMap(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        return map;
    }
}
