package com.ralmevo.cloudinglighting.constans;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.bean.User;

/**
 * The signed-in state: a login flag in the "account" preferences and the one User row in the
 * database.
 */
public class Account {
    private static final String SP_NAME = "account";
    private static final String KEY_LOGIN = "isLogin";

    private static SharedPreferences preferences() {
        return MyApp.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return preferences().getBoolean(KEY_LOGIN, false);
    }

    public static void setLogin(boolean login) {
        preferences().edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /**
     * Replaces the stored user with this one (none when null).
     */
    public static void setUser(User user) {
        new Delete().from(User.class).execute();
        if (user != null) {
            user.save();
        }
    }

    public static User getUser() {
        return new Select().from(User.class).executeSingle();
    }

    /**
     * The signed-in user's id, "" when signed out or unknown.
     */
    public static String getUserId() {
        User user = isLogin() ? getUser() : null;
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }
}
