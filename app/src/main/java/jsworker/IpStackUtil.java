package jsworker;

import android.app.Application;

import com.alibaba.wireless.engine.script.V8Worker;

/**
 * Posted to the worker looper by a V8Worker built on another thread: sets up the JS engine and
 * then the runtime there, as the constructor does when it already runs on that looper.
 */
public final class IpStackUtil implements Runnable {
    private final V8Worker worker;
    private final Application application;

    public IpStackUtil(V8Worker worker, Application application) {
        this.worker = worker;
        this.application = application;
    }

    @Override
    public void run() {
        worker.initJsEngine();
        worker.initRuntime();
    }
}
