package com.taobao.message.tree.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's message-tree database is created with its folder table. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void newDatabaseHasTheFolderTable() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "user1").getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {"folder"})) {
            assertTrue(cursor.moveToFirst());
        }
    }
}
