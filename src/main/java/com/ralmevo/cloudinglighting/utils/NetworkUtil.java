package com.ralmevo.cloudinglighting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ralmevo.cloudinglighting.constans.APIUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtil {
    private static final int PING_TIMEOUT_MS = 3000;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the app's server (the host and port of APIUtils' base URL) answers a connection.
     * Blocks for up to PING_TIMEOUT_MS, so it is called off the main thread.
     */
    public static boolean ping() {
        Uri uri = Uri.parse(APIUtils.getBaseUrl());
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), port), PING_TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
