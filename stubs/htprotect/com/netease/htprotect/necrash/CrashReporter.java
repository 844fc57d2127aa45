/*
 * Stand-in for the anti-cheat library's Java crash reporter (outside code): a sink for crash
 * reports, with no members that the project calls.
 */
package com.netease.htprotect.necrash;

import com.netease.htprotect.necrash.nis.crashreport.CrashReportSink;

public class CrashReporter implements CrashReportSink {
}
