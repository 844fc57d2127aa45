/*
 * Looks up the SDK's resources by type and name ("layout", "id", "drawable", ...) in the host's
 * package, as the SDK's views and dialogs name them.
 */
package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.status.BaseInfo;

public class RUtils {
    public static int addRInfo(String type, String name) {
        return BaseInfo.gContext.getResources().getIdentifier(name, type, BaseInfo.gContext.getPackageName());
    }
}
