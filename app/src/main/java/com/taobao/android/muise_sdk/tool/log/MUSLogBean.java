/*
 * Carries one log entry as display-ready fields. The timestamp is turned into a string once, at
 * construction, and a throwable's message is appended to the text, so the view only copies fields
 * into its text views.
 */
package com.taobao.android.muise_sdk.tool.log;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 单条日志的数据格式
 **/
public class MUSLogBean {
    public String time;
    public int level;
    public String msg;
    public String tag;
    public CharSequence errorMsg;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MUSLogBean(long timeInMills, @MUSLogCache.LogLevel int level, String tag, String msg) {
        // Delegates with a null throwable, so msg stays exactly as given.
        this(timeInMills, level, tag, msg, null);
    }

    public MUSLogBean(long timeInMills, @MUSLogCache.LogLevel int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.msg = msg;
        this.tag = tag;
        if (throwable != null) {
            // Only the throwable's message is kept, not its stack. If msg was null, string
            // concatenation makes the result start with the text "null".
            this.msg += "\nThrowable: " + throwable.getMessage();
        }
        this.time = MUSLogUtil.formatTime(timeInMills);
    }
}
