/*
 * Generic data-access base that turns entities into ContentValues for inserts and turns query
 * cursors back into entities. Subclasses supply the Database, the table name and a row reader, and
 * every public call goes through getDatabase() and getTableName(). The query methods close their
 * cursor before returning, so callers get plain lists or objects.
 */
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class BaseDao<T extends DataObject> {

    public abstract Database getDatabase();
    protected abstract String getTableName();
    protected abstract T readEntity(Cursor cursor);

    public long[] insertInTx(List<T> entityList) {
        ArrayList<ContentValues> contentValues = new ArrayList<>();
        if (entityList != null) {
            for (T t : entityList) {
                contentValues.add(t.toContentValues());
            }
        }
        // Conflict code 0 is what Database logs as "none"; a null list becomes an empty insert
        // that returns an empty id array.
        return getDatabase().insertInTx(getTableName(), 0, contentValues);
    }

    public int delete(String whereCondition, String... selectionArgs) {
        return getDatabase().delete(getTableName(), whereCondition, selectionArgs);
    }

    public T uniqueResult(String[] columns, String whereCondition, String... selectionArgs) {
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, whereCondition, selectionArgs);
        return loadUniqueAndCloseCursor(cursor);
    }

    public ArrayList<T> query(String[] columns, String orderBy, int page, int size, String whereCondition, String... selectionArgs) {
        String limit = null;
        if (size > 0) {
            // SQLite reads "offset,count", so page 2 with size 10 gives "20,10": it skips 20 rows
            // and returns at most 10. A size of 0 or less leaves the limit null, so all matching
            // rows come back.
            limit = (page * size) + "," + size;
        }
        Cursor cursor = getDatabase().query(getTableName(), columns, orderBy, limit, whereCondition, selectionArgs);
        return loadAllAndCloseCursor(cursor);
    }

    protected ArrayList<T> loadAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAll(cursor);
        } finally {
            cursor.close();
        }
    }

    protected ArrayList<T> loadAll(Cursor cursor) {
        ArrayList<T> dataList = new ArrayList<>();
        // The cursor starts before the first row, so this loop visits each row once; an empty
        // cursor gives an empty list.
        while (cursor.moveToNext()) {
            T t = readEntity(cursor);
            dataList.add(t);
        }
        return dataList;
    }

    protected T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            return loadUnique(cursor);
        } finally {
            cursor.close();
        }
    }

    protected T loadUnique(Cursor cursor) {
        boolean available = cursor.moveToNext();
        if (!available) {
            return null;
        } else if (cursor.getCount() > 1) {
            throw new RuntimeException("Expected unique result, but count was " + cursor.getCount());
        }
        return readEntity(cursor);
    }
}
