/*
 * The app's receiver of heartbeat data and of the "just online" notice.
 */
package com.fendatro.logreport;

import android.app.Activity;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

public interface IReportObserver {
    void onDataBack(Activity activity, HeartCallbackWraper result);

    void onJustOnline();
}
