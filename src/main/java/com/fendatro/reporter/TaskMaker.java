/*
 * The reporter's shared state: the application, the settings, the user values sent with each
 * report, the bus observers, the queued interval events and the single background thread that
 * does all network work.
 */
package com.fendatro.reporter;

import android.app.Application;

import com.fendatro.reporter.observer.IReportObserver;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class TaskMaker {
    private static final TaskMaker INSTANCE = new TaskMaker();

    volatile Application application;
    volatile ReportAssemble reportAssemble;
    volatile ScheduledExecutorService executor;
    volatile IGameParam gameParam;
    volatile String oaid = "";
    volatile String fcm = "";
    volatile String uid = "";
    volatile String uname = "";
    final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    final ConcurrentLinkedQueue<String> pendingEvents = new ConcurrentLinkedQueue<>();
    // Touched only on the executor thread.
    ScheduledFuture<?> heartFuture;
    ScheduledFuture<?> customFuture;

    public interface InitCallback {
        void onSuccess();
    }

    private TaskMaker() {
    }

    public static TaskMaker getInstance() {
        return INSTANCE;
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    public Application getApplication() {
        return application;
    }

    synchronized void init(Application app, ReportAssemble assemble) {
        application = app;
        reportAssemble = assemble;
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "fendatro-reporter");
                t.setDaemon(true);
                return t;
            });
        }
    }
}
