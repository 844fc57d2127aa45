/*
 * Posts form parameters to the backend's BASE_URL on a background thread and hands the answer to
 * a Callback on the main thread: getInstance().postBASE_URL().addDo(..).addParams(..).build()
 * .execute(callback).
 */
package com.fendatro.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    /**
     * A single background thread, so requests run one at a time in the order execute was called,
     * and a slow request, limited by the 10-second connect and read timeouts, holds up all later
     * ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpUtils getInstance() {
        return instance;
    }

    public Builder postBASE_URL() {
        return new Builder(BaseService.BASE_URL);
    }

    /**
     * Non-static, so execute can reach the shared executor; params keep insertion order, so the
     * first addParams or addDo call puts its pair first in the form.
     */
    public class Builder {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        Builder(String url) {
            this.url = url;
        }

        public Builder addParams(String key, String value) {
            // Null becomes "" so URLEncoder never gets null; a repeated key replaces the earlier
            // value but keeps its first position.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addDo(String action) {
            return addParams("do", action);
        }

        /**
         * Returns this same builder unchanged; nothing is frozen or copied here.
         */
        public Builder build() {
            return this;
        }

        public void execute(final Callback<?> callback) {
            // Built here so the callback runs on the main thread whatever thread called execute.
            final Handler main = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String body = post(url, params);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any failure, including an HTTP error status that makes
                                // getInputStream throw, becomes a body with ret -1 and the
                                // exception's simple class name as msg, so Callback.onResponse
                                // routes it to onError.
                                callback.onResponse("{\"ret\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Form-encodes the params as UTF-8 key=value pairs joined by '&'; for example, do=send_code
     * and phone=123 give "do=send_code&phone=123".
     */
    static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } finally {
            // Runs once the body has been read or its read has failed.
            connection.disconnect();
        }
    }
}
