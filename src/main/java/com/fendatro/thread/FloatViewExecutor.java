/*
 * Holds the float view's message state: whether the newest message id is above the one last read,
 * which shows the message red dot.
 */
package com.fendatro.thread;

public class FloatViewExecutor {
    private static volatile boolean maxIdState;

    public static void setMaxIdState(boolean state) {
        maxIdState = state;
    }
}
