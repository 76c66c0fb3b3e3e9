/*
 * Wraps the full-link ContentProvider for callers, adding the user ID as the last URI segment so
 * the provider can pick that user's database. Queries run synchronously on the calling thread.
 * Every write is posted to one lazily started HandlerThread, so writes run one at a time in
 * posting order and report nothing back except a debug log. A Printer on that thread's Looper
 * brackets each dispatched message with LooperTracker start and stop calls.
 */
package com.alibaba.mobileim.fulllink.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import com.alibaba.mobileim.fulllink.utils.Logger;
import com.alibaba.mobileim.fulllink.utils.LooperTracker;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ContentProvider的工具类
 */
public class DBUtils {
    private static final String TAG = "DBUtils";
    /**
     * The field is volatile so that a thread seeing a non-null handler also sees it fully built
     * under the double-checked lock in getHandler.
     */
    private volatile static Handler handler;
    private static final String THREAD = "FullLinkDBUtils";

    static {
        ReportUtil.addClassCallTime(1330105440);
    }

    /**
     * The thread is started once and never quit here, so every later write reuses it.
     */
    private static Handler getHandler() {
        if (handler == null) {
            synchronized (DBUtils.class) {
                if (handler == null) {
                    final HandlerThread handlerThread = new HandlerThread(THREAD);
                    handlerThread.start();
                    // Looper prints a line starting with these markers before and after each
                    // message it dispatches, so each posted write is bracketed by a start and a
                    // stop call, tied together by the thread's name.
                    handlerThread.getLooper().setMessageLogging(new Printer() {

                        private static final String START = ">>>>> Dispatching";
                        private static final String END = "<<<<< Finished";

                        @Override
                        public void println(String x) {
                            if (x.startsWith(START)) {
                                LooperTracker.getInstance().startMonitorThread(handlerThread);
                            }
                            if (x.startsWith(END)) {
                                LooperTracker.getInstance().stopMonitorThread(handlerThread.getName());
                            }
                        }
                    });
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }


    public static Cursor query(final Context context, Uri uri, String userId, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Running on the main thread is only logged with a stack trace; the query still proceeds.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.e(TAG, "DB查询需要在工作线程\n:" + Log.getStackTraceString(new Throwable()));
        }
        // A URI with no authority, such as Uri.EMPTY, turns every method here into a no-op; query
        // returns null.
        if (uri.getAuthority() == null) {
            return null;
        }
        final Uri uri1 = Uri.withAppendedPath(uri, userId);
        return context.getContentResolver().query(uri1, projection, selection, selectionArgs, sortOrder);
    }

    public static void insert(final Context context, final Uri uri, final String userId, final ContentValues values) {
        if (uri.getAuthority() == null) {
            return;
        }
        // The values object is not copied here, so whatever it holds when the task runs is what
        // gets written.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                Uri result = context.getContentResolver().insert(uri1, values);
                Logger.d(TAG, uri + "-->insert:" + result);
            }
        });
    }

    public static void bulkInsert(final Context context, final Uri uri, final String userId, final ContentValues[] values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                int result = context.getContentResolver().bulkInsert(uri1, values);
                Logger.d(TAG, uri + "-->bulkInsert:" + result);
            }
        });
    }


    public static void update(final Context context, final Uri uri, final String userId, final ContentValues values,
                              final String where, final String[] selectionArgs) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                int result = context.getContentResolver().update(uri1, values, where, selectionArgs);
                Logger.d(TAG, uri + "-->update:" + result);
            }
        });
    }

    public static void replace(final Context context, final Uri uri, final String userId, final ContentValues values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                // The provider strips this flag and switches to SQLite replace; it is added on the
                // worker thread to the caller's own ContentValues.
                values.put("replace", true);
                Uri result = context.getContentResolver().insert(uri1, values);
                Logger.d(TAG, uri1 + "-->replace:" + result);
            }
        });
    }

    public static void bulkReplace(final Context context, final Uri uri, final String userId, final ContentValues[] values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Every row is marked, so the provider's per-row insert replaces each one inside a
                // single bulkInsert transaction.
                for (ContentValues value : values) {
                    value.put("replace", true);
                }
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                int result = context.getContentResolver().bulkInsert(uri1, values);
                Logger.d(TAG, uri + "-->bulkReplace:" + result);
            }
        });
    }


    public static void delete(final Context context, final Uri uri, final String userId, final String where, final String[] selectionArgs) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The where clause and its arguments go to the provider's delete unchanged,
                // applied to that user's database.
                Uri uri1 = Uri.withAppendedPath(uri, userId);
                int result = context.getContentResolver().delete(uri1, where, selectionArgs);
                Logger.d(TAG, uri + "-->delete:" + result);
            }
        });
    }


}
