/*
 * A listener on the Reporter bus: it receives every answer of the report server and the notice
 * that the "justonline" report has been answered. Both are called on the main looper.
 */
package com.fendatro.reporter.observer;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

public interface IReportObserver {
    void onDataArrived(HeartCallbackWraper result);

    void onJustOnline();
}
