/*
 * Keeps phone contacts in the WXContactsConstract.PhoneContacts table, matching rows either by
 * contactId (the model's login id) or by phoneContactsNumber. batchInsertUser is the main write
 * path: it looks up each incoming model, updates the rows it finds and collects the rest for one
 * batchInsert. Inserts carry full rows from createContentValues. Updates use updateDataModel,
 * which writes only the fields that are set. The shared instance is built or reinitialized by
 * getInstance and cleared by destory.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXContactsConstract;
import com.alibaba.wireless.wangwang.model.MobileModel;

import java.util.ArrayList;
import java.util.List;

public class MobileDao extends BaseDao<MobileModel> {

    //uid
    private static final String selectionSqlUserId = "contactId=?";
    //mobile
    private static final String selectionSqlNumber = "phoneContactsNumber=?";
    private static MobileDao sDAO;

    private MobileDao(ContentResolver resolver, String loginId) {
        super(resolver, loginId);
    }

    public static synchronized MobileDao getInstance(ContentResolver resolver,
                                                 String loginId) {
        if (sDAO == null) {
            sDAO = new MobileDao(resolver, loginId);
        } else {
            sDAO.initDAO(resolver, loginId);
        }
        return sDAO;
    }

    /**
     * Returns 0 for null or empty input. For example, given one model with login id u1 that is
     * already stored and one with no login id and a new number, the first is updated through
     * updateMobile and the second is the only row batch-inserted. When every model matches,
     * batchInsert still runs with an empty list.
     */
    public synchronized int batchInsertUser(List<MobileModel> userModels) {
        int insertCount = 0;
        if (userModels == null || userModels.size() == 0) {
            return insertCount;
        }
        List<MobileModel> insertUsers = new ArrayList<MobileModel>();
        for (MobileModel mm : userModels) {
            MobileModel localModel;
            if (mm.getLoginId() != null) {

                localModel = queryMobileByUserId(mm.getLoginId());
            } else {
                // Without a login id the match is by number, and the update below is by number
                // too.
                localModel = queryMobileByMobile(mm
                    .getMobileNumber());
            }
            if (localModel == null) {
                insertUsers.add(mm);
            } else {
                if (mm.getLoginId() != null) {
                    updateMobile(mm);
                } else {
                    update(updateDataModel(mm), selectionSqlNumber,
                        new String[]{mm.getMobileNumber()});
                }
            }
        }
        // Inserts run only after the loop. Two incoming models with the same new number are
        // therefore both inserted, since neither is in the table while the lookups run.
        insertCount = batchInsert(insertUsers);
        return insertCount;
    }

    public List<MobileModel> queryAllUserList() {
        return queryList(null, null, null, null);
    }

    /**
     * Returns null without querying when uId is null; otherwise it returns the single model that
     * query yields for contactId=?.
     */
    public MobileModel queryMobileByUserId(String uId) {
        MobileModel mm = null;
        if (uId != null) {
            String[] selectionArgs = new String[]{
                uId
            };
            mm = query(null, selectionSqlUserId,
                selectionArgs, null);
        }
        return mm;
    }

    public MobileModel queryMobileByMobile(String mobileNumber) {
        MobileModel mm = null;
        if (mobileNumber != null) {
            String[] selectionArgs = new String[]{
                mobileNumber
            };
            mm = query(null, selectionSqlNumber,
                selectionArgs, null);
        }
        return mm;
    }

    /**
     * Returns -1 when the model or its login id is null. Otherwise it updates the rows whose
     * contactId equals the login id, writing only the fields updateDataModel keeps.
     */
    public synchronized int updateMobile(MobileModel userModel) {
        int updateCount = -1;
        if (userModel != null && userModel.getLoginId() != null) {
            ContentValues values;
            values = updateDataModel(userModel);
            String[] selectionArgs = new String[] {
                userModel.getLoginId()
            };
            updateCount = update(values, selectionSqlUserId, selectionArgs);
        }
        return updateCount;
    }

    public synchronized int deleteByMobile(String mobile) {
        int delRet=0;
        if (mobile != null) {
            String[] selectionArgs = new String[] {
                mobile
            };
            delRet=delete(selectionSqlNumber, selectionArgs);
        }
        return delRet;
    }

    /**
     * Passes no selection or arguments, so no row filter is given.
     */
    public synchronized int deleteAllUser() {
        return delete(null, null);
    }

    @Override
    protected Uri getBaseUri() {
        return WXContactsConstract.PhoneContacts.CONTENT_URI;
    }

    /**
     * The login id is read from contactId, and the common-use value is read from phoneContactsType
     * as an int.
     */
    @Override
    protected MobileModel createModel(Cursor cursor) {
        MobileModel mm = new MobileModel();
        mm.setLoginId(cursor.getString(cursor
            .getColumnIndex("contactId")));
        mm.setMobileNumber(cursor.getString(cursor
            .getColumnIndex("phoneContactsNumber")));
        mm.setContactName(cursor.getString(cursor
            .getColumnIndex("phoneContactsName")));
        mm.setCommonUse(cursor.getInt(cursor
            .getColumnIndex("phoneContactsType")));
        return mm;
    }

    @Override
    protected ContentValues createContentValues(
        MobileModel contactModel) {
        ContentValues values = new ContentValues();
        values.put("contactId",
            contactModel.getLoginId());
        values.put("phoneContactsNumber",
            contactModel.getMobileNumber());
        values.put("phoneContactsName",
            contactModel.getContactName());
        values.put("phoneContactsType",
            contactModel.getCommonUse());
        return values;
    }

    /**
     * Builds a partial update: null strings and a negative commonUse are left out, so those
     * columns keep their stored values. For example, a model with only number 123 and commonUse -1
     * yields one value, phoneContactsNumber=123.
     */
    @Override
    protected ContentValues updateDataModel(
        MobileModel userModel) {
        ContentValues values = new ContentValues();
        if (userModel.getLoginId() != null) {
            values.put("contactId",
                userModel.getLoginId());
        }
        if (userModel.getMobileNumber() != null) {
            values.put("phoneContactsNumber",
                userModel.getMobileNumber());
        }
        if (userModel.getContactName() != null) {
            values.put("phoneContactsName",
                userModel.getContactName());
        }
        if (userModel.getCommonUse()>=0) {
        	values.put("phoneContactsType",
                    userModel.getCommonUse());
        }
        return values;
    }

    /**
     * Destroys the current instance if there is one and clears the reference, so the next
     * getInstance builds a new one.
     */
    public static synchronized void destory() {
        if(sDAO!=null)
            sDAO.destroy();
        sDAO = null;
    }
}
