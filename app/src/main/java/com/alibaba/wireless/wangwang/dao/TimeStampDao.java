/*
 * Keeps one timestamp per type string in the WXContactsConstract.TimeStamp table. saveOrUpdate is
 * the upsert path. It looks up the type with getTimesTampByType, then either inserts a full row or
 * rewrites only the timesTamp column of the matching rows. The shared instance comes from
 * getInstance and is cleared by destory.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXContactsConstract;
import com.alibaba.wireless.wangwang.model.TimesTampModel;

public class TimeStampDao extends BaseDao<TimesTampModel> {
	protected static final String TAG = "TimeTampDao";
    private static final String selectionSqlByType = "type=? ";

    private static TimeStampDao sDAO;

    private TimeStampDao(ContentResolver resolver, String loginId) {
        super(resolver, loginId);
    }

    public static final synchronized TimeStampDao getInstance(
            ContentResolver resolver, String loginId) {
        if (sDAO == null) {
            sDAO = new TimeStampDao(resolver, loginId);
        } else {
            sDAO.initDAO(resolver, loginId);
        }
        return sDAO;
    }

    public Uri insertTimesTamp(TimesTampModel timesTampModel) {
        return insert(timesTampModel);
    }

    /**
     * Returns 0 for a null model; otherwise it sets timesTamp on every row whose type equals the
     * model's type.
     */
    public int updateTimesTamp(TimesTampModel timesTampModel) {
        int updateCount = 0;
        if (timesTampModel != null) {
            ContentValues values;
            values = updateDataModel(timesTampModel);
            String[] selectionArgs = new String[]{
                    timesTampModel.getType()
            };
            updateCount = update(values, selectionSqlByType, selectionArgs);
        }
        return updateCount;
    }

    public TimesTampModel getTimesTampByType(String type) {
        TimesTampModel ttm = null;
        if (type != null) {
            String[] selectionArgs = new String[]{
                    type
            };
            ttm = query(null, selectionSqlByType, selectionArgs,
                    null);
        }
        return ttm;
    }

    /**
     * Only timesTamp is written on update, so the type that selected the rows is never changed.
     */
    @Override
    protected ContentValues updateDataModel(TimesTampModel timesTampModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("timesTamp",
                timesTampModel.getTimesTamp());
        return contentValues;
    }


    /**
     * Inserts carry both columns so that later lookups by type can find the row.
     */
    @Override
    protected ContentValues createContentValues(TimesTampModel timesTampModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", timesTampModel.getType());
        contentValues.put("timesTamp",
                timesTampModel.getTimesTamp());
        return contentValues;
    }

    @Override
    protected TimesTampModel createModel(Cursor cursor) {
        TimesTampModel model = new TimesTampModel();
        model.setType(cursor.getString(cursor.getColumnIndex("type")));
        model.setTimesTamp(cursor.getLong(cursor
                .getColumnIndex("timesTamp")));
        return model;
    }

    /**
     * Returns false only when the model or its type is null; otherwise it returns true after the
     * insert or update, whatever those calls report. For example, the first save for type A
     * inserts a row, and a second save for A with a new time rewrites that row's timesTamp. A
     * found model whose type reads back null is handled like a missing row and inserted.
     */
    public boolean saveOrUpdate(TimesTampModel model) {
        boolean isOk = false;
        if (model != null && model.getType() != null) {
            TimesTampModel mm = getTimesTampByType(
                    model.getType());
            if (mm == null || mm.getType() == null) {
                insertTimesTamp(model);
            } else {
                updateTimesTamp(model);
            }
            isOk = true;
        }
        return isOk;
    }

    public static synchronized void destory() {
        if (sDAO != null) {
            sDAO.destroy();
        }
        sDAO = null;
    }

    @Override
    protected Uri getBaseUri() {
        return WXContactsConstract.TimeStamp.CONTENT_URI;
    }
}
