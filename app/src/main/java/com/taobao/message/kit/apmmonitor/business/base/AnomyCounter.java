/*
 * Hands out process-wide unique, increasing ids from a single atomic counter; the first call
 * returns 1.
 */
package com.taobao.message.kit.apmmonitor.business.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 唯一计数器
 */

public class AnomyCounter {
    private static final AtomicLong counter = new AtomicLong();

    public static long get() {
        return counter.incrementAndGet();
    }
}
