/*
 * Stand-in for the crash-report library's native crash reporter (outside code), with no members
 * that the project calls.
 */
package com.netease.htprotect.necrash.nis.report.nativecrash;

public class NativeCrashReporter {
}
