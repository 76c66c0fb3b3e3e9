/*
 * Helpers that handle InterruptedException in different ways. Join and untimed wait retry until
 * they complete, the timed wait prints the exception and returns, and get and sleep turn an
 * interrupt into an AssertionError through Assert.failWith.
 */
package com.duanqu.util;

import java.util.concurrent.Future;

public class ThreadUtil {

    /**
     * Interrupts are swallowed and the join repeats, so this returns only once t has ended, and
     * the interrupt status stays cleared.
     */
    public static void joinNoIntr(Thread t) {
        for (;;) {
            try {
                t.join();
                return;
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * The caller must hold obj's monitor, as StateTracker does; otherwise wait throws
     * IllegalMonitorStateException.
     */
    public static void wait(Object obj) {
        for(;;) {
            try {
                obj.wait();
                return;
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    public static void wait(Object object, long millis) {
        try {
            object.wait(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static <T> T get(Future<T> future) {
        T result = null;

        try {
            result = future.get();
        } catch (InterruptedException e) {
            result = Assert.failWith(e);
        } catch (Exception e) {
        }

        return result;
    }

    public static void sleep(int millisec) {
        long t = millisec;
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            Assert.failWith(e);
        }
    }
}
