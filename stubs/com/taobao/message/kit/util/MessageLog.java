// Stand-in for the message SDK class com.taobao.message.kit.util.MessageLog (outside code, not in the tree):
// the SDK's log, written to android.util.Log. Each call takes a tag and message parts that are joined;
// a Throwable among the parts is logged with its stack trace.
package com.taobao.message.kit.util;

import android.util.Log;

import java.util.Map;

public class MessageLog {

    private static volatile boolean debug = Log.isLoggable("MessageLog", Log.DEBUG);

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    private static void write(int priority, Object tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable && error == null) {
                    error = (Throwable) part;
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        if (error != null) {
            sb.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, String.valueOf(tag), sb.toString());
    }

    public static void v(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /** Logs a runtime error of the SDK with its code, cause, extra values and identifier. */
    public static void reportRTError(Object errorCode, Throwable cause, Map<String, ?> ext, String identifier) {
        write(Log.ERROR, "MessageRTError", "code=" + errorCode, "identifier=" + identifier, "ext=" + ext, cause);
    }

    /** Logs a formatted full-link log entry. */
    public static void ftl(FormatLog log) {
        write(Log.INFO, "MessageFTL", log);
    }

    /** One formatted log entry: its type, module, point, error message and extra text. */
    public static class FormatLog {
        public final int type;
        public final String module;
        public final String point;
        public final String errMsg;
        public final String ext;

        FormatLog(Builder b) {
            type = b.type;
            module = b.module;
            point = b.point;
            errMsg = b.errMsg;
            ext = b.ext;
        }

        @Override
        public String toString() {
            return "type=" + type + " module=" + module + " point=" + point
                    + (errMsg == null ? "" : " errMsg=" + errMsg) + (ext == null ? "" : " ext=" + ext);
        }

        public static class Builder {
            private int type;
            private String module;
            private String point;
            private String errMsg;
            private String ext;

            public Builder type(int value) {
                type = value;
                return this;
            }

            public Builder module(int value) {
                return module(String.valueOf(value));
            }

            public Builder module(String value) {
                module = value;
                return this;
            }

            public Builder point(int value) {
                return point(String.valueOf(value));
            }

            public Builder point(String value) {
                point = value;
                return this;
            }

            public Builder errMsg(String value) {
                errMsg = value;
                return this;
            }

            // Key/value pairs, written as k=v joined by commas; a lone (odd) last part is written as is.
            public Builder ext(String... keyValues) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < keyValues.length; i += 2) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(keyValues[i]);
                    if (i + 1 < keyValues.length) {
                        sb.append('=').append(keyValues[i + 1]);
                    }
                }
                ext = sb.toString();
                return this;
            }

            public FormatLog build() {
                return new FormatLog(this);
            }
        }
    }
}
