/*
 * A static wrapper over one private SharedPreferences file holding the token, account name, random
 * account, device id and a Base64-serialized map of recently used accounts. init must run before
 * any other method, since every accessor dereferences prefs or editor. One shared editor is reused
 * for all writes, each ending in apply.
 */
package com.brabevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.LinkedHashMap;

public class UserPrefs {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        prefs = context.getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 保存Token
     */
    public static void setToken(String token) {
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        // Each getter returns an empty string when its key has never been written.
        return prefs.getString("token", "");
    }

    public static void setRandomAccount(String randomAccount) {
        editor.putString("randomAccount", randomAccount);
        editor.apply();
    }

    public static String getRandomAccount() {
        return prefs.getString("randomAccount", "");
    }

    public static void setName(String nickName) {
        editor.putString("name", nickName);
        editor.apply();
    }

    public static String getName() {
        return prefs.getString("name", "");
    }

    public static void setDeviceId(String guid) {
        editor.putString("deviceId", guid);
        editor.apply();
    }

    public static String getDeviceId() {
        return prefs.getString("deviceId", "");
    }

    public static void saveOptionalAccount(AccountDataBean accountData) {
        // Null or empty account names are ignored and nothing is written.
        if (accountData != null && accountData.getAccount() != null && accountData.getAccount().length() > 0) {
            LinkedHashMap<String, AccountDataBean> optionalAccounts = getOptionalAccounts();
            // Removing before putting moves a re-saved account to the end of the insertion order,
            // e.g. saving C into A,B,C,D,E gives A,B,D,E,C.
            optionalAccounts.remove(accountData.getAccount());
            optionalAccounts.put(accountData.getAccount(), accountData);
            // Keep at most 5 accounts, dropping the oldest entry
            if (optionalAccounts.size() > 5) {
                // Saving F into A,B,C,D,E yields six entries, so A, first in iteration order, is
                // removed.
                optionalAccounts.remove(optionalAccounts.entrySet().iterator().next().getKey());
            }
            editor.putString("optionalAccount", SerializationUtil.serializeToBase64(optionalAccounts));
            editor.apply();
        }
    }

    public static void removeOptionalAccount(String accountName) {
        LinkedHashMap<String, AccountDataBean> optionalAccounts = getOptionalAccounts();
        optionalAccounts.remove(accountName);
        editor.putString("optionalAccount", SerializationUtil.serializeToBase64(optionalAccounts));
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, AccountDataBean> getOptionalAccounts() {
        LinkedHashMap<String, AccountDataBean> optionalAccounts;
        Object obj = SerializationUtil.deserializeFromBase64(prefs.getString("optionalAccount", ""));
        // A null result from deserialization yields a new empty map, so callers never receive
        // null.
        if (null == obj) {
            optionalAccounts = new LinkedHashMap<>();
        } else {
            optionalAccounts = (LinkedHashMap<String, AccountDataBean>) obj;
        }
        return optionalAccounts;
    }
}
