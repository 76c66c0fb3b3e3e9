/*
 * Wraps ContentResolver calls on the app's provider. Update, delete, insert and bulkInsert are
 * posted to one background HandlerThread and return at once with placeholder results. query runs
 * on the caller's thread. Posted writes run one at a time in the order they were posted, but a
 * query issued right after a write may run before that write is applied. Failures are logged and
 * never thrown to the caller.
 */
package com.alibaba.tcms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class DataBaseUtils {
    private static final String TAG = "DataBaseUtils";

    static {
        ReportUtil.addClassCallTime(-1708805285);
    }

    /**
     * Created when the class loads but only started by the first getHandler call.
     */
    private static HandlerThread thread = new HandlerThread("TcmsDataBase");
    private static Handler handler;

    /**
     * Synchronized so the thread starts only once, since calling Thread.start a second time
     * throws.
     */
    private synchronized static Handler getHandler(){
        if (handler == null){
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * Always returns 0, not the number of rows updated, because the update has not run yet when
     * this returns.
     */
    public static int update(Context context, final Uri uri, final ContentValues values, final String where,
            final String[] selectionArgs) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The arguments are read when the task runs, not when it is posted, so changes
                    // a caller makes to values or selectionArgs in between are seen.
                    context.getContentResolver().update(uri, values, where, selectionArgs);
                }catch (Exception e){
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }

    /**
     * Always returns 0, whatever is deleted later.
     */
    public static int delete(Context context, final Uri uri, final String where, final String[] selectionArgs) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().delete(uri, where, selectionArgs);
                }catch (Exception e){
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }

    /**
     * Always returns null, and the Uri of the new row is discarded.
     */
    public static Uri insert(Context context, final Uri uri, final ContentValues values) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().insert(uri, values);
                }catch (Exception e){
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return null;
    }

    public static Cursor query(Context context, final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // Calling this on the main thread throws only in debug builds; release builds run the
        // query on the main thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread()) && SysUtil.isDebug()) {
            throw new RuntimeException("查询DB需要在异步线程进行！");
        }

        try {
            // The caller owns the returned cursor and must close it. It is null when the query
            // throws.
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            PushLog.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Always returns 0, and the array is used as it stands when the task runs.
     */
    public static int bulkInsert(Context context, final Uri uri, final ContentValues[] values) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getContentResolver().bulkInsert(uri, values);
                }catch (Exception e){
                    PushLog.e(TAG, e.getMessage());
                }
            }
        });
        return 0;
    }
}
