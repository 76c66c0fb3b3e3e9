// Stand-in for the outside class ExecutorConfig (com.taobao.android.tbexecutor.config, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tbexecutor.config;

public class ExecutorConfig {
    public ExecutorConfig() {
    }

    public static final int FAKE = 0;

    public static final int KEEP_ALIVE_TIME_MILLS = 5464;
}
