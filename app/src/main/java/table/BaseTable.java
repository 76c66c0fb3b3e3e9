package table;

import android.database.sqlite.SQLiteDatabase;

/** A table of the app's SQLite database: its name, and how to create and upgrade it. */
public abstract class BaseTable {
    protected String tableName;

    public String getTableName() {
        return tableName;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
