/*
 * Stores and reads the login token, user id and last session in the private "user" preferences
 * file. Each getInstanced call builds a new wrapper over the application context's preferences, so
 * all instances see the same stored values.
 */
package com.jason.nationalpurchase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login token, user id and last session, kept in SharedPreferences.
 */
public class Storge {
    private final SharedPreferences sp;

    private Storge(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static Storge getInstanced(Context context) {
        return new Storge(context);
    }

    public boolean isLogin() {
        // A missing token reads as the empty string, which counts as logged out.
        return !"".equals(getToken());
    }

    public void saveToken(String token) {
        // apply writes to disk asynchronously, but the in-memory value is visible to getToken
        // immediately.
        sp.edit().putString("token", token).apply();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void saveUserId(String uid) {
        sp.edit().putString("uid", uid).apply();
    }

    public void saveLastSession(String lastSession) {
        sp.edit().putString("last_session", lastSession).apply();
    }

    public String getLastSession() {
        return sp.getString("last_session", "");
    }

    public void clearUserInfo() {
        // This removes every key in the file, not just the token.
        sp.edit().clear().apply();
    }
}
