/*
 * Carries the server's read flag for notices: "0" means something is unread.
 */
package com.fendatro.demo.eventbus;

public class RedPointShowEvent {
    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
