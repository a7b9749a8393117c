package com.ralmevo.cloudinglighting.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.model.data.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: sign-in, a fresh cart database, started screens, waiting and tapping. */
public final class ShopTestSupport {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen as Android would (intent null for a plain start); closeActivities ends it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Ends every screen build started, newest first, so none of their loops outlives the test. */
    public static void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).close();
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the shop server, waiting while another run on this machine holds its port. */
    public static ShopServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new ShopServer().start(ShopServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (i == 240) throw e;
                Thread.sleep(500);
            }
        }
    }

    public static void signIn() {
        Account.setUser(new Gson().fromJson("{\"userId\":\"1\",\"nickName\":\"小明\"}", User.class));
        Account.setLogin(true);
    }

    /**
     * Each test runs in a new application: DBHelper must not keep the last one's context, and
     * ButterKnife's click debounce must not wait for a reset left in the last test's looper.
     */
    public static void resetStatics() {
        ReflectionHelpers.setStaticField(DBHelper.class, "helper", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Taps the view under root whose text is text (or its nearest ancestor that takes taps). */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view with text " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root whose text is text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String skuStock(ShopServer server, String productId, String skuNo) {
        for (JsonElement p : server.db().getAsJsonArray("products")) {
            if (!productId.equals(p.getAsJsonObject().get("productId").getAsString())) continue;
            for (JsonElement sku : p.getAsJsonObject().getAsJsonArray("skuList")) {
                if (skuNo.equals(sku.getAsJsonObject().get("skuNo").getAsString())) return sku.getAsJsonObject().get("stock").getAsString();
            }
        }
        return null;
    }

    public static JsonObject order(ShopServer server, String orderId) {
        for (JsonElement e : server.db().getAsJsonArray("orders")) {
            if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
