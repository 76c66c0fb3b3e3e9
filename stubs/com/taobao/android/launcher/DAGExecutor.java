// Stand-in for the launch-task scheduler class DAGExecutor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher;

import android.app.Activity;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DAGExecutor extends ThreadPoolExecutor {
    private final String name;
    private final Interceptor interceptor;

    public DAGExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveSeconds, Interceptor interceptor) {
        super(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.name = name;
        this.interceptor = interceptor;
    }

    public String getName() {
        return name;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public interface Interceptor {
        boolean adjustParam(DAGExecutorParam param);
    }
}
