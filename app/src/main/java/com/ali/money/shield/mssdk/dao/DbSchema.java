/*
 * Creates scan table a with an integer primary key _id and one-letter columns matching those
 * AppVirusDBHelper writes and reads. IF NOT EXISTS makes repeated calls harmless.
 */
package com.ali.money.shield.mssdk.dao;

import android.database.sqlite.SQLiteDatabase;

public class DbSchema
{
  public static void createVirusTable(SQLiteDatabase paramSQLiteDatabase)
  {
    // Columns a, b and c are NOT NULL, and b is also UNIQUE, so the table holds at most one row
    // per package name.
    String str = "CREATE TABLE IF NOT EXISTS a" + "(_id" + " INTEGER PRIMARY KEY," + "a" + " TEXT NOT NULL," + "b" + " TEXT UNIQUE NOT NULL," + "c" + " TEXT NOT NULL," + "d" + " INTEGER," + "e" + " TEXT," + "f" + " INTEGER," + "g" + " INTEGER," + "h" + " TEXT," + "i" + " TEXT," + "j" + " TEXT," + "k" + " INTEGER," + "l" + " INTEGER," + "m" + " INTEGER," + "n" + " INTEGER," + "o" + " INTEGER," + "p" + " TEXT," + "q" + " TEXT," + "r" + " TEXT," + "s" + " INTEGER" + ")";
    paramSQLiteDatabase.execSQL(str);
  }
}
