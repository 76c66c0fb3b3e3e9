// Stand-in for the launch-task scheduler class DAGExecutors: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher;

public class DAGExecutors {
    public static DAGExecutor create(String name, int corePoolSize, int maximumPoolSize, int keepAliveSeconds, DAGExecutor.Interceptor interceptor) {
        return new DAGExecutor(name, corePoolSize, maximumPoolSize, keepAliveSeconds, interceptor);
    }
}
