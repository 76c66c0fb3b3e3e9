package com.alibaba.wireless.util;

import java.util.Map;

/**
 * One more try of an architecture hit that could not be sent because analytics was not ready:
 * ArchConfig posts it 2 s later, and it hands the hit back with the retry count raised by one.
 */
public final class HitRetryTask implements Runnable {

    private final int retryCount;
    private final String arg;
    private final String type;
    private final String name;
    private final Map<String, String> map;

    public HitRetryTask(int retryCount, String arg, String type, String name, Map<String, String> map) {
        this.retryCount = retryCount;
        this.arg = arg;
        this.type = type;
        this.name = name;
        this.map = map;
    }

    @Override
    public void run() {
        ArchConfig.sendHitWithRetry(retryCount + 1, arg, type, name, map);
    }
}
