/*
 * The reporter facade. All network work runs on TaskMaker's single background thread and every
 * HTTP answer is handed to the bus observers on the main looper. Report types passed to
 * HeartCallbackWraper.setType: 1 heart, 2 online, 3 offline, 4 justonline, 5 custom, 6 appinfo,
 * 7 event (reportRightNow). Errors are logged, never thrown.
 */
package com.fendatro.reporter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Setters write straight into TaskMaker fields on the caller's thread, and send reads them only
 * when a report is built. Network actions go through run(), which drops them if init has not
 * happened yet.
 */
public class Reporter {
    /**
     * These values reach observers through HeartCallbackWraper.setType, so a listener can tell
     * which report an answer belongs to.
     */
    static final int TYPE_HEART = 1, TYPE_ONLINE = 2, TYPE_OFFLINE = 3, TYPE_JUST_ONLINE = 4,
            TYPE_CUSTOM = 5, TYPE_APP_INFO = 6, TYPE_EVENT = 7;

    private static final TaskMaker TM = TaskMaker.getInstance();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Uses the application context when it is an Application, then the context itself. If neither
     * is one, TaskMaker gets null and app-based readers return "". The callback runs on the
     * caller's thread only if TM.init does not throw. Calling init again replaces the application
     * and settings but keeps the existing executor.
     */
    public static void init(Context context, ReportAssemble assemble, TaskMaker.InitCallback callback) {
        try {
            Context appContext = context.getApplicationContext();
            Application app = appContext instanceof Application ? (Application) appContext
                    : (context instanceof Application ? (Application) context : null);
            TM.init(app, assemble);
            if (callback != null) callback.onSuccess();
        } catch (Exception e) {
            Logger.i("Reporter init failed: " + e);
        }
    }

    public static void setGameParam(IGameParam gameParam) { TM.gameParam = gameParam; }

    /**
     * A null value is stored as "", so the form never carries the text "null" for it.
     */
    public static void setOaid(String oaid) { TM.oaid = nz(oaid); }

    /**
     * The observer list is copy-on-write, so it can be changed while the main thread iterates over
     * it. Adding the same observer twice makes it called twice.
     */
    public static void addBusObserver(IReportObserver observer) {
        if (observer != null) TM.observers.add(observer);
    }

    public static void setFcm(String fcm) { TM.fcm = nz(fcm); }

    public static void setUserUniqueId(String uid, String uname) {
        TM.uid = nz(uid);
        TM.uname = nz(uname);
    }

    public static void justOnLine() {
        run(() -> {
            // send posts onDataArrived (type 4) to MAIN before it returns. onJustOnline is posted
            // after that, so observers always see the data first.
            if (send(heartUrl(), "justonline", TYPE_JUST_ONLINE, null) != null) {
                MAIN.post(() -> {
                    for (IReportObserver o : TM.observers) o.onJustOnline();
                });
            }
        });
    }

    public static void onLine() {
        run(() -> {
            // Cancelling first stops repeated onLine calls from running two heart chains. This
            // runs on the single executor thread, so heartFuture is always the beat that is
            // currently pending.
            cancel(TM.heartFuture);
            send(heartUrl(), "online", TYPE_ONLINE, null);
            // The heart is scheduled even if the online report failed. The first beat comes one
            // session time later.
            scheduleHeart();
        });
    }

    public static void offLine() {
        run(() -> {
            // Cancelling before the offline report means no beat follows it.
            cancel(TM.heartFuture);
            TM.heartFuture = null;
            send(heartUrl(), "offline", TYPE_OFFLINE, null);
        });
    }

    public static void customMsgOnline() {
        run(() -> {
            cancel(TM.customFuture);
            scheduleCustom();
        });
    }

    public static void offCustomMsgLine() {
        run(() -> {
            cancel(TM.customFuture);
            TM.customFuture = null;
        });
    }

    public static void onAppInfo() {
        run(() -> {
            Map<String, String> extra = new HashMap<>();
            try {
                // If application is null or reading fails partway, the keys gathered so far are
                // still sent, possibly none.
                Application app = TM.application;
                PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                extra.put("package_name", pi.packageName);
                extra.put("app_name", DeviceUtil.getAppName(app));
                extra.put("version_name", nz(pi.versionName));
                extra.put("version_code", DeviceUtil.getAppVersionCode());
            } catch (Exception e) {
                Logger.i("Reporter appinfo read failed: " + e);
            }
            UrlConfig uc = TM.reportAssemble.getUrlConfig();
            send(uc == null ? null : uc.getAppInfoUrl(), "appinfo", TYPE_APP_INFO, extra);
        });
    }

    /**
     * Runs on the caller's thread, not the executor. Because the field is volatile, the next
     * report uses the new endpoints. A call made before init is dropped, not kept.
     */
    public static void reSetUrl(UrlConfig urlConfig) {
        ReportAssemble ra = TM.reportAssemble;
        if (ra == null) {
            Logger.i("Reporter reSetUrl before init");
            return;
        }
        ra.setUrlConfig(urlConfig);
    }

    public static void reportInterval(String eventName, Object... extra) {
        // Only queues the event, with no init check. Events wait for the next successful heart and
        // stay queued while the heart is switched off. eventString("level", 3) queues "level:3".
        TM.pendingEvents.add(eventString(eventName, extra));
    }

    public static void reportRightNow(String eventName, Object... extra) {
        run(() -> {
            Map<String, String> m = new HashMap<>();
            m.put("event", nz(eventName));
            m.put("extra", join(extra));
            // Sent at once as a separate type 7 report. Nothing is queued again if it fails.
            send(heartUrl(), "event", TYPE_EVENT, m);
        });
    }

