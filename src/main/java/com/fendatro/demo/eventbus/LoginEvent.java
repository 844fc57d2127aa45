/*
 * Posted on the SDK's EventBus to steer the login dialog: code 1 closes it, code 2 swaps in the
 * phone login page.
 */
package com.fendatro.demo.eventbus;

public class LoginEvent {
    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
