package com.alibaba.mobileim.fulllink.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-link log store keeps one database a user: a row stored for one is not seen by another. */
@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

    @Test
    public void eachUserHasItsOwnDatabase() {
        Robolectric.buildContentProvider(DBProvider.class).create();
        Context context = RuntimeEnvironment.getApplication();
        Uri events = EventContract.DeviceEvents.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("EventType", 1);
        values.put("EventSubType", 2);
        values.put("Timestamp", 1000L);
        context.getContentResolver().insert(Uri.withAppendedPath(events, "alice"), values);

        try (Cursor alice = DBUtils.query(context, events, "alice", null, null, null, null);
             Cursor bob = DBUtils.query(context, events, "bob", null, null, null, null)) {
            assertEquals(1, alice.getCount());
            assertEquals(0, bob.getCount());
        }
    }
}
