/*
 * A Callback whose errors are only logged.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.sdk.log.Log;

public abstract class CallBackAdapter<T> extends Callback<T> {
    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    /**
     * Only logs; subclasses that must tell the user override this and call super, as LoginPageView
     * does.
     */
    @Override
    protected void onError(int ret, String msg, String requestId) {
        Log.e("request failed, ret " + ret + ": " + msg);
    }
}
