/*
 * Levelled logging for the ACCS connection, plus a helper that reads a bundled asset. Each log
 * method returns early when logLevel is above its own level and formats only when arguments are
 * given. It writes to the settable Logger; with no Logger, errors and warnings fall back to
 * Android's Log while info and debug are dropped.
 */
package com.alibaba.dingtalk.accs.connection;

import common.AddressDismissListener;

import android.content.Context;
import android.util.Log;

import anet.channel.util.ALog;

import com.alibaba.dingtalk.accs.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AccsLog {

    /**
     * The lowest level written; the default is info, so debug messages are skipped unless this is
     * set to LEVEL_DEBUG.
     */
    public static int logLevel = AccsLog.LEVEL_INFO;

    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARN = 3;
    static final int LEVEL_ERROR = 4;

    public static Logger logger;

    private static final String TAG = "[gaea]AccsConnection";


    public static void logError(String format, Object... args) {
        // Errors are written whenever logLevel is 4 or less.
        if (logLevel > LEVEL_ERROR) {
            return;
        }
        // With no args the format is used as it is, so a literal percent sign in a plain message
        // is not read as a specifier.
        String log = args.length == 0 ? format : String.format(format, args);
        if (logger == null) {
            Log.e(TAG, log);
        } else {
            logger.e(TAG, log);
        }
    }

    public static void logInfo(String format, Object... args) {
        if (logLevel > LEVEL_INFO) {
            return;
        }
        String log = args.length == 0 ? format : String.format(format, args);
        if (logger != null) {
            logger.i(TAG, log);
        }
    }

    /** A plain message at info level. */
    public static void log(String message) {
        logInfo(message);
    }

    public static void logDebug(String format, Object... args) {
        if (logLevel > LEVEL_DEBUG) {
            return;
        }
        String log = args.length == 0 ? format : String.format(format, args);
        if (logger != null) {
            logger.d(TAG, log);
        }
    }

    /**
     * Reads the oversea_vips.json asset and joins its lines with no separator. It returns null for
     * a null context. On a read error it logs the error and returns whatever was read so far,
     * possibly an empty string.
     */
    public static String readOverseaVipsConfig(Context context) {
        StringBuilder content = new StringBuilder();
        if (context == null) {
            return null;
        }
        try {
            InputStream inputStream = context.getAssets().open("oversea_vips.json");
            if (inputStream == null) {
                return null;
            }
            // InputStreamReader here decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
            inputStream.close();
        } catch (Throwable e) {
            ALog.e("anet.ConfigLoader",
                    AddressDismissListener.appendThrowable(e, new StringBuilder("[oversea pre strategyList] ConfigLoader fail! error=")), null);
        }
        return content.toString();
    }

    public static void logWarn(String format, Object... args) {
        // Warnings are written whenever logLevel is 3 or less.
        if (logLevel > LEVEL_WARN) {
            return;
        }
        String log = args.length == 0 ? format : String.format(format, args);
        if (logger == null) {
            Log.w(TAG, log);
        } else {
            logger.w(TAG, log);
        }
    }
}
