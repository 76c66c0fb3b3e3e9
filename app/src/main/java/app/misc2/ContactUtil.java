/*
 * Checks whether a phone number is already in the device contacts, and inserts a phone row for an
 * existing raw contact id, both through the contacts content provider.
 */
package app.misc2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.compat.query.ContentResolverCompat;

public final class ContactUtil {
    public static boolean hasPhoneContact(Context context, String str) {
        if (str == null) {
            return false;
        }
        // The number is compared to data1 exactly as given, so the same number stored with
        // different spacing does not match.
        Cursor query = ContentResolverCompat.query(context.getContentResolver(),
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {"display_name", "data1"}, "data1=?", new String[] {str},
                (String) null);
        // A null cursor and an empty cursor both count as no match, and any cursor obtained is
        // closed on both paths.
        if (query == null || query.getCount() <= 0) {
            if (query != null) {
                query.close();
            }
            return false;
        }
        query.close();
        return true;
    }

    public static void insertPhoneData(Context context, long j, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        contentValues.put("raw_contact_id", Long.valueOf(j));
        contentValues.put("mimetype", "vnd.android.cursor.item/phone_v2");
        contentValues.put("data1", str);
        contentValues.put("data2", 17);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
    }
}
