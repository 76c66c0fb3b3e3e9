/*
 * Keeps phone contacts (login id, number, name and an integer common-use type) in the
 * phoneContacts table through the app's content resolver. The single instance is made by the first
 * getInstance call, which also makes sure the table exists. The write methods synchronize on that
 * instance and the queries do not. batchInsertUser looks up each model by login id, or by number
 * when there is none, updates the rows that already exist and bulk inserts the rest. When a
 * resolver call fails, the error is logged and the method returns 0, null or the rows read so far
 * instead of throwing.
 */
package com.alibaba.wireless.wangwang.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.MobileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人
 *
 */
public class MobileDao {

    private static final String TAG = "MobileDao";
    /**
     * Built from the DBProvider prefix rather than from PhoneContacts.CONTENT_URI, and every read
     * and write in this class goes through it.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" +
            WXContactsConstract.PhoneContacts.TABLE_NAME);

    /**
     * The key value is passed as a bound argument, never joined into the SQL text.
     */
    private static final String selectionSqlUserId = WXContactsConstract.PhoneContacts.CONTACTS_ID + "=?";
    private static final String selectionSqlNumber = WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NUMBER + "=?";

    private ContentResolver resolver = null;

    private static MobileDao mInstance = null;

    /**
     * Lazily creates the instance with the application's resolver. The table check runs only on
     * this first call, once per process.
     */
    public synchronized static MobileDao getInstance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new MobileDao(resolver);

