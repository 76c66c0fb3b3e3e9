// Stand-in for the app-update SDK class UpdateRuntime: the application the update machinery was
// started with, and its background executor.
package com.taobao.update.framework;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateRuntime {

    private static volatile Application context;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "update-runtime");
        thread.setDaemon(true);
        return thread;
    });

    public static void init(Application application) {
        if (application != null) {
            context = application;
        }
    }

    public static Application getContext() {
        return context;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
