/*
 * Pairs a crash reporter with a file path so that, when an upload callback fires, the file at that
 * path is deleted. onFinished does nothing.
 */
package com.netease.htprotect.necrash;

import com.netease.htprotect.necrash.nis.crashreport.CrashReportSink;

import java.io.File;

public final class CrashFileCleaner implements ReportUploader.Callback {

    public final CrashReportSink reporter;
    public final String path;

    public CrashFileCleaner(CrashReporter reporter, String path) {
        this.reporter = reporter;
        this.path = path;
    }

    @Override
    public final void cleanup(String reportId) {
        // reportId is not used; deletion only happens when the file exists, and its result and any
        // exception are ignored.
        File file = new File(path);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onFinished() {
    }
}