    // Periodic heartbeat: reschedules itself so a changed session time applies to the next beat.
    private static void scheduleHeart() {
        // Each beat drains the whole queue into one field, so "a" and "b:1" become events="a;b:1".
        // The delay floor of 1000 ms stops a zero or negative session time from looping without
        // pause.
        TM.heartFuture = TM.executor.schedule(() -> {
            try {
                if (TM.reportAssemble.isUseheart()) {
                    List<String> events = new ArrayList<>();
                    for (String ev; (ev = TM.pendingEvents.poll()) != null; ) events.add(ev);
                    Map<String, String> m = new HashMap<>();
                    if (!events.isEmpty()) m.put("events", String.join(";", events));
                    // A failed send puts the drained events back at the tail, after any events
                    // queued during the attempt.
                    if (send(heartUrl(), "heart", TYPE_HEART, m) == null) TM.pendingEvents.addAll(events);
                }
            } catch (Throwable t) {
                Logger.i("Reporter heart failed: " + t);
            }
            // Called after the catch, so a failing beat does not end the chain.
            scheduleHeart();
        }, Math.max(1000L, TM.reportAssemble.getSessionTime()), TimeUnit.MILLISECONDS);
    }

    private static void scheduleCustom() {
        TM.customFuture = TM.executor.schedule(() -> {
            try {
                ReportAssemble ra = TM.reportAssemble;
                // Both flags are read on every tick. When both are off nothing is sent, but the
                // chain keeps rescheduling.
                if (ra.isUseMsg() || ra.isUseCustom()) {
                    Map<String, String> m = new HashMap<>();
                    m.put("use_msg", ra.isUseMsg() ? "1" : "0");
                    m.put("use_custom", ra.isUseCustom() ? "1" : "0");
                    UrlConfig uc = ra.getUrlConfig();
                    send(uc == null ? null : uc.getCustomUrl(), "custom", TYPE_CUSTOM, m);
                }
            } catch (Throwable t) {
                Logger.i("Reporter custom failed: " + t);
            }
            scheduleCustom();
        }, Math.max(1000L, TM.reportAssemble.getCustomerAndMsgCenterTime()), TimeUnit.MILLISECONDS);
    }

    private static void run(Runnable task) {
        if (TM.executor == null || TM.reportAssemble == null) {
            Logger.i("Reporter used before init");
            return;
        }
        // The Throwable catch keeps a failing task logged and stops its error from reaching the
        // executor thread.
        TM.executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Logger.i("Reporter task failed: " + t);
            }
        });
    }

    private static String heartUrl() {
        UrlConfig uc = TM.reportAssemble.getUrlConfig();
        return uc == null ? null : uc.getHeartUrl();
    }

    /** POSTs the common fields plus extra; returns the answer body or null on failure. */
    private static String send(String url, String type, int typeInt, Map<String, String> extra) {
        if (url == null || url.isEmpty()) {
            Logger.i("Reporter no url for " + type);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            IGameParam gp = TM.gameParam;
            if (gp != null && gp.getGameParams() != null) params.putAll(gp.getGameParams());
        } catch (Exception e) {
            Logger.i("Reporter game params failed: " + e);
        }
        params.put("oaid", TM.oaid);
        params.put("fcm", TM.fcm);
        params.put("uid", TM.uid);
        params.put("uname", TM.uname);
        params.put("type", type);
        if (extra != null) params.putAll(extra);
        String body = post(url, params);
        // On a non-2xx reply or an I/O failure the method returns null and no observer is
        // notified.
        if (body == null) return null;
        if (TM.reportAssemble.isDebug()) Logger.i("Reporter " + type + " answer: " + body);
        // The thread name is captured here because inside the posted lambda currentThread would be
        // the main thread.
        final String thread = Thread.currentThread().getName();
        MAIN.post(() -> {
            for (IReportObserver o : TM.observers) {
                // Each observer gets its own wrapper, so one observer's changes to it do not reach
                // another.
                HeartCallbackWraper w = new HeartCallbackWraper();
                w.setData(body);
                w.setThreadName(thread);
                w.setType(typeInt);
                o.onDataArrived(w);
            }
        });
        return body;
    }

    private static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // URLEncoder form-encodes each pair, so uid "a b" becomes uid=a+b. A null value
                // becomes an empty one. Pairs follow HashMap order, which has no set sequence.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(nz(e.getValue()), "UTF-8"));
            }
            byte[] out = sb.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setUseCaches(!TM.reportAssemble.isSkipMemoryCache());
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The exact byte length is known, so the body streams without buffering or chunking.
            conn.setFixedLengthStreamingMode(out.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            int code = conn.getResponseCode();
            // The status is checked before reading, because getInputStream throws on an error
            // status.
            if (code < 200 || code >= 300) {
                Logger.i("Reporter HTTP " + code + " from " + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Logger.i("Reporter post to " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every return path, including the error and non-2xx paths.
            if (conn != null) conn.disconnect();
        }
    }

    private static void cancel(java.util.concurrent.Future<?> f) {
        // false means a task that is already running is not interrupted.
        if (f != null) f.cancel(false);
    }

    private static String eventString(String name, Object... extra) {
        String joined = join(extra);
        return joined.isEmpty() ? nz(name) : nz(name) + ":" + joined;
    }

    /**
     * Each element is appended with its string value, so a null element appears as "null". join(3,
     * "boss") gives "3,boss". A null array gives "".
     */
    private static String join(Object... extra) {
        if (extra == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object o : extra) {
            if (sb.length() > 0) sb.append(',');
            sb.append(o);
        }
        return sb.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
