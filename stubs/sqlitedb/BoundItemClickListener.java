// Stand-in for the on-device computing SDK's holder of its edge-compute database (renamed package "sqlitedb"). That
// database is not present here, so every query answers a cursor with no rows.
package sqlitedb;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class BoundItemClickListener {

    private static final BoundItemClickListener INSTANCE = new BoundItemClickListener();

    private final EdgeDatabase database = new EdgeDatabase();

    public static BoundItemClickListener getInstance() {
        return INSTANCE;
    }

    public EdgeDatabase getDatabase() {
        return database;
    }

    /** The edge-compute database as the app queries it. */
    public static class EdgeDatabase {
        public Cursor rawQuery(String sql, Object[] selectionArgs) {
            return new EmptyCursor();
        }
    }

    private static final class EmptyCursor implements Cursor {
        @Override
        public boolean moveToNext() {
            return false;
        }

        @Override
        public int getColumnCount() {
            return 0;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public int getInt(int columnIndex) {
            throw new IndexOutOfBoundsException("no row");
        }

        @Override
        public long getLong(int columnIndex) {
            throw new IndexOutOfBoundsException("no row");
        }

        @Override
        public float getFloat(int columnIndex) {
            throw new IndexOutOfBoundsException("no row");
        }

        @Override
        public String getString(int columnIndex) {
            throw new IndexOutOfBoundsException("no row");
        }

        @Override
        public void close() {
        }
    }
}
