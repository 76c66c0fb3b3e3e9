/*
 * Base for DAOs that keep objects of type T through DataBaseUtils content-resolver calls, all
 * scoped by one uri and userId. A subclass supplies fillObject and fillContentValue to map between
 * a cursor row and a ContentValues. The shared insert, query, update and delete methods catch any
 * exception and log it instead of rethrowing. They report failure as false or null. Both query
 * methods sort by "_id desc", so the row with the highest _id comes first.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于文件上传模型统一使用的抽象DAO基类
 */
public abstract class AbstractTemplateDAO<T> {
    /**
     * Assigned in the static block below, after the call-time report.
     */
    private static final String TAG;

    protected Context context;
    protected Uri uri;
    protected String userId;

    static {
        ReportUtil.addClassCallTime(1904489120);
        TAG = AbstractTemplateDAO.class.getSimpleName();
    }

    public AbstractTemplateDAO(Context context, Uri uri, String userId) {
        this.context = context;
        this.uri = uri;
        this.userId = userId;
    }

    /**
     * Returns true whenever insertValue does not throw; any result it produces is not inspected
     * here.
     */
    public boolean insert(T t) {
        ContentValues cv = fillContentValue(t);
        try {
            DataBaseUtils.insertValue(context, uri, userId, cv);
            return true;
        } catch (Exception e) {
            WxLog.e(TAG, "execute insert error:" + e.getMessage());
        }
        return false;
    }


    /**
     * Package-private single-row lookup: returns the matching row with the highest _id, or null
     * when nothing matches, the cursor is null, or the query fails.
     */
    T queryOne(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, uri, userId, null, selection, selectionArgs, "_id desc");
            if (cursor == null)
                return null;
            T t = null;
            // Only the first row is mapped; if rows with _id 5, 7 and 9 match, the one with _id 9
            // is returned.
            if (cursor != null && cursor.moveToNext()) {
                t = fillObject(cursor);
            }
            return t;
        } catch (Exception e) {
            WxLog.e(TAG, "execute queryOne cause error:" + e.getMessage());
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns an empty list when nothing matches and null when the cursor is null or the query
     * itself throws.
     */
    public List<T> queryList(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        List<T> ts = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, uri, userId, null, selection, selectionArgs, "_id desc");
            if (cursor == null) {
                return null;
            }
            ts = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T t = fillObject(cursor);
                ts.add(t);
            }
            return ts;
        } catch (Exception e) {
            WxLog.e(TAG, "execute queryList cause error:" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached only after an exception. If the failure happened inside the loop, ts already
        // exists, so the rows mapped so far are returned as a partial list.
        return ts;
    }

    /**
     * Returns true on success and false when the update throws. The Uri argument is only used in the log message; the
     * write goes to this.uri.
     */
    protected boolean update(Uri uri, ContentValues cv, String selection,
                   String[] selectionArgs) {
        try {
            DataBaseUtils.updateValue(context, this.uri, userId, selection, selectionArgs, cv);
            return true;
        } catch (Exception e) {
            WxLog.e(TAG, "execute update cause error uri:" + uri + "---error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true when the delete completes and false when it throws.
     */
    protected boolean delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // This call passes the method's uri argument, while update writes through this.uri.
            DataBaseUtils.deleteValue(context, uri, userId, selection, selectionArgs);
            return true;
        } catch (Exception e) {
            WxLog.e(TAG, "execute delete cause error uri:" + uri + "---error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Must read only the cursor's current row without moving it; queryList calls it once per row
     * in order.
     */
    public abstract T fillObject(Cursor cursor);

    /**
     * Builds the values insert writes; subclasses also use it to build update values.
     */
    public abstract ContentValues fillContentValue(T t);
}
