/*
 * Holds byte-array search helpers and string format checks for device ids and UUIDs. The two
 * indexOf forms share the same matching loop and differ only in how the end bound is chosen. Every
 * member is private and static.
 */
package com.netease.htprotect.util;

import android.text.TextUtils;

public final class ByteUtils {
    /**
     * @param filter 将会被查找的字节数组
     */
    private static int indexOf(byte[] data, byte[] filter, int start) {
        // end starts as the full array length, so this form searches from start to the end of
        // data.
        int end = data == null ? 0 : data.length;

        // 过滤
        if (data == null || filter == null || data.length == 0) {
            return -1;
        }
        if (filter.length == 0) {
            return -1;
        }
        if (end > data.length) {
            end = data.length;
        }

        // indexOf搜索
        for (int i = start; i < end; i++) {
            if (data[i] != filter[0]) {
                continue;
            }
            if (i + filter.length > end) {
                continue;
            }
            // Reached only when the first filter byte matches at i; j counts the following bytes
            // that also match, and j equal to filter.length means a full match at i.
            int j = 1;
            while (j < filter.length) {
                if (data[i + j] != filter[j]) {
                    break;
                }
                j++;
            }
            if (j == filter.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as the three-argument form, but bounded by the caller's end, clamped to the
     * array length; e.g. end 100 on a 10-byte array becomes 10.
     */
    private static int indexOf(byte[] data, byte[] filter, int start, int end) {
        // 过滤
        if (data == null || filter == null || data.length == 0) {
            return -1;
        }
        if (filter.length == 0) {
            return -1;
        }
        if (end > data.length) {
            end = data.length;
        }

        // indexOf搜索
        for (int i = start; i < end; i++) {
            if (data[i] != filter[0]) {
                continue;
            }
            if (i + filter.length > end) {
                continue;
            }
            int j = 1;
            while (j < filter.length) {
                if (data[i + j] != filter[j]) {
                    break;
                }
                j++;
            }
            if (j == filter.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A device id passes when it is non-empty, has at least 16 characters and does not begin with
     * eight '0' characters; e.g. "0000000012345678" fails on the prefix.
     */
    private static boolean isValidDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (deviceId.length() < 16) {
            return false;
        }
        return !deviceId.startsWith("00000000");
    }

    /**
     * Requires exactly 36 characters in the 8-4-4-4-12 grouping of hex digits, either case; the
     * cheap length check runs before the regex.
     */
    private static boolean isUuid(String uuid) {
        return !TextUtils.isEmpty(uuid) &&
                uuid.length() == 36 &&
                uuid.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$");
    }
}
