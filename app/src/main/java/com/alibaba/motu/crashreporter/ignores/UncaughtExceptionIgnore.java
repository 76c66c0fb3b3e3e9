package com.alibaba.motu.crashreporter.ignores;

/**
 * Lets a caller drop an uncaught exception by returning true when it is on the ignore list.
 */
public interface UncaughtExceptionIgnore {
    /**
     * Description 拦截异常，如果在忽略列表中则返回true，否者返回false.
     *
     * @param t the thread
     * @param e the exception
     */
    boolean uncaughtExceptionIgnore(Thread t, Throwable e);

    String getName();
}
