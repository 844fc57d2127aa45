/*
 * The SDK's global state: app and channel ids, the switches and links that the backend's init
 * answer sets, and the red-dot flags of the user centre.
 */
package com.fendatro.sdk.net.status;

import android.content.Context;

public class BaseInfo {
    public static Context gContext;
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static String gOAId = "";

    public static String use_check_info = "";
    public static String argeement_url = "";
    public static String only_agreement = "";
    public static String only_privacy = "";

    public static int can_normal_login = 1;
    public static int can_mobile_login = 1;
    public static int can_normal_reg = 1;

    public static boolean isMsgShow;
    public static boolean isCustomShow;
    public static boolean isMsgRedPoint;
    public static boolean isCustomRedPoint;

    public static int activity_status;
    public static int status;
    public static String activity_type = "";
    public static String activity_url = "";
    public static String logo_name = "";
    public static int sdk_show_type;
}
