/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had: the init callback.
 */
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
