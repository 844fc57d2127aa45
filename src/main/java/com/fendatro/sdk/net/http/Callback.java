/*
 * Receives a backend answer: the JSON body parsed into the given bean when its "ret" is 1
 * (onNext), otherwise the answer's ret, msg and request id, or -1 and the failure for a request
 * that got no answer (onError). Both run on the main thread.
 */
package com.fendatro.sdk.net.http;

import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class Callback<T> {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onError(int ret, String msg, String requestId);

    protected abstract void onNext(T t);

    /** Hands a received body on to onNext or onError. */
    public void onResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int ret = json.optInt("ret", 0);
            if (ret == 1) {
                onNext(new Gson().fromJson(body, clazz));
            } else {
                onError(ret, json.optString("msg"), json.optString("request_id"));
            }
        } catch (Exception e) {
            onError(-1, String.valueOf(e), "");
        }
    }
}
