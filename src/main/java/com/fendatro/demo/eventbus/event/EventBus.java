/*
 * The SDK's event bus: greenrobot's EventBus, whose subscribers are found by their onEvent and
 * onEventMainThread methods.
 */
package com.fendatro.demo.eventbus.event;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus instance = new EventBus();

    public static EventBus getDefault() {
        return instance;
    }
}
