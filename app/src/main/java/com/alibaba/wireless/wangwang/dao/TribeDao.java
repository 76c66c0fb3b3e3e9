/*
 * Stores tribe records in the WXTribesConstract.Tribes table, selecting single tribes by the
 * tribeid column through one clause shared by update, query and delete. Inserts get full rows from
 * createContentValues, partial updates come from updateDataModel, and createModel rebuilds a
 * TribeModel from a cursor. queryTribeList instead passes a whole select statement to queryByArgs.
 * The shared instance is built or reinitialized by getInstance and cleared by destory, both static
 * synchronized.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXTribesConstract;
import com.alibaba.wireless.wangwang.model.TribeModel;

import java.util.List;

public class TribeDao extends BaseDao<TribeModel> {
    /**
     * Shared by updateTribeStatus, queryByTrideId and DeleteByTribeId.
     */
    private final String SELECT_BY_TRIBE_ID = "tribeid=? ";
    private static final String selectionSqlGetList = "select * from wwTribe";
    private static TribeDao sDAO;

    private TribeDao(ContentResolver resolver, String loginId) {
        super(resolver, loginId);
    }

    /**
     * Later calls reuse the instance and pass the new resolver and login id to initDAO.
     */
    public static final synchronized TribeDao getInstance(
            ContentResolver resolver, String loginId) {
        if (sDAO == null) {
            sDAO = new TribeDao(resolver, loginId);
        } else {
            sDAO.initDAO(resolver, loginId);
        }
        return sDAO;
    }

    /**
     * Writes only recType, with any status value, on the rows whose tribeid equals the id as a
     * decimal string (1024 becomes "1024"). Returns what update reports.
     */
    public int updateTribeStatus(long tribeId, int status) {
        ContentValues values = new ContentValues();
        values.put("recType", status);
        String[] selectionArgs = new String[]{
                Long.toString(tribeId)
        };
        return update(values, SELECT_BY_TRIBE_ID,
                selectionArgs);
    }

    /**
     * Sends the whole select over wwTribe with no arguments, instead of a selection clause against
     * the base URI.
     */
    public List<TribeModel> queryTribeList() {
        return queryByArgs(
                selectionSqlGetList, null);
    }

    /**
     * The id is passed as given; the method returns the single model that query yields for it.
     */
    public TribeModel queryByTrideId(String tribeId) {
        String[] selectionArgs = new String[]{
                tribeId
        };
        return query(null,
                SELECT_BY_TRIBE_ID, selectionArgs, null);
    }

    public static synchronized void destory() {
        if (sDAO != null)
            sDAO.destroy();
        sDAO = null;
    }

    public int DeleteByTribeId(String tribeId) {
        String[] selectionArgs = new String[]{
                tribeId
        };
        return delete(SELECT_BY_TRIBE_ID, selectionArgs);
    }

    @Override
    protected Uri getBaseUri() {
        return WXTribesConstract.Tribes.CONTENT_URI;
    }

    /**
     * tribeid is read with getLong and the three last-modified columns with getInt. The master
     * column is not read back.
     */
    @Override
    protected TribeModel createModel(Cursor cursor) {
        TribeModel tribeModel = new TribeModel();
        tribeModel.setTribeId(cursor.getLong(cursor
                .getColumnIndex("tribeid")));
        tribeModel.setTribeName(cursor.getString(cursor
                .getColumnIndex("tribeName")));
        tribeModel.setTribeBulletin(cursor.getString(cursor
                .getColumnIndex("tribeBulletin")));
        tribeModel.setTribeDesc(cursor.getString(cursor
                .getColumnIndex("tribeDesc")));
        tribeModel.setTribeIcon(cursor.getString(cursor
                .getColumnIndex("tribeIcon")));
        tribeModel.setTribeRecType(cursor.getInt(cursor
                .getColumnIndex("recType")));
        tribeModel.setTribeType(cursor.getInt(cursor
                .getColumnIndex("type")));
        tribeModel
                .setTribeBulletinLastModified(cursor.getInt(cursor
                        .getColumnIndex("bulletin_last_modified")));
        tribeModel.setTribeInfoLastModified(cursor.getInt(cursor
                .getColumnIndex("info_last_modified")));
        tribeModel
                .setTribeMemberLastModified(cursor.getInt(cursor
                        .getColumnIndex("member_last_modified")));
        return tribeModel;
    }

    /**
     * Writes every field, zeros and nulls included, so an insert always sets all ten columns.
     */
    @Override
    protected ContentValues createContentValues(TribeModel tribeModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tribeid",
                tribeModel.getTribeId());
        contentValues.put("tribeName",
                tribeModel.getTribeName());
        contentValues.put("tribeBulletin",
                tribeModel.getTribeBulletin());
        contentValues.put("tribeDesc",
                tribeModel.getTribeDesc());
        contentValues.put("tribeIcon",
                tribeModel.getTribeIcon());
        contentValues.put("recType",
                tribeModel.getTribeRecType());
        contentValues.put("type", tribeModel.getTribeType());
        contentValues.put(
                "bulletin_last_modified",
                tribeModel.getTribeBulletinLastModified());
        contentValues.put("info_last_modified",
                tribeModel.getTribeInfoLastModified());
        contentValues.put(
                "member_last_modified",
                tribeModel.getTribeMemberLastModified());
        return contentValues;
    }

    /**
     * Treats 0 and null as not set and leaves those columns unchanged. type and
     * member_last_modified are never written here, while master is. For example, a model with
     * tribeId 0, name A, recType 2 and nothing else set yields only tribeName=A.
     */
    protected ContentValues updateDataModel(TribeModel tribeModel) {
        ContentValues contentValues = new ContentValues();
        if (tribeModel.getTribeId() != 0L) {
            contentValues.put("tribeid",
                    tribeModel.getTribeId());
        }
        if (tribeModel.getTribeBulletin() != null) {
            contentValues.put("tribeBulletin",
                    tribeModel.getTribeBulletin());
        }
        if (tribeModel.getTribeBulletinLastModified() != 0) {
            contentValues.put(
                    "bulletin_last_modified",
                    tribeModel.getTribeBulletinLastModified());
        }
        if (tribeModel.getTribeDesc() != null) {
            contentValues.put("tribeDesc",
                    tribeModel.getTribeDesc());
        }
        if (tribeModel.getTribeIcon() != null) {
            contentValues.put("tribeIcon",
                    tribeModel.getTribeIcon());
        }
        if (tribeModel.getTribeInfoLastModified() != 0) {
            contentValues.put(
                    "info_last_modified",
                    tribeModel.getTribeInfoLastModified());
        }
        if (tribeModel.getTribeMaster() != null) {
            contentValues.put("master",
                    tribeModel.getTribeMaster());
        }
        if (tribeModel.getTribeName() != null) {
            contentValues.put("tribeName",
                    tribeModel.getTribeName());
        }
        // only the two known receive types are written back
        if (tribeModel.getTribeRecType() == 0
                || tribeModel.getTribeRecType() == 1) {
            contentValues.put("recType",
                    tribeModel.getTribeRecType());
        }
        return contentValues;
    }
}
