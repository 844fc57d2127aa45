/*
 * Adapts the log-report lifecycle to the Reporter heartbeat library. initLogReport builds the
 * endpoint configuration and initializes Reporter. onCreateReport runs once per instance and
 * installs the device parameters, the OAID and a bus observer that forwards heartbeat data to the
 * observer given through setDataCallback. onLoginReport and onLogoutReport flip an online flag and
 * start or stop the online reports. setData applies server-sent heart settings to the shared
 * ReportAssemble. setDataCallback must be called before any data arrives, because the forwarding
 * observer calls the stored observer directly.
 */
package com.fendatro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogReportSDK extends LogReportAdapter{
    /**
     * True from a completed onLoginReport until the next onLogoutReport, so a repeated login or
     * logout is ignored.
     */
    private boolean isLogin;
    /**
     * Set on the first onCreateReport so later calls return at once.
     */
    boolean isOnCreate;

    /**
     * Receives forwarded heartbeat data and online notices. It is assigned only through
     * setDataCallback.
     */
    IReportObserver iReportObserver;

    @Override
    public void initLogReport(Context context){
        // 初始化
        Logger.init((Application) context);
        Logger.i("Reporter init begin");
        // The same four endpoints are rebuilt in retSetUrl, so the two must be changed together.
        UrlConfig uc = UrlConfig.createUriConfig("",
                BaseService.COMMON_DOMAIN_BDLOGS+"/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE+"/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS+"/sdk/up_log/info");
        ReportAssemble reportAssemble = new ReportAssemble.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setUrlConfig(uc)
                .build();
        // The init callback only logs success. Nothing in this class waits for it.
        Reporter.init(context, reportAssemble, new TaskMaker.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.i("Reporter init success");
            }
        });
        Logger.i("Reporter init end");
    }

    @Override
    public void onCreateReport(final Context context) {
        if (isOnCreate) {
            return;
        }
        isOnCreate = true;

        // The GameParam map is built on first use, not here.
        Reporter.setGameParam(new GameParam());
        Reporter.setOaid(BaseInfo.gOAId);
        Reporter.addBusObserver(new com.fendatro.reporter.observer.IReportObserver() {
            @Override
            public void onDataArrived(HeartCallbackWraper result) {
                Log.i("onDataArrived result is " + result.getData());

                // The data, thread name and type are copied into a new wrapper, so the receiver
                // gets its own object rather than the library's.
                HeartCallbackWraper heartCb = new HeartCallbackWraper();
                heartCb.setData(result.getData());
                heartCb.setThreadName(result.getThreadName());
                heartCb.setType(result.getType());

                // The context is cast to Activity, so onCreateReport must have been given an
                // Activity for delivery to work.
                iReportObserver.onDataBack((Activity) context, heartCb);


            }

            @Override
            public void onJustOnline() {
                iReportObserver.onJustOnline();
            }
        });
    }

    @Override
    public void setDataCallback(IReportObserver observer) {
        this.iReportObserver = observer;
    }

    @Override
    public void onResumeReport(Activity activity) {
    }

    @Override
    public void onRegisterReport(final Activity activity, String... register_account) {
    }

    public void onLoginReport(LoginReturn loginReturn) {
        Logger.i("onLoginReport");
        // A second login logs the text of an exception instead of throwing. Only onLogoutReport
        // clears the flag.
        if (isLogin) {
            Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        } else {
            isLogin = true;
        }

        // The fcm value is sent only when that part of the login info is present. Its login value
        // is turned into a string by concatenation.
        if (loginReturn.getInfo().getYs_wz_0001() != null) {
            Reporter.setFcm("" + loginReturn.getInfo().getYs_wz_0001().getLogin());
        }

        Reporter.setUserUniqueId(loginReturn.getInfo().getUid(), loginReturn.getInfo().getUname());

        // The online reports start in this order: justOnLine, onLine, customMsgOnline.
        Reporter.justOnLine();
        Reporter.onLine();
        Reporter.customMsgOnline();

        // The app info report runs only when use_check_info is exactly "1". The emptiness check
        // also covers null.
        if (!TextUtils.isEmpty(BaseInfo.use_check_info) && BaseInfo.use_check_info.equals("1")) {
            Reporter.onAppInfo();
        }
    }

    @Override
    public void onGetOrderReport(PayParams mPayParams) {

    }

    @Override
    public void onPayReport(PayParams payParams, String pay_channel, boolean is_success) {

    }

    @Override
    public void onRegisterErrorReport(int status, String err,String... arg) {

    }

    @Override
    public void onLogoutReport() {
        // This mirrors onLoginReport: a logout without a prior login only logs.
        if (!isLogin) {
            Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        } else {
            isLogin = false;
        }
        Reporter.offLine();
        Reporter.offCustomMsgLine();
    }

    @Override
    public void setDataObeject(Object ret_data) {

    }

    @Override
    public void setData(Map<String, Object> map) {
        // The casts require heart_time, use_heart and both status keys to hold Integer values, and
        // customMsg_heart_time and appsInfo_time to hold Long values. Another box type throws
        // ClassCastException.
        if (null == map)
            return;

        if (map.get("heart_time") != null) {
            int heartTime = (int) map.get("heart_time");
            Log.i("heart_time is " + heartTime);
            // Seconds become milliseconds, so heart_time 30 sets 30000. A value of 0 keeps the
            // current session time.
            if (heartTime != 0)
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heartTime));
        }

        if (map.get("use_heart") != null) {
            int useHeart = (int) map.get("use_heart");
            Log.i("use_heart is " + useHeart);
            // Only 1 or 0 change the flag, and any other value leaves it as it was. For the two
            // status flags below, any value other than 1 turns them off.
            if (useHeart == 1)
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);
            else if (useHeart == 0)
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
        }

        if (map.get("heart_message_status") != null) {
            int messageStatus = (int) map.get("heart_message_status");
            Log.i("heart_message_status is " + messageStatus);
            if (messageStatus == 1)
                TaskMaker.getInstance().getReportAssemble().setUseMsg(true);
            else
                TaskMaker.getInstance().getReportAssemble().setUseMsg(false);
        }

        if (map.get("heart_custom_status") != null) {
            int customStatus = (int) map.get("heart_custom_status");
            Log.i("heart_custom_status is " + customStatus);
            if (customStatus == 1)
                TaskMaker.getInstance().getReportAssemble().setUseCustom(true);
            else
                TaskMaker.getInstance().getReportAssemble().setUseCustom(false);
        }

        if (map.get("customMsg_heart_time") != null) {
            long customMsgHeartTime = (long) map.get("customMsg_heart_time");
            Log.i("customMsg_heart_time is " + customMsgHeartTime);
            // As with heart_time, 60 seconds becomes 60000 milliseconds, and 0 is ignored.
            if (customMsgHeartTime != 0)
                TaskMaker.getInstance().getReportAssemble()
                        .setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(customMsgHeartTime));
        }

        if (map.get("appsInfo_time") != null) {
            long appsInfoTime = (long) map.get("appsInfo_time");
            Log.i("appsInfo_time is " + appsInfoTime);
            // This value is passed without unit conversion, and only positive values are applied.
            if (appsInfoTime > 0) {
                TaskMaker.getInstance().getReportAssemble()
                        .setAppsInfoInternalTime(appsInfoTime);
            }
        }
    }

    @Override
    public void retSetUrl() {
        // The endpoints are rebuilt from the current BaseService domain constants and handed to
        // Reporter.
        UrlConfig uc = UrlConfig.createUriConfig("",
                BaseService.COMMON_DOMAIN_BDLOGS+"/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE+"/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS+"/sdk/up_log/info");

        Reporter.reSetUrl(uc);

    }

    @Override
    public void onReportInterval(String event_name, Object... extra) {
        // The event name and extras are forwarded unchanged. onReportRightNow below differs only
        // in the Reporter method it calls.
        Reporter.reportInterval(event_name, extra);
    }

    @Override
    public void onReportRightNow(String event_name, Object... extra) {
        Reporter.reportRightNow(event_name, extra);
    }
}
