// Stand-in for the outside interface Cursor (org.tensorflow.contrib.tmall.sqlite, not served): the edge-compute SQLite wrapper's cursor over the rows of a query (as android.database.Cursor reads them).
package org.tensorflow.contrib.tmall.sqlite;

public interface Cursor {
    boolean moveToNext();

    int getColumnCount();

    int getCount();

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    float getFloat(int columnIndex);

    String getString(int columnIndex);

    void close();
}
