package tm0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** Closes cursors and databases, ignoring null and failures to close. */
public final class DbCloser {
    private DbCloser() {
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                Log.w("DbCloser", "closing cursor", e);
            }
        }
    }

    /** The same as closeCursor. */
    public static void closeQuietly(Cursor cursor) {
        closeCursor(cursor);
    }

    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.close();
            } catch (RuntimeException e) {
                Log.w("DbCloser", "closing database", e);
            }
        }
    }
}
