/*
 * The SDK's floating ball, kept as state only: whether it has been put up (show), whether it is
 * visible now (ondismiss hides it, resumePop brings it back if it was put up), and the red-dot
 * state it was last told through RedDotInFloatViewEvent while registered on EventBus.
 */
package com.fendatro.sdk.floatView;

import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.event.EventBus;

public class FloatView {
    private static final FloatView instance = new FloatView();

    private boolean created;
    private boolean showing;
    private boolean redDot;

    public static FloatView getInstance() {
        return instance;
    }

    /** Puts the ball up and starts listening for red-dot events. */
    public synchronized void show() {
        created = true;
        showing = true;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /** Hides the ball while an SDK dialog covers the game. */
    public synchronized void ondismiss() {
        showing = false;
    }

    /** Shows the ball again after ondismiss, if it was put up. */
    public synchronized void resumePop() {
        if (created)
            showing = true;
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    public synchronized boolean isRedDot() {
        return redDot;
    }

    public void onEventMainThread(RedDotInFloatViewEvent event) {
        synchronized (this) {
            redDot = event.isShow();
        }
    }
}
