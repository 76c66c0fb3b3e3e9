/*
 * Logs each time a scene's action fires in a SQLite table, and answers whether a scene has fired
 * too often in a recent window. createTable must run first because it stores the database in a
 * static field that save and overTimes read. Until then save does nothing and overTimes returns
 * false. Each createTable call also purges rows older than thirty days.
 */
package com.tmall.android.dai.stream;

import android.content.ContentValues;

import com.tmall.android.dai.internal.database.SQLiteDatabase;
import com.tmall.android.dai.internal.database.WhereCondition;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class SceneActionResult {

  private long mTime;
  private String mScensName;
  private String mActionType;

  /**
   * Shared by every instance; set only by createTable, even when it is passed null.
   */
  private static SQLiteDatabase mDb = null;

  public SceneActionResult(String name, String actionType) {
    mScensName = name;
    mActionType = actionType;
    mTime = System.currentTimeMillis();
  }

  public static void createTable(SQLiteDatabase db) {
    try {
      mDb = db;
      if (db != null) {
        String sql =
            "CREATE TABLE IF NOT EXISTS \""
                + "scene_action_result"
                + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "scene TEXT NOT NULL, action_type TEXT, time INTEGER )";
        db.execSQL(sql);

        // 触发次数超过一个月的统计数据删除
        long nowTime = System.currentTimeMillis();
        // Thirty days in milliseconds: 30*24*60*60*1000 = 2,592,000,000. The 30L keeps the product
        // in long, since it exceeds the int range.
        long deleteTime = nowTime - 30L * 24 * 60 * 60 * 1000;

        WhereCondition where =
            new WhereCondition("time" + "<" + deleteTime);
        db.delete("scene_action_result", where.getText(), where.getValues());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void save() {
    SQLiteDatabase db = getDb();
    if (db != null) {
      db.insertWithOnConflict(
          "scene_action_result", "", toContentValues(), 0);
    }
  }

  private ContentValues toContentValues() {
    ContentValues cv = new ContentValues();
    cv.put("scene", mScensName);
    cv.put("action_type", mActionType);
    cv.put("time", mTime);
    return cv;
  }

  private static SQLiteDatabase getDb() {
    return mDb;
  }

  /**
   * Returns false when interval, toe or the database is missing, so a scene without a cap is never
   * treated as over its limit.
   */
  public static boolean overTimes(String sceneName, Long interval, Long toe) {
    if (interval == null) {
      return false;
    }
    if (toe == null) {
      return false;
    }

    SQLiteDatabase db = getDb();
    if (db == null) {
      return false;
    }

    // interval is in seconds. With interval 3600, only rows from the last hour are counted.
    long time = System.currentTimeMillis() - interval * 1000;
    String sql =
        "scene" + "=? and " + "time" + "> ?";
    String[] args = new String[] {sceneName, time + ""};

    Cursor cursor =
        db.query(
            "scene_action_result", null, sql, args, null, null, null, null);

    if (cursor != null) {
      try {
        int times = cursor.getCount();
        // toe is the cap: with toe 3, the third matching row in the window makes this true.
        return times >= toe;
      } finally {
        cursor.close();
      }
    }

    return false;
  }
}
