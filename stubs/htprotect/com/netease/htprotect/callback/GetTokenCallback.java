/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had: the token callback.
 */
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