            //确保联系人表已创建
            DBUtil.checkTableCreated(resolver, WXContactsConstract.PhoneContacts.TABLE_NAME, MobileTableDefinition.CREATE_TB_MESSAGE_ALARM);
        }
        return mInstance;
    }

    /**
     * 批量插入，如果已经存在则更新，否则插入
     *
     * @param mobileModels 要插入的数据
     */
    public synchronized int batchInsertUser(List<MobileModel> mobileModels) {
        if(null==mobileModels||mobileModels.size()==0){
            return 0;
        }

        List<MobileModel> insertMobileModels = new ArrayList<MobileModel>();
        int count = 0;

        for (MobileModel tempMobileModel : mobileModels) {
            MobileModel tempModel = null;
            // The login id wins as the key, so a model that has one is never matched by its
            // number. Example: {loginId "u1", number "n1"} with only an "n1" row stored is
            // inserted as a new row.
            if (null!=tempMobileModel.getLoginId()){
                tempModel = queryMobileByUserId(tempMobileModel.getLoginId());
            }else {
                tempModel = queryMobileByMobile(tempMobileModel.getMobileNumber());
            }

            // Lookups read only the table and not insertMobileModels, so two new input entries
            // with the same key produce two rows.
            if (tempModel == null) {
                insertMobileModels.add(tempMobileModel);
            } else if (null != tempMobileModel.getLoginId()) {
                updateMobile(tempMobileModel);
            } else {
                // With no login id, the row is found by number and updated with the non-null
                // fields, and every row sharing that number changes.
                update(updateDataModel(tempMobileModel), selectionSqlNumber, new String[]{tempMobileModel.getMobileNumber()});
            }
        }

        // The count covers only new rows, not the updates made above. Example: three models, one
        // of them already stored, returns at most 2.
        count = batchInsert(insertMobileModels);

        return count;
    }

    /**
     * 批量添加
     */
    public synchronized int batchInsert(List<MobileModel> modelList) {

        if(null==modelList||modelList.size()==0){
            return 0;
        }

        // Returns 0 for empty input, a missing resolver or an exception from bulkInsert, and no
        // partial count is kept in the last case.
        int count = 0;
        if (resolver == null) {
            Log.v(TAG, "BaseDao.batchInsert, resolver is invalid");
            return count;
        }

        // All fields are written, nulls included, so callers must supply a number and a name,
        // because those columns are declared not null.
        ContentValues[] contents = new ContentValues[modelList.size()];
        for (int i = 0; i < modelList.size(); i++) {
            contents[i] = createContentValues(modelList.get(i));
        }
        try {
            count = this.resolver.bulkInsert(CONTENT_URI, contents);

        } catch (Exception e) {
            Log.v(TAG, "BaseDao.batchInsert", e);
        }

        return count;
    }

    /**
     * Returns every row in the provider's default order, since no sort order is passed. It returns
     * null only when there is no resolver, and the rows read so far if the query throws.
     */
    public List<MobileModel> queryAllUserList() {
        if (resolver == null) {
            return null;
        }
        List<MobileModel> UserList = new ArrayList<MobileModel>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                MobileModel travellerModel;
                while (!cursor.isAfterLast()) {
                    travellerModel = createModel(cursor);
                    if (travellerModel == null) {
                        break;
                    } else {
                        UserList.add(travellerModel);
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            // Closing in finally frees the cursor on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return UserList;
    }

    public MobileModel queryMobileByUserId(String userId) {
        if(null==userId){
            return null;
        }
        return query(null, selectionSqlUserId, new String[]{userId}, null);
    }

    public MobileModel queryMobileByMobile(String mobile) {
        if(null==mobile){
            return null;
        }
        return query(null, selectionSqlNumber, new String[]{mobile}, null);
    }

    /**
     * Returns only the first matching row and ignores further matches. It returns null when
     * nothing matches, the resolver is missing or the query throws.
     */
    public MobileModel query(String[] projection, String selection, String[] args, String order) {
        if (resolver == null) {
            return null;
        }

        Cursor cursor = null;
        MobileModel mobileModel = null;
        try {
            cursor = this.resolver.query(CONTENT_URI, projection, selection, args, order);
            if (cursor != null && cursor.moveToFirst()) {
                MobileModel travellerModel;
                while (!cursor.isAfterLast()) {
                    travellerModel = createModel(cursor);
                    if (travellerModel == null) {
                        break;
                    } else {
                        mobileModel = travellerModel;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mobileModel;
    }

    /**
     * 更新
     */
    public synchronized int updateMobile(MobileModel mobileModel) {
        // Returns -1 for a null model or one without a login id; otherwise it returns the number
        // of rows changed, with the row found by login id.
        if(mobileModel==null||mobileModel.getLoginId()==null){
            return -1;
        }
        return update(updateDataModel(mobileModel), selectionSqlUserId, new String[]{mobileModel.getLoginId()});
    }

    /**
     * ContentValues更新数据
     */
    public synchronized int update(ContentValues values, String selection, String[] selectionArgs) {
        Thread thread = Thread.currentThread();
        String name = thread.getName();
        // This only logs, and the update still runs on the calling thread. Example: threads named
        // "main" and "domain-worker" both trigger the log, because the test is a substring match.
        if (name.contains("main")) {
            Log.v(TAG, "update contentValues in main thread");
        }

        if (resolver == null) {
            Log.e(TAG, "BaseDao.update.ContentValues, resolver is invalid");
            return 0;
        }

        // updateDataModel always returns an object, so this check guards direct callers.
        if (values == null) {
            return 0;
        }
        int ret = 0;
        try {
            ret = resolver.update(CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, "BaseDao.update.ContentValues", e);
            ret = 0;
        }
        return ret;
    }


    /**
     * Deletes every row with this number, whatever its login id. A null number deletes nothing and
     * returns 0.
     */
    public synchronized int deleteByMobile(String mobile) {
        if(mobile==null){
            return 0;
        }
        return delete(selectionSqlNumber, new String[]{mobile});
    }

    /**
     * 删除数据
     *
     * @param selection     条件
     * @param selectionArgs 值
     */
    public synchronized int delete(String selection, String[] selectionArgs) {
        if (resolver == null) {
            return 0;
        }
        // The count stays 0 when the resolver throws, so a result of 0 means either no match or a
        // failure.
        int count = 0;
        try {
            count = this.resolver.delete(CONTENT_URI, selection, selectionArgs);
        } catch (Exception e) {
            Log.v(TAG, "BaseDao.deleteAccount", e);
        }
        return count;
    }


    /**
     * Cursor to Model
     */
    protected MobileModel createModel(Cursor cursor) {
        // Columns are looked up by name, so the cursor must carry all four of them.
        MobileModel resultModel = new MobileModel();
        resultModel.setLoginId(cursor.getString(cursor.getColumnIndex(WXContactsConstract.PhoneContacts.CONTACTS_ID)));
        resultModel.setMobileNumber(cursor.getString(cursor.getColumnIndex(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NUMBER)));
        resultModel.setContactName(cursor.getString(cursor.getColumnIndex(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NAME)));
        resultModel.setCommonUse(cursor.getInt(cursor.getColumnIndex(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_TYPE)));


        return resultModel;
    }


    /**
     * Model to ContentValues
     */
    protected ContentValues createContentValues(MobileModel mobileModel) {
        ContentValues cv = new ContentValues();
        cv.put(WXContactsConstract.PhoneContacts.CONTACTS_ID, mobileModel.getLoginId());
        cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NUMBER, mobileModel.getMobileNumber());
        cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NAME, mobileModel.getContactName());
        cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_TYPE, mobileModel.getCommonUse());
        return cv;
    }

    /**
     * value 过滤
     */
    protected ContentValues updateDataModel(MobileModel mobileModel) {
        // Puts only fields that carry a value, so an update leaves the other columns as they are.
        // Example: loginId "u1", number null, name "A" and commonUse -1 set only contactId and
        // phoneContactsName.
        ContentValues cv = new ContentValues();

        if (mobileModel.getLoginId() != null) {
            cv.put(WXContactsConstract.PhoneContacts.CONTACTS_ID, mobileModel.getLoginId());
        }

        if (mobileModel.getMobileNumber() != null) {
            cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NUMBER, mobileModel.getMobileNumber());
        }

        if (mobileModel.getContactName() != null) {
            cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_NAME, mobileModel.getContactName());
        }

        // A negative common-use value counts as unset and is skipped, while 0 and above are
        // written.
        if (mobileModel.getCommonUse() >= 0) {
            cv.put(WXContactsConstract.PhoneContacts.PHONE_CONTACTS_TYPE, mobileModel.getCommonUse());
        }

        return cv;
    }

    /**
     * Because the constructor is public, a second instance can exist beside the shared one, with
     * its own lock and without getInstance's table check.
     */
    public MobileDao(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
