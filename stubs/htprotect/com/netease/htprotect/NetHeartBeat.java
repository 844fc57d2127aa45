/*
 * Plain stand-in for the outside anti-cheat engine, which can't be had: holds only the heartbeat
 * info receiver interface the project implements.
 */
package com.netease.htprotect;

public class NetHeartBeat {
    public interface InfoReceiver {
        void onReceive(int type, String info);
    }
}
