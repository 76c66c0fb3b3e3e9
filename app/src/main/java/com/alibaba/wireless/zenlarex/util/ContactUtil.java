/*
 * Works with the system contacts provider. One method checks for an exact phone-number match. The
 * save methods each insert one Data row (structured name, work phone or work mobile) under a raw
 * contact id the caller already has, and they are independent, so a caller adds a contact's fields
 * by calling them in any order with the same id.
 */
package com.alibaba.wireless.zenlarex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alibaba.wireless.comp.QContentResolver;

public class ContactUtil {
    /**
     * True when at least one Phone row's NUMBER equals strPeople exactly, with no normalisation,
     * so "138 1234" does not match "1381234". Null input or a null cursor gives false, and the
     * cursor is closed on both count paths.
     */
    public static boolean isPeopleExist(Context context, String strPeople) {
        if (strPeople == null) {
            return false;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = QContentResolver.query(context.getContentResolver(),
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, //联系人的Uri
                projection, //查询的列
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", //查询的条件
                new String[] {strPeople},// 要查询的值
                null); //排序方式
        if(cursor == null){
            return false;
        }
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public static void saveContactName(Context context, String name, long id){
        ContentValues values = new ContentValues();
        values.clear();
        // The row attaches to the existing raw contact with this id, and the insert result is not
        // checked.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // The stored given name is the input with a fixed bracketed suffix appended.
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                name + "(来自阿里巴巴)");
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    public static void saveContactTelNumber(Context context, String tel, long id){
        ContentValues values = new ContentValues();
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        //电话
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,tel);
        // TYPE_WORK here is the only difference from saveContactMobileNumber, which uses
        // TYPE_WORK_MOBILE.
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    public static void saveContactMobileNumber(Context context, String mobile, long id){
        ContentValues values = new ContentValues();
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        //电话
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,mobile);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

}
