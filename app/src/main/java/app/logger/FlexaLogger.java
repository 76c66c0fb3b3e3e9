/*
 * Adapts a split-loading logger interface to TLog under the "Flexa" module. Errors and warnings
 * are formatted with the instance tag and passed on, while debug and info calls are dropped. Every
 * method returns 0.
 */
package app.logger;

import android.taobao.windvane.config.ConfigStrings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.split.logger.ILogger;
import com.taobao.tao.log.TLog;

import java.util.IllegalFormatException;
import java.util.Locale;

import android.taobao.windvane.jsbridge.JsStrings;

public final class FlexaLogger implements ILogger {
    public String tag = null;

    public FlexaLogger(String str) {
        this.tag = str;
    }

    /**
     * Formats with Locale.US only when arguments are given, then prefixes the tag and " : ". For
     * tag "T", pattern "n=%d" and argument 5, the result is "T : n=5". With no arguments, the
     * pattern is kept as written.
     */
    public static String formatMessage(String str, String str2, Object... objArr) {
        String str3 = "Unable to format ";
        if (objArr != null && objArr.length > 0) {
            try {
                str2 = String.format(Locale.US, str2, objArr);
            } catch (IllegalFormatException e) {
                String valueOf = String.valueOf(str2);
                Log.e("Flexa", valueOf.length() != 0 ? str3.concat(valueOf) : new String(str3), e);
                String join = TextUtils.join(", ", objArr);
                int length = String.valueOf(str2).length() + 3;
                int capacity = String.valueOf(join).length() + length;
                str2 = JsStrings.appendAll(new StringBuilder(capacity), str2, " [", join, "]");
            }
        }
        int length = String.valueOf(str).length() + 3;
        int capacity = String.valueOf(str2).length() + length;
        return ConfigStrings.appendAll(new StringBuilder(capacity), str, " : ", str2);
    }

    @Override
    public final int e(String str, Object... objArr) {
        // The raw pattern is passed as the second argument, and the tagged, formatted text as the
        // third.
        TLog.loge("Flexa", str, formatMessage(this.tag, str, objArr));
        return 0;
    }

    @Override
    public final int e(Throwable th, String str, Object... objArr) {
        TLog.loge("Flexa", str, formatMessage(this.tag, str, objArr), th);
        return 0;
    }

    @Override
    public final int d(String str, Object... objArr) {
        return 0;
    }

    @Override
    public final int i(String str, Object... objArr) {
        return 0;
    }

    @Override
    public final int w(String str, Object... objArr) {
        TLog.logw("Flexa", str, formatMessage(this.tag, str, objArr));
        return 0;
    }
}
