package com.taobao.android.velsaro.datacollector.sqlite;

/**
 * Column indexes start at 0. The shown implementation answers 0, "", false or -1 instead of
 * failing once closed, so a default value does not prove the column held it. Call close() to
 * release the native cursor.
 */
public interface Cursor {

    /**
     * Move cursor point to next row
     *
     * @return next row exist or not, true or false
     */
    boolean moveToNext();

    /**
     * Get the count of column
     *
     * @return column count
     */
    int getColumnCount();

    /**
     * Get the value of the column specified by columnIndex by int type
     *
     * @param columnIndex Column index, start from 0
     * @return int value of the column
     */
    int getInt(int columnIndex);

    /**
     * Get the value of the column specified by columnIndex by String type
     *
     * @param columnIndex Column index, start from 0
     * @return String value of the column
     */
    String getString(int columnIndex);

    /**
     * Get the value of the column specified by columnIndex by long type
     *
     * @param columnIndex Column index, start from 0
     * @return long value of the column
     */
    long getLong(int columnIndex);

    /**
     * Get the value of the column specified by columnIndex by float type
     *
     * @param columnIndex Column index, start from 0
     * @return float value of the column
     */
    float getFloat(int columnIndex);

    /**
     * Get the row count
     *
     * @return row count
     */
    int getCount();

    /**
     * Close cursor
     */
    void close();

    /**
     * Get the column index specified by columnName
     *
     * @param columnName Column name
     * @return Column index, start from 0
     */
    int getColumnIndex(String columnName);
}
