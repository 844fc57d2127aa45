/*
 * Connects the game lifecycle to the HTProtect anti-cheat library. onCreateReport reads a product
 * id, game key and business id and initializes HTProtect. Its init callback posts the returned
 * string to the backend as "getYidunConfig" and passes the returned config back through ioctl.
 * Login and register reports only record a mapped login type. submitExtendData then, for data type
 * 3 or 2, fetches a token and posts it with role data as "yidunCheck". It acts on the returned
 * action by logging out or ending the process. Data type 5 and onLogoutReport log out of
 * HTProtect.
 */
package com.fendatro.logreport.safe;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.NetHeartBeat;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.safe.yidun.bean.YiDunCheck;
import com.fendatro.logreport.safe.yidun.bean.YiDunInit;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportSDK extends LogReportAdapter{
    private String Tag = "yidun";
    /**
     * Set in onCreateReport and passed to every token and role call. It stays null until then.
     */
    String businessId;
    private UserExtraData extraData;

    /**
     * The ioctl command code under which the backend's config data is handed to HTProtect.
     */
    private final int Cmd_SetConfigData = 0x10;

    /**
     * Set by onLoginReport and sent for data type 2. regType below is set by onRegisterReport and
     * sent for data type 3, which falls back to loginType when no register report was made.
     */
    private String loginType;
    private String regType;

    @Override
    public void onCreateReport(Context context) {
        String productId = CommonUtils.getStringFromMateData(context,"FENDATRO_YIDUN_PRODUCT_ID");
        String gameKey = CommonUtils.getStringFromMateData(context,"FENDATRO_YIDUN_GAMEKEY");
        businessId = CommonUtils.getStringFromMateData(context,"FENDATRO_YIDUN_BUSINESS_ID");

        HTProtectConfig config = new HTProtectConfig();
        config.setGameKey(gameKey);
        config.setChannel(BaseInfo.gChannelId);

        HTPCallback callback = new HTPCallback() {
            @Override
            public void onReceive(int code, String paramString) {

                // Whatever the code, the received string is posted as sdk_data. A backend error is
                // logged, and HTProtect then gets no config.
                Log.i(Tag, "init , code is:" + code + " String is:" + paramString);
                HttpUtils
                        .getInstance()
                        .postBASE_URL()
                        .addParams("do", "getYidunConfig")
                        .addParams("sdk_data", paramString)
                        .build()
                        .execute(new Callback<YiDunInit>(YiDunInit.class) {
                            @Override
                            protected void onError(int ret, String msg, String requestId) {
                                Log.e("getYidunConfig failed, ret " + ret + ": " + msg);
                            }

                            @Override
                            protected void onNext(YiDunInit yiDun) {
                                try {
                                    // Any exception, including missing info, is only printed,
                                    // leaving HTProtect without the config.
                                    HTProtect.ioctl(Cmd_SetConfigData, yiDun.getInfo().getConfigData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        };

        // Initialization uses the application from the SDK singleton, not the context passed in.
        HTProtect.init(SDK.getInstance().getApplication(), productId, callback, config);

        HTProtect.registInfoReceiver(new NetHeartBeat.InfoReceiver() {
            @Override
            public void onReceive(int type, String paramString) {
                // Heartbeat info from HTProtect is only logged.
                Log.i(Tag, "heart,  type = " + type + ", info: " + paramString);

            }
        });
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn, String... loginType) {
        // Only the first value is read, so a non-null array must hold at least one. An empty
        // varargs call would throw. For example, LOGIN_BY_ONEKEY maps to "phoneAuth", and an
        // unknown value maps to "other".
        if (loginType != null) {
            this.loginType = loginType[0];
            if (loginType[0].equals("LOGIN_BY_ACCOUNT")) {
                this.loginType = "userPassword";
            } else if (loginType[0].equals("LOGIN_BY_PHONE_CODE") || loginType[0].equals("LOGIN_BY_ONEKEY")) {
                this.loginType = "phoneAuth";
            } else if (loginType[0].equals("LOGIN_BY_QQ")) {
                this.loginType = "qq";
            } else if (loginType[0].equals("LOGIN_BY_WECHAT")) {
                this.loginType = "weixin";
            } else {
                this.loginType = "other";
            }
        }
    }

    @Override
    public void onRegisterReport(Activity activity, String... loginType) {

        // Unlike the login mapping, QQ and WeChat fall into "otherPlatformAuth" here.
        if (loginType != null) {
            String temp = loginType[0];
            if (temp.equals("LOGIN_BY_ACCOUNT")) {
                this.regType = "userPassword";
            } else if (temp.equals("LOGIN_BY_PHONE_CODE") || temp.equals("LOGIN_BY_ONEKEY")) {
                this.regType = "phoneAuth";
            } else {
                this.regType = "otherPlatformAuth";
            }
        }
    }

    @Override
    public void submitExtendData(Activity activity, final UserExtraData userExtraData) {
        // The parent is called before the null check, so it also sees null arguments.
        super.submitExtendData(activity, userExtraData);
        if (activity == null || userExtraData == null) {
            return;
        }
        extraData = userExtraData;
        if (userExtraData.getDataType() == 3) {
            // 进入游戏
            HTProtect.getTokenAsync(3000, businessId, new GetTokenCallback() {
                @Override
                public void onResult(AntiCheatResult result) {
                    if (result.code == 200) {
                        Log.i(Tag, "async token received");

                        HttpUtils
                                .getInstance()
                                .postBASE_URL()
                                .addParams("do", "yidunCheck")
                                .addParams("login_type", regType != null ? regType : loginType)
                                .addParams("token", result.token)
                                .addParams("role_id", userExtraData != null ? userExtraData.getRoleID() : "")
                                .addParams("role_name", userExtraData != null ? userExtraData.getRoleName() : "")
                                .addParams("server_id", userExtraData != null ? userExtraData.getServerID() : "")
                                .addParams("role_level", userExtraData != null ? userExtraData.getRoleLevel() : "")
                                .build()
                                .execute(new Callback<YiDunCheck>(YiDunCheck.class) {
                                    @Override
                                    protected void onError(int ret, String msg, String requestId) {

                                    }

                                    @Override
                                    protected void onNext(YiDunCheck output) {

                                        // An empty action does nothing. "logout" reports result 8
                                        // through the SDK, and "exit" finishes the current
                                        // activity and then ends the process with System.exit(0).
                                        String action = output.getInfo().getActionInfo().getAction();
                                        if (TextUtils.isEmpty(action)) {
                                            return;
                                        }
                                        if (action.equals("logout")) {
                                            SDK.getInstance().onResult(API.CODE_LOGOUT, "logout success");
                                        } else if (action.equals("exit")) {
                                            SDK.getInstance().getActivity().finish();
                                            System.exit(0);
                                        }
                                    }
                                });
                    }
                }
            });

            Log.i(Tag, "dun info: ENTER_GAME");

            // The JSON carries the game version plus a fixed transport host, IP and port. A
            // JSONException is ignored, leaving whatever was already put.
            JSONObject gameJson = new JSONObject();
            try {
                gameJson.put("GameVersion", CommonUtils.getVersion(activity));
                gameJson.put("TransHost", "trans.host.example");
                gameJson.put("TransIP", "203.0.113.10");
                gameJson.put("TransPort", 80);
            } catch (JSONException e1) {
            }

            // The server id is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException after the token request has already been started. The user id
            // requires SDK.getUser to be non-null.
            HTProtect.setRoleInfo(businessId,
                    userExtraData.getRoleID(), userExtraData.getRoleName(),
                    SDK.getInstance().getUser().getUserID(), userExtraData.getServerName(), Integer.valueOf(userExtraData.getServerID()), gameJson.toString());

            // The touch events registered on entering the game are removed only in onLogoutReport.
            HTProtect.registerTouchEvent(1, 1);

        } else if (userExtraData.getDataType() == 2) {
            // Data type 2 runs the same check but sends loginType instead of regType. It sets no
            // role info and registers no touch events.
            HTProtect.getTokenAsync(3000, businessId, new GetTokenCallback() {
                @Override
                public void onResult(AntiCheatResult result) {
                    if (result.code == 200) {
                        Log.i(Tag, "async token received");

                        HttpUtils
                                .getInstance()
                                .postBASE_URL()
                                .addParams("do", "yidunCheck")
                                .addParams("login_type", loginType)
                                .addParams("token", result.token)
                                .addParams("role_id", userExtraData != null ? userExtraData.getRoleID() : "")
                                .addParams("role_name", userExtraData != null ? userExtraData.getRoleName() : "")
                                .addParams("server_id", userExtraData != null ? userExtraData.getServerID() : "")
                                .addParams("role_level", userExtraData != null ? userExtraData.getRoleLevel() : "")
                                .build()
                                .execute(new Callback<YiDunCheck>(YiDunCheck.class) {
                                    @Override
                                    protected void onError(int ret, String msg, String requestId) {

                                    }

                                    @Override
                                    protected void onNext(YiDunCheck output) {

                                        String action = output.getInfo().getActionInfo().getAction();
                                        if (TextUtils.isEmpty(action)) {
                                            return;
                                        }
                                        if (action.equals("logout")) {
                                            SDK.getInstance().onResult(API.CODE_LOGOUT, "logout success");
                                        } else if (action.equals("exit")) {
                                            SDK.getInstance().getActivity().finish();
                                            System.exit(0);
                                        }
                                    }
                                });

                    }
                }
            });
        } else if (userExtraData.getDataType() == 5) {
            // 退出游戏
            HTProtect.logOut();
        }
    }

    @Override
    public void onLogoutReport() {
        // This logs out and also unregisters the touch events set up for data type 3.
        HTProtect.logOut();
        HTProtect.unregisterTouchEvent();
    }
}
