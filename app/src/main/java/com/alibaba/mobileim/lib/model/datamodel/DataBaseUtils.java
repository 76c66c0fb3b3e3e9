/*
 * Static helpers that run queries and writes against per-user content URIs, either through the
 * Context's ContentResolver or through one process-wide WXProvider, chosen on every call by
 * WXProvider.isUseSystemProvider(). Each public method appends userId to the given URI as its last
 * path segment and then calls the matching provider operation. Most write methods wrap that work
 * in a Runnable that is posted to the shared Handler, or run it on the calling thread when
 * immediate is true. Failures are rethrown as RuntimeException in debug builds and otherwise
 * logged, and some insert and replace paths also report them through CollectCloudDataHelper.
 */
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.HandlerInstance;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.cloudmessage.CollectCloudDataHelper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DataBaseUtils {
    private static final String TAG = "DataBaseUtils";

    /**
     * Decides in every catch block whether an exception is rethrown (debug builds) or only logged.
     * When the failing code runs in a posted task, the rethrow happens on the Handler's thread,
     * not the caller's.
     */
    private static boolean isDebug() {
        return SysUtil.isDebug();
    }

    /**
     * Created once by initMyProvider, only when WXProvider.isUseSystemProvider() is false, and
     * then shared by every non-system call in the process. In system provider mode initMyProvider
     * leaves it untouched.
     */
    private static WXProvider sProvider;

    static {
        ReportUtil.addClassCallTime(-768492082);
    }

    /**
     * Not instantiable; every member is static.
     */
    private DataBaseUtils() {

    }

    /**
     * Every write with immediate false is posted here, so the public method returns before the
     * provider call happens. Tasks posted to the same Handler run in post order, but an immediate
     * call made afterwards can reach the provider before an earlier posted one.
     */
    private static Handler getHandler() {
        return HandlerInstance.getInstance();
	}

    public static Cursor doContentResolverQueryWrapper(Context context, Uri uri, String userId, String[] projection, String selection,
                                               String[] selectionArgs, String sortOrder) {
        if (null == context) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri completeUri = Uri.withAppendedPath(uri, userId);
            // The mode is checked on each call, not cached, so a change of mode takes effect on
            // the next query.
            if(WXProvider.isUseSystemProvider()) {
            	cursor = context.getContentResolver().query(completeUri, projection, selection, selectionArgs, sortOrder);
			}else{
				// Must run before sProvider is used; once the provider exists it returns without
				// creating another.
				initMyProvider();
				cursor = sProvider.query(completeUri, projection, selection, selectionArgs, sortOrder);
			}

        } catch (Exception e) {
            if (isDebug()) {
                throw new RuntimeException(e);
            }
            WxLog.w(TAG, e);
        }
        return cursor;
    }

    /**
     * The ContentResolver has no raw query, so in system provider mode this goes to the system's
     * WXProvider instance, which runs in this process, and otherwise to sProvider. The uri is
     * dereferenced for the log before the context null check, so uri must be non-null even when
     * context is null.
     */
    public static Cursor rawQuery(Context context, Uri uri, String userId, String sql, String[] selectionArgs) {
        WxLog.v(TAG, "rawQuery uri=" + uri.toString());
        if (null == context) {
            return null;
        }
        Cursor cursor = null;
        try {
            // In system provider mode this returns at once, so provider starts as whatever
            // sProvider holds and is then replaced by the resolver's local instance.
            initMyProvider();
            WXProvider provider = sProvider;
            if(WXProvider.isUseSystemProvider()) {
                // acquireContentProviderClient returns null when no provider matches uri, and
                // getLocalContentProvider returns null for a provider in another process. Either
                // null ends in an exception handled by the catch below. The provider reference is
                // still used after the client is released.
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                provider = (WXProvider) client.getLocalContentProvider();
                client.release();
            }
            cursor = provider.rawQuery(Uri.withAppendedPath(uri, userId),sql,selectionArgs);
        } catch (Exception e) {
            if (isDebug()) {
                throw new RuntimeException(e);
            }
            WxLog.w(TAG, e);
        }
        return cursor;
    }

    /**
     * Defaults to immediate false, so the replace is posted to the Handler and this returns before
     * it runs.
     */
    public static void replaceValue(Context context, Uri uri, String userId, final ContentValues values) {
        replaceValue(context, uri, userId, values, false);
    }

    /**
     * 插入的记录有主键（@PrimaryKey 字段）是重复的，最终只保留了一条， 所以在有主键的时候要使用
     */
    public static void replaceValue(final Context context, final Uri contentUri, final String userId, final ContentValues values,
                                     boolean immediate) {
        // contentUri is dereferenced here on the caller's thread, outside any try, so a null uri
        // throws to the caller before anything is posted.
        WxLog.v(TAG, "replaceValue uri=" + contentUri.toString());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = null;
                    // Adds _sqlReplace=true to the caller's own ContentValues object, and the key
                    // stays there afterwards. This flag is what separates the replace path from
                    // the plain single-value insert path.
                    values.put("_sqlReplace", Boolean.valueOf(true));
                    if(WXProvider.isUseSystemProvider()) {
                        uri = context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        uri = sProvider.insert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                    // A null result from insert counts as failure and is reported with code 2000.
                    // An exception is reported with 2001 instead, but only in release builds,
                    // since debug builds rethrow first.
                    if (uri == null) {
                        WxLog.e(TAG, "replaceValue is failed  " + userId+" "+contentUri);
                        CollectCloudDataHelper.collectReplaceMessageData(userId, 2000, " "+contentUri.toString());
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    CollectCloudDataHelper.collectReplaceMessageData(userId, 2001, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
                    WxLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        // With immediate true the task runs on the caller's thread, and any debug rethrow reaches
        // the caller directly.
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void replaceValue(Context context, Uri uri, String userId, IDBModel iDBModel) {
        replaceValue(context, uri, userId, iDBModel, false);
    }

    public static void replaceValue(final Context context, final Uri contentUri, final String userId, final IDBModel iDBModel,
                                     boolean immediate) {
        WxLog.v(TAG, "replaceValue uri=" + contentUri.toString() + " dbmodel");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // getContentValues() is read inside the task, so for a posted call it is the
                    // model's state at run time, not at call time, that gets written.
                    ContentValues contentValues = iDBModel.getContentValues();
                    contentValues.put("_sqlReplace", Boolean.valueOf(true));
                    Uri uri = null;
                    if(WXProvider.isUseSystemProvider()) {
                        uri = context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userId), contentValues);
                    }else{
                        initMyProvider();
                        uri = sProvider.insert(Uri.withAppendedPath(contentUri, userId), contentValues);
                    }
                    if (uri == null) {
                        WxLog.e(TAG, "replaceValue is failed  " + userId+" "+contentUri);
                        CollectCloudDataHelper.collectReplaceMessageData(userId, 2000, " "+contentUri.toString());
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    CollectCloudDataHelper.collectReplaceMessageData(userId, 2001, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
                    WxLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * 插入的记录有主键（@PrimaryKey 字段）是重复的，最终只保留了一条， 所以在有主键的时候要使用
     */
    public static void replaceValue(Context context, Uri uri, String userId, final ContentValues[] values) {
        replaceValue(context, uri, userId, values, false);
    }

    public static void replaceValue(final Context context, final Uri contentUri, final String userId, final ContentValues[] values,
                                     boolean immediate) {
        // values.length is read here on the caller's thread, so a null array throws before
        // anything is posted.
        WxLog.v(TAG, "replaceValue uri=" + contentUri.toString() + " ContentValues[], size = " + values.length);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    WxLog.v(TAG, "start replaceValue");
                    int count = 0;
                    // Every element is flagged before the single bulkInsert, so a null element
                    // throws here and nothing is written.
                    for(ContentValues value : values) {
                    	value.put("_sqlReplace", Boolean.valueOf(true));
					}
                    if(WXProvider.isUseSystemProvider()) {
                        count = context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        count = sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                    WxLog.v(TAG, "end replaceValue");
                    // bulkInsert returns the number of rows it inserted, and any number other than
                    // values.length is reported under the insert code 1001, not a replace code.
                    // For example, 5 values and a count of 3 report " <uri> 5 3". Exceptions in
                    // release builds go out under 1002.
                    if (values != null && values.length != count) {
                        CollectCloudDataHelper.collectInsertMessageData(userId, 1001,
                                " "+contentUri.toString() + " " + values.length + " " + count);
                        WxLog.e(TAG, "insertValue uri failed=" + contentUri.toString() + " ContentValues[], size = " + values.length);
                        WxLog.e(TAG, "end insertValue, 插入数据成功了吗?++++++" + count);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    CollectCloudDataHelper.collectInsertMessageData(userId, 1002, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * 插入的记录有主键（@PrimaryKey 字段）是重复的，最终只保留了一条， 所以在有主键的时候要使用
     */
    public static void replaceValue(Context context, Uri uri, String userId, List<? extends IDBModel> dbModelList) {
        replaceValue(context, uri, userId, dbModelList, false);
    }

    public static void replaceValue(final Context context, final Uri contentUri, final String userId,
                                     final List<? extends IDBModel> dbModelList, boolean immediate) {
        WxLog.v(TAG, "replaceValue uri=" + contentUri.toString() + " List<IDBModel>");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The array is sized from the list when the task runs. Only the list reference
                    // is captured, so changes the caller makes to the list before a posted task
                    // runs are what get written.
                    ContentValues[] values = new ContentValues[dbModelList.size()];
                    for (int i = 0, size = dbModelList.size(); i < size; ++i) {
                        ContentValues value = dbModelList.get(i).getContentValues();
                        value.put("_sqlReplace", Boolean.valueOf(true));
                        values[i] = value;
                    }
                    // Unlike the ContentValues[] overload, the returned count is ignored here and
                    // failures are only logged, never reported to CollectCloudDataHelper.
                    if(WXProvider.isUseSystemProvider()) {
                        context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * No _sqlReplace flag is added on any insertValue path, so the provider gets the values
     * exactly as passed.
     */
    public static void insertValue(Context context, Uri uri, String userId, final ContentValues[] values) {
        insertValue(context, uri, userId, values, false);
    }

    public static void insertValue(final Context context, final Uri contentUri, final String userId, final ContentValues[] values,
                                    boolean immediate) {
        WxLog.v(TAG, "insertValue uri=" + contentUri.toString() + " ContentValues[], size = " + values.length);
        // The Messages URI check only adds message logging; every URI follows the same insert
        // path.
        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
            WxLog.d(TAG, "@MESSAGE", "start insertValue, msgSize = " + values.length);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    WxLog.v(TAG, "start insertValue");
                    int count = 0;
                    if(WXProvider.isUseSystemProvider()) {
                        count = context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        count = sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                    WxLog.v("CloudMessageLoadManager", "end insertValue, 插入数据成功了吗?++++++" + count);
                    // A short count is reported with 1001. In debug builds the RuntimeException
                    // thrown next is caught by the catch below and rethrown wrapped, so code 1002
                    // is never reported for it.
                    if (values != null && values.length != count) {
                        CollectCloudDataHelper.collectInsertMessageData(userId, 1001,
                                " "+contentUri.toString() + " " + values.length + " " + count);
                        WxLog.e(TAG, "insertValue uri failed=" + contentUri.toString() + " ContentValues[], size = " + values.length);
                        WxLog.e(TAG, "end insertValue, 插入数据成功了吗?++++++" + count);
                        if (isDebug()) {
                            throw new RuntimeException("插入数据失败了...");
                        }
                    }
                    if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
                        WxLog.d(TAG, "@MESSAGE", "finish insertValue, msgSize = " + count);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    CollectCloudDataHelper.collectInsertMessageData(userId, 1002, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
                    WxLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }
    
    /**
     * Defaults to a posted insert, so the callback is invoked from the posted task on the
     * Handler's thread.
     */
    public static void insertValue(Context context, Uri uri, String userId, final ContentValues[] values, IWxCallback callback) {
    	insertValue(context, uri, userId, values, false, callback);
	}
    
    /**
     * callback.onSuccess is called when bulkInsert returns the full count. callback.onError is
     * called when the count is short, or in release builds when an exception is thrown.
     */
    public static void insertValue(final Context context, final Uri contentUri, final String userId, final ContentValues[] values,
    		boolean immediate, final IWxCallback callback) {
    	// contentUri and values are dereferenced for logging on the caller's thread, so a null for
    	// either throws to the caller and the callback is never called.
    	WxLog.v(TAG, "insertValue uri=" + contentUri.toString() + " ContentValues[], size = " + values.length);
    	if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
    		WxLog.d(TAG, "@MESSAGE", "start insertValue, msgSize = " + values.length);
    	}
    	Runnable task = new Runnable() {
    		@Override
    		public void run() {
    			try {
    				int count = 0;
    				if(WXProvider.isUseSystemProvider()) {
    					count = context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
    				}else{
    					initMyProvider();
    					count = sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
    				}
    				WxLog.v(TAG, "插入数据成功了吗?++++++" + count);
    				// A null callback skips notification only; the count check and reporting below
    				// still run.
    				if(callback != null) {
    					if (values != null && values.length != count) {
    						callback.onError(1001, "insertValue count mismatch " + values.length + " " + count);
    					} else {
    						// An exception thrown from onSuccess or onError lands in the catch
    						// below, so in a release build the callback can receive onSuccess
    						// followed by onError(1002).
    						callback.onSuccess();
    					}
					}
    				// The caller is told about a short count through onError; it is also reported
    				// below.
    				if (values != null && values.length != count) {
    					CollectCloudDataHelper.collectInsertMessageData(userId, 1001,
    							contentUri.toString() + " " + values.length + " " + count);
    					WxLog.e(TAG, "insertValue failed uri=" + contentUri.toString() + " ContentValues[], size = " + values.length);
    					WxLog.e(TAG, "end insertValue, 插入数据成功了吗?++++++" + count);
    				}
    				if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
    					WxLog.d(TAG, "@MESSAGE", "finish insertValue, msgSize = " + count);
    				}
    			} catch (Exception e) {
    				// In debug builds the rethrow comes before onError, so the callback is not
    				// told about the exception.
    				if (isDebug()) {
    					throw new RuntimeException(e);
    				}
    				CollectCloudDataHelper.collectInsertMessageData(userId, 1002, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
    				WxLog.e(TAG, Log.getStackTraceString(e));
    				if(callback != null) {
    					callback.onError(1002, e.toString());
    				}
    			}
    		}
    	};
    	if (!immediate) {
    		getHandler().post(task);
    	} else {
    		task.run();
    	}
    }
    

    public static void insertValue(Context context, Uri uri, String userId, ContentValues value) {
        insertValue(context, uri, userId, value, false);
    }

    public static void insertValue(final Context context, final Uri contentUri, final String userId, final ContentValues value,
                                    boolean immediate) {
        WxLog.v(TAG, "insertValue uri=" + contentUri.toString() + " ContentValues");
        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
            // value.get is evaluated on the caller's thread only for the Messages URI, so a null
            // value throws to the caller there. With any other URI the null reaches the provider
            // inside the task.
            WxLog.d(TAG, "@MESSAGE", "start insertValue, msgId = " + value.get("messageId"));
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = null;
                    if(WXProvider.isUseSystemProvider()) {
                        uri =  context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userId), value);
                    }else{
                        initMyProvider();
                        uri =  sProvider.insert(Uri.withAppendedPath(contentUri, userId), value);
                    }
                    // Unlike replaceValue, a null insert result is reported under code 1001 rather
                    // than 2000.
                    if(uri == null) {
                        CollectCloudDataHelper.collectInsertMessageData(userId, 1001,
                                contentUri.toString()+" ");
                        WxLog.e(TAG, "@MESSAGE", "insertValue uri failed" + contentUri.toString());
                    }else{
                        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
                            WxLog.d(TAG, "@MESSAGE", "finish insertValue success");
                        }
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    CollectCloudDataHelper.collectInsertMessageData(userId, 1002, "异常失败" + contentUri.toString() + " " + Log.getStackTraceString(e));
                    WxLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void updateValue(Context context, Uri uri, String userId, String selection, String[] selectionArgs, final ContentValues value) {
        updateValue(context, uri, userId, selection, selectionArgs, value, false);
    }

    public static void updateValue(final Context context, final Uri contentUri, final String userId, final String selection,
                                    final String[] selectionArgs, final ContentValues value, boolean immediate) {
        WxLog.v(TAG, "updateValue uri=" + contentUri.toString() + " ContentValues");
        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
            // Same caller-thread rule as the single insert: with the Messages URI a null value
            // throws here, before posting.
            WxLog.d(TAG, "@MESSAGE@SEND", "start updateValue, msgId = " + value.get("messageId"));
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The updated row count is used only for the Messages log. A count of zero is
                    // not treated as failure and nothing is reported.
                    int count = 0;
                    if(WXProvider.isUseSystemProvider()) {
                        count = context.getContentResolver().update(Uri.withAppendedPath(contentUri, userId), value, selection, selectionArgs);
                    }else{
                        initMyProvider();
                        count = sProvider.update(Uri.withAppendedPath(contentUri, userId), value, selection, selectionArgs);
                    }
                    if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
                        WxLog.d(TAG, "@MESSAGE@SEND", "finish updateValue, count = " + count);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void updateValue(Context context, Uri uri, String userId, String selection, List<String[]> selectionArgs, final ContentValues[] values) {
        updateValue(context, uri, userId, selection, selectionArgs, values, false);
    }

    public static void updateValue(final Context context, final Uri contentUri, final String userId, final String selection,
                                    final List<String[]> selectionArgs, final ContentValues[] values, boolean immediate) {
        WxLog.v(TAG, "updateValue uri=" + contentUri.toString() + " ContentValues[]");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if(WXProvider.isUseSystemProvider()) {
                        // The system path runs one update per element, pairing values[i] with
                        // selectionArgs.get(i) under the same selection. selectionArgs needs at
                        // least values.length entries; a shorter list throws partway, after the
                        // earlier rows were already updated.
                        for (int i = 0; i < values.length; ++i) {
                            context.getContentResolver().update(Uri.withAppendedPath(contentUri, userId), values[i], selection, selectionArgs.get(i));
                        }
                    }else{
                        initMyProvider();
                        // The non-system path passes both whole collections to one
                        // WXProvider.update call.
                        sProvider.update(Uri.withAppendedPath(contentUri, userId), values, selection, selectionArgs);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void insertValue(Context context, Uri uri, String userId, IDBModel iDBModel) {
        insertValue(context, uri, userId, iDBModel, false);
    }

    public static void insertValue(final Context context, final Uri contentUri, final String userId, final IDBModel iDBModel,
                                    boolean immediate) {
        WxLog.v(TAG, "insertValue uri=" + contentUri.toString() + " IDBModel");
        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
            // getContentValues() is called here for the log and again when the task inserts and
            // logs, so it runs up to three times per call with the Messages URI.
            WxLog.d(TAG, "@MESSAGE", "start insertValue, msgId = " + iDBModel.getContentValues().get("messageId"));
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned uri is not checked, so a null result passes silently; only
                    // exceptions show failures.
                    if(WXProvider.isUseSystemProvider()) {
                        context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userId), iDBModel.getContentValues());
                    }else{
                        initMyProvider();
                        sProvider.insert(Uri.withAppendedPath(contentUri, userId), iDBModel.getContentValues());
                    }
                    if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
                        WxLog.d(TAG, "@MESSAGE", "finish insertValue, msgId = " + iDBModel.getContentValues().get("messageId"));
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void insertAtMsgValue(Context context, Uri uri, String userId, List<? extends IDBModel> dbModelList) {
        insertAtMsgValue(context, uri, userId, dbModelList, false);
    }

    public static void insertAtMsgValue(final Context context, final Uri contentUri, final String userId,
                                         final List<? extends IDBModel> dbModelList, boolean immediate) {
        WxLog.v(TAG, "insertAtMsgValue uri=" + contentUri.toString() + " List<IDBModel>");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues[] values = new ContentValues[dbModelList.size()];
                    for (int i = 0, size = dbModelList.size(); i < size; ++i) {
                        // Each element must be an IAtMsgDBModel and is written through
                        // getAtMsgContentValues(). Any other type throws ClassCastException while
                        // the array is built, before any insert, so nothing from the list is
                        // written.
                        values[i] = ((IAtMsgDBModel) dbModelList.get(i)).getAtMsgContentValues();
                    }
                    if(WXProvider.isUseSystemProvider()) {
                        context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void insertValue(Context context, Uri uri, String userId, List<? extends IDBModel> dbModelList) {
        insertValue(context, uri, userId, dbModelList, false);
    }

    public static void insertValue(final Context context, final Uri contentUri, final String userId, final List<? extends IDBModel> dbModelList,
                                    boolean immediate) {
        WxLog.v(TAG, "insertValue uri=" + contentUri.toString() + " List<IDBModel>");
        if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
            WxLog.d(TAG, "@MESSAGE", "start insert msgs, msgSize = " + dbModelList.size());
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // No _sqlReplace flag is added, unlike the replaceValue list overload, so this
                    // is a plain bulk insert of each model's values.
                    ContentValues[] values = new ContentValues[dbModelList.size()];
                    for (int i = 0, size = dbModelList.size(); i < size; ++i) {
                        values[i] = dbModelList.get(i).getContentValues();
                    }
                    // count feeds only the Messages log; a short count is not reported.
                    int count = 0;
                    if(WXProvider.isUseSystemProvider()) {
                        count = context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }else{
                        initMyProvider();
                        count = sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userId), values);
                    }
                    if(Constract.Messages.CONTENT_URI.equals(contentUri)) {
                        WxLog.d(TAG, "@MESSAGE", "finish insert msgs, msgSize = " + count);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void updateValue(Context context, Uri uri, String userId, String selection, String[] selectionArgs, IDBModel iDBModel) {
        updateValue(context, uri, userId, selection, selectionArgs, iDBModel, false);
    }

    public static void updateValue(final Context context, final Uri contentUri, final String userId, final String selection,
                                    final String[] selectionArgs, final IDBModel iDBModel, boolean immediate) {
        WxLog.v(TAG, "updateValue uri=" + contentUri.toString() + " IDBModel");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The updated row count is logged only on the system path; the sProvider
                    // result is dropped.
                    if(WXProvider.isUseSystemProvider()) {
                        int ret = context.getContentResolver().update(Uri.withAppendedPath(contentUri, userId), iDBModel.getContentValues(), selection,
                                selectionArgs);
                        WxLog.i(TAG, ret + " row update");
                    }else{
                        initMyProvider();
                        sProvider.update(Uri.withAppendedPath(contentUri, userId), iDBModel.getContentValues(), selection,
                                selectionArgs);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    public static void deleteValue(Context context, Uri uri, String userId, String selection, String[] selectionArgs) {
        deleteValue(context, uri, userId, selection, selectionArgs, false);
    }

    public static void deleteValue(final Context context, final Uri contentUri, final String userId, final String selection,
                                    final String[] selectionArgs, boolean immediate) {
        WxLog.v(TAG, "deleteValue uri=" + contentUri.toString());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The number of deleted rows is ignored, and failures show only as debug
                    // rethrows or log warnings.
                    if(WXProvider.isUseSystemProvider()) {
                        context.getContentResolver().delete(Uri.withAppendedPath(contentUri, userId), selection, selectionArgs);
                    }else{
                        initMyProvider();
                        sProvider.delete(Uri.withAppendedPath(contentUri, userId), selection, selectionArgs);
                    }
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * Returns without creating anything in system provider mode. Otherwise every check of
     * sProvider happens while holding the DataBaseUtils class lock, so concurrent first callers
     * wait and only one WXProvider is created. initProvider finishes before any other caller gets
     * past the lock.
     */
    private static void initMyProvider(){
    	if(WXProvider.isUseSystemProvider()) {
    		return;
		}
        synchronized (DataBaseUtils.class) {
            if(sProvider != null) {
                return ;
            }
            if (sProvider == null) {
                sProvider = new WXProvider();
                sProvider.initProvider();
            }
        }
    }

    public static void updateVlaue(Context context, Uri uri, String userId, final ContentValues values,
                                   final String where, final String[] whereArgs) {
        updateVlaue(context, uri, userId, values, where, whereArgs, false);
    }

    /**
     * Works like the single-value updateValue, with where and whereArgs as the selection, but
     * without the Messages logging; the row count is only written to the verbose log.
     */
    public static void updateVlaue(final Context context, final Uri contentUri, final String userId, final ContentValues values,
                                   final String where, final String[] whereArgs, boolean immediate) {
        WxLog.v(TAG, "updateVlaue uri=" + contentUri);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    int count = 0;
                    if(WXProvider.isUseSystemProvider()) {
                        count = context.getContentResolver().update(Uri.withAppendedPath(contentUri, userId),
                                values, where, whereArgs);
                    }else{
                        initMyProvider();
                        count = sProvider.update(Uri.withAppendedPath(contentUri, userId), values, where, whereArgs);
                    }
                    WxLog.v(TAG, "更新数据成功了吗?++++++" + count);
                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        };
        if (!immediate) {
            getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * Always posted to the Handler; there is no immediate form.
     */
    public static void insertOrUpdateValue(final Context context, final Uri contentUri, final String userId, final ContentValues values,
                                            final String where, final String[] whereArgs) {
        WxLog.v(TAG, "insertOrUpdateValue uri=" + contentUri);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                        int count = 0;
                        if(WXProvider.isUseSystemProvider()) {
                            count = context.getContentResolver().update(Uri.withAppendedPath(contentUri, userId),
                                    values, where, whereArgs);
                       
                            // Zero updated rows, for example when no row matches where, leads to
                            // an insert of the same values. The where clause is not applied to the
                            // insert, so the new row carries only what values holds. The logged
                            // count is the update count, which is 0 in that case.
                            if(count == 0){
                                context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userId), values);
                            }
                        }else{
                            initMyProvider();
                            count = sProvider.update(Uri.withAppendedPath(contentUri, userId), values, where, whereArgs);
                            
                            if(count == 0){
                                sProvider.insert(Uri.withAppendedPath(contentUri, userId), values);
                            }
                        }
                        WxLog.v(TAG, "更新数据成功了吗?++++++" + count);

                } catch (Exception e) {
                    if (isDebug()) {
                        throw new RuntimeException(e);
                    }
                    WxLog.w(TAG, e);
                }
            }
        });
    }
}
