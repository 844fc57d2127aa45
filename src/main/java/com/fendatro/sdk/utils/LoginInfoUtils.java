/*
 * Keeps the accounts that have logged in on this device in the SDK preferences as a JSON list
 * (Gson), oldest first; a repeat login of the same name moves that account to the end.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginInfoUtils {
    private static final String KEY = "login_info_cache";

    /** The cached accounts, or an empty list when there are none or the JSON is unreadable. */
    public static List<LoginInfo> getLoginInfoFromCache() {
        List<LoginInfo> list = null;
        try {
            String json = (String) SPUtils.get(BaseInfo.gContext, KEY, "");
            list = new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    /** The first account of the given list, or null when it is null or empty. */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> loginInfos) {
        return loginInfos == null || loginInfos.isEmpty() ? null : loginInfos.get(0);
    }

    /** Appends the account to the cache, dropping an older entry with the same name. */
    public static void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) return;
        List<LoginInfo> list = getLoginInfoFromCache();
        for (Iterator<LoginInfo> it = list.iterator(); it.hasNext(); ) {
            String name = it.next().getUsername();
            if (name != null && name.equals(loginInfo.getUsername())) it.remove();
        }
        list.add(loginInfo);
        SPUtils.put(BaseInfo.gContext, KEY, new Gson().toJson(list));
    }
}
