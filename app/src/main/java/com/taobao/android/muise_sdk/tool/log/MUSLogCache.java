/*
 * Owns one process-wide log store. getInstance returns a single lazily created MUSLogCache whose
 * LogDataSource is created with a maximum size of 100. addItem wraps each log call in a MUSLogBean
 * and hands it to that source, and views read the same source through getDataSource. The LogLevel
 * constants are the values callers are expected to pass as level.
 */
package com.taobao.android.muise_sdk.tool.log;

import androidx.annotation.IntDef;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志的缓存管理
 **/
public class MUSLogCache {
    private LogDataSource dataSource;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    // 构造函数初始化dataSource
    private MUSLogCache() {
        dataSource = new LogDataSource(100);
    }

    public LogDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Holder's static initializer runs on first access, so the instance is built lazily, and class
     * initialization ensures only one is created across threads.
     */
    public static MUSLogCache getInstance() {
        return Holder.instance;
    }

    /**
     * Can be called from any thread, because the data source moves the insertion onto the main
     * thread.
     */
    public void addItem(long timeInMills, @LogLevel int level, String tag, String msg, Throwable throwable) {
        dataSource.addItem(new MUSLogBean(timeInMills, level, tag, msg, throwable));
    }

    private static final class Holder {
        private static final MUSLogCache instance;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
            instance = new MUSLogCache();
        }
    }

    public static final int JS = 0;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;

    /**
     * Source retention means the annotation only guides compile-time lint checks; nothing stops an
     * unlisted int such as 1 from reaching the beans at runtime.
     */
    @IntDef(value = {JS, DEBUG, INFO, WARN, ERROR, ASSERT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }
}
