/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had. It has only the members
 * the project calls. Every call appends a readable line to calls, which is how the example and
 * tests see what it got.
 */
package com.netease.htprotect;

import android.content.Context;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HTProtect {
    /** One readable line per call, in call order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static Context context;
    private static NetHeartBeat.InfoReceiver infoReceiver;
    private static int tokenCounter;

    /** Records its arguments and answers the callback at once with code 200. */
    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        HTProtect.context = context;
        String gameKey = config != null ? config.getGameKey() : null;
        String channel = config != null ? config.getChannel() : null;
        calls.add("init " + productId + " " + gameKey + " " + channel);
        if (callback != null) {
            callback.onReceive(200, "init:" + productId + ":" + gameKey + ":" + channel);
        }
    }

    public static void registInfoReceiver(NetHeartBeat.InfoReceiver receiver) {
        infoReceiver = receiver;
        calls.add("registInfoReceiver");
    }

    public static String ioctl(int cmd, String data) {
        calls.add("ioctl " + cmd + " " + data);
        return "ok";
    }

    /** Hands the callback, at once, code 200 and a token made from the business id and a counter. */
    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback cb) {
        int n;
        synchronized (HTProtect.class) {
            n = ++tokenCounter;
        }
        calls.add("getTokenAsync " + timeout + " " + businessId);
        if (cb != null) {
            AntiCheatResult result = new AntiCheatResult();
            result.code = 200;
            result.token = "token:" + businessId + ":" + n;
            cb.onResult(result);
        }
    }

    public static void setRoleInfo(String businessId, String roleId, String roleName, String accountId,
                                   String serverName, int serverId, String gameJson) {
        calls.add("setRoleInfo " + businessId + " " + roleId + " " + roleName + " " + accountId + " "
                + serverName + " " + serverId + " " + gameJson);
    }

    public static void registerTouchEvent(int a, int b) {
        calls.add("registerTouchEvent " + a + " " + b);
    }

    public static void unregisterTouchEvent() {
        calls.add("unregisterTouchEvent");
    }

    public static void logOut() {
        calls.add("logOut");
    }

    public static Context getContext() {
        return context;
    }

    public static NetHeartBeat.InfoReceiver getInfoReceiver() {
        return infoReceiver;
    }
}
