/*
 * Two static helpers: a polynomial string hash accumulated in a long, and a logger that writes a
 * given thread's whole stack as one multi-line error entry through MessageLog under the caller's
 * tag.
 */
package com.taobao.message.kit.util;

import androidx.annotation.Nullable;
import android.util.Log;

import java.text.MessageFormat;

public class MessageUtils {

    /**
     * 31-based hash of the string's chars as a long; 0 for null
     */
    public static long evaluate(@Nullable String str) {
        if (str == null) {
            return 0;
        }
        char[] chars = str.toCharArray();
        long result = 0;
        int n = chars.length;
        if (n > 0) {
            for (char aChar : chars) {
                // Overflow wraps silently, so long strings give arbitrary signed values; for "ab"
                // the loop gives 0*31+97 = 97, then 97*31+98 = 3105.
                result = result * 31 + aChar;
            }
        }
        return result;
    }

    /**
     * 打印调用栈
     */
    public static void printTrack(Thread currentThread, String tag) {
        try {
            StackTraceElement[] stackTraceElements = currentThread.getStackTrace();
            if (stackTraceElements == null) {
                MessageLog.e(tag, "无堆栈...");
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    // The separator goes before every frame except the first, so the output has no
                    // trailing arrow.
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(" <- ");
                        stringBuffer.append(System.getProperty("line.separator"));
                    }
                    stringBuffer.append(MessageFormat.format("{0}.{1}() {2}", stackTraceElement.getClassName(),
                            stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
                }
                MessageLog.e(tag, stringBuffer.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MessageLog.e(tag, Log.getStackTraceString(e));
        }
    }
}
