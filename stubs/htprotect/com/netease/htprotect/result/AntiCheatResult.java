/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had: a token result with the
 * public fields the project reads.
 */
package com.netease.htprotect.result;

public class AntiCheatResult {
    public int code;
    public String token;
}
