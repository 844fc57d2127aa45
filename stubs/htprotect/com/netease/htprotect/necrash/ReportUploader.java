/*
 * Stand-in for the anti-cheat library's crash-report uploader (outside code): only the Callback
 * that the cleaners implement, called once an upload's report is done with.
 */
package com.netease.htprotect.necrash;

public final class ReportUploader {
    public interface Callback {
        void cleanup(String reportId);

        void onFinished();
    }
}
