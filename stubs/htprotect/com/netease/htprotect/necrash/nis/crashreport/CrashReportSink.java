/*
 * Stand-in for the crash-report library's sink type (outside code): what receives crash reports.
 */
package com.netease.htprotect.necrash.nis.crashreport;

public interface CrashReportSink {
}
