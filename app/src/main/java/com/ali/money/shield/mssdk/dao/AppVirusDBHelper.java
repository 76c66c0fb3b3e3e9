/*
 * Stores per-app virus scan records in one SQLite table named a in the file mssdk.dat, keyed by
 * the package name in column b. toContentValues maps each record field to a one-letter column for
 * writes, and getAllInstalledApps maps the columns back on reads. The row helpers serialize on the
 * class-level lock. Batch saves run a DbTransaction task inside a single transaction, so either
 * all of its changes commit or none do. upsertRow updates the row that already holds a package
 * name, or inserts a new row when none does.
 */
package com.ali.money.shield.mssdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppVirusDBHelper
{
  /**
   * Cleared by closeInstance, so the next getInstance call builds a fresh helper.
   */
  private static AppVirusDBHelper instance = null;
  /**
   * Opened at schema version 1 on the file mssdk.dat.
   */
  private SQLiteOpenHelper dbHelper;
  private boolean initialized;
  
  private AppVirusDBHelper(Context paramContext)
  {
    this.dbHelper = new VirusDbOpenHelper(this, paramContext, "mssdk.dat", null, 1);
    this.initialized = false;
  }
  
  /**
   * Package-private so that ListDeleteTask can call it. Returns the number of rows deleted, or 0
   * when no database is available.
   */
  int deleteRows(String paramString1, String paramString2, String[] paramArrayOfString)
  {
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        return localSQLiteDatabase.delete(paramString1, paramString2, paramArrayOfString);
      }
    }
    return 0;
  }
  
  /**
   * Returns the new rowid, or -1 when SQLite rejects the insert (for example a duplicate package
   * name in the UNIQUE column b) or no database is available.
   */
  private long insertRow(String paramString, ContentValues paramContentValues)
  {
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        return localSQLiteDatabase.insert(paramString, null, paramContentValues);
      }
    }
    return -1L;
  }
  
  /**
   * Returns the number of rows changed, or -1 without a database; upsertRow counts only a positive
   * result as success.
   */
  private long updateRows(String paramString1, ContentValues paramContentValues, String paramString2, String[] paramArrayOfString)
  {
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        return localSQLiteDatabase.update(paramString1, paramContentValues, paramString2, paramArrayOfString);
      }
    }
    return -1L;
  }
  
  /**
   * The lock is released once the cursor is returned, so the caller iterates it unlocked and must
   * close it.
   */
  private Cursor queryRows(String paramString1, String[] paramArrayOfString1, String paramString2, String[] paramArrayOfString2, String paramString3, String paramString4, String paramString5)
  {
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        return localSQLiteDatabase.query(paramString1, paramArrayOfString1, paramString2, paramArrayOfString2, paramString3, paramString4, paramString5);
      }
    }
    return null;
  }
  
  /**
   * Finds the _id of the row whose column b equals the package name. It returns -1 when no row
   * matches or the query throws, and upsertRow reads -1 as "insert". The finally block closes the
   * cursor on every path.
   */
  private int queryIdByPkgName(String paramString1, String paramString2)
  {
    Cursor localCursor = null;
    int i = -1;
    try
    {
      localCursor = queryRows(paramString1, new String[] { "_id" }, "b=?", new String[] { paramString2 }, null, null, null);
      if ((localCursor != null) && (localCursor.moveToFirst())) {
        i = localCursor.getInt(localCursor.getColumnIndex("_id"));
      }
      return i;
    }
    catch (Exception localException) {}finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return -1;
  }
  
  /**
   * Double-checked creation on the same class lock that the row helpers use.
   */
  public static AppVirusDBHelper getInstance(Context paramContext)
  {
    if (instance == null) {
      synchronized (AppVirusDBHelper.class)
      {
        if (instance == null) {
          instance = new AppVirusDBHelper(paramContext);
        }
      }
    }
    return instance;
  }
  
  void createTables(SQLiteDatabase paramSQLiteDatabase)
  {
    DbSchema.createVirusTable(paramSQLiteDatabase);
  }
  
  void logUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    String str = "SQLiteDatabase onUpgrade old=" + paramInt1 + ", new=" + paramInt2;
  }
  
  /**
   * Runs the task with this helper as its argument. The transaction is marked successful only if
   * execute returns normally, so an exception rolls back every change the task made and the method
   * returns false. The task's own helper calls take the class lock again on the same thread, which
   * Java monitors allow.
   */
  private boolean runInTransaction(DbTransaction paramDbTransaction)
  {
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      localSQLiteDatabase.beginTransaction();
      try
      {
        paramDbTransaction.execute(this);
        localSQLiteDatabase.setTransactionSuccessful();
        return true;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return false;
      }
      finally
      {
        localSQLiteDatabase.endTransaction();
      }
    }
  }
  
  /**
   * Returns the new rowid after an insert, the existing _id after an update that changed at least
   * one row, and -1 otherwise. Example: if the package is already stored with _id 7, the update
   * matches one row and 7 is returned. Holding the lock across both the lookup and the write stops
   * another thread from inserting the same package between the two steps.
   */
  final long upsertRow(String paramString, ContentValues paramContentValues)
  {
    long l1 = -1L;
    synchronized (AppVirusDBHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
      if (localSQLiteDatabase != null)
      {
        String localObject1 = paramContentValues.getAsString("b");
        int i = queryIdByPkgName(paramString, localObject1);
        if (-1 == i)
        {
          l1 = insertRow(paramString, paramContentValues);
        }
        else if (updateRows(paramString, paramContentValues, "_id=?", new String[] { Integer.toString(i) }) > 0L)
        {
          l1 = i;
        }
      }
      return l1;
    }
  }
  
  /**
   * Null input gives null output. Booleans are stored as 1 or 0, and the column letters must stay
   * in step with DbSchema and with getAllInstalledApps. Package-private so that the transaction
   * tasks can call it.
   */
  final ContentValues toContentValues(AppVirusScanInfo paramAppVirusScanInfo)
  {
    if (paramAppVirusScanInfo == null) {
      return null;
    }
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("a", paramAppVirusScanInfo.appName);
    localContentValues.put("b", paramAppVirusScanInfo.pkgName);
    localContentValues.put("c", paramAppVirusScanInfo.sourceDir);
    localContentValues.put("d", Integer.valueOf(paramAppVirusScanInfo.verCode));
    localContentValues.put("f", Long.valueOf(paramAppVirusScanInfo.firstInstallTime));
    localContentValues.put("g", Long.valueOf(paramAppVirusScanInfo.latestUpdateTime));
    localContentValues.put("h", paramAppVirusScanInfo.fileMD5String);
    localContentValues.put("i", paramAppVirusScanInfo.sigMD5String);
    localContentValues.put("k", Long.valueOf(paramAppVirusScanInfo.fileSize));
    localContentValues.put("l", Integer.valueOf(paramAppVirusScanInfo.isVirus ? 1 : 0));
    localContentValues.put("n", Integer.valueOf(paramAppVirusScanInfo.virusType));
    localContentValues.put("o", Integer.valueOf(paramAppVirusScanInfo.virusLevel));
    localContentValues.put("p", paramAppVirusScanInfo.virusName);
    localContentValues.put("q", paramAppVirusScanInfo.genuinePkgName);
    localContentValues.put("r", paramAppVirusScanInfo.virusDesc);
    localContentValues.put("s", Long.valueOf(paramAppVirusScanInfo.checkTime));
    localContentValues.put("m", Integer.valueOf(paramAppVirusScanInfo.isCtu ? 1 : 0));
    localContentValues.put("j", paramAppVirusScanInfo.fileSHA1String);
    localContentValues.put("e", paramAppVirusScanInfo.verName);
    return localContentValues;
  }
  
  /**
   * Performs a single upsert outside any transaction; a null record returns -1.
   */
  public long saveScanInfo(AppVirusScanInfo paramAppVirusScanInfo)
  {
    long l = -1L;
    ContentValues localContentValues = toContentValues(paramAppVirusScanInfo);
    if (localContentValues != null)
    {
      l = upsertRow("a", localContentValues);
      String str = "insert value " + l;
    }
    return l;
  }
  
  /**
   * Reads every row of table a, with no filter or ordering. If reading fails partway, the
   * exception is printed and the records read so far are returned; the finally block closes the
   * cursor.
   */
  public List<AppVirusScanInfo> getAllInstalledApps()
  {
    long l = System.currentTimeMillis();
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = null;
    try
    {
      localCursor = queryRows("a", null, null, null, null, null, null);
      if (localCursor != null)
      {
        while (localCursor.moveToNext())
        {
          AppVirusScanInfo localAppVirusScanInfo = new AppVirusScanInfo();
          localAppVirusScanInfo.appName = localCursor.getString(localCursor.getColumnIndex("a"));
          localAppVirusScanInfo.pkgName = localCursor.getString(localCursor.getColumnIndex("b"));
          localAppVirusScanInfo.sourceDir = localCursor.getString(localCursor.getColumnIndex("c"));
          localAppVirusScanInfo.verCode = localCursor.getInt(localCursor.getColumnIndex("d"));
          localAppVirusScanInfo.verName = localCursor.getString(localCursor.getColumnIndex("e"));
          localAppVirusScanInfo.firstInstallTime = localCursor.getLong(localCursor.getColumnIndex("f"));
          localAppVirusScanInfo.latestUpdateTime = localCursor.getLong(localCursor.getColumnIndex("g"));
          localAppVirusScanInfo.fileMD5String = localCursor.getString(localCursor.getColumnIndex("h"));
          localAppVirusScanInfo.sigMD5String = localCursor.getString(localCursor.getColumnIndex("i"));
          localAppVirusScanInfo.fileSize = localCursor.getLong(localCursor.getColumnIndex("k"));
          // Any nonzero value reads as true, reversing the 1/0 encoding used on write.
          localAppVirusScanInfo.isVirus = localCursor.getInt(localCursor.getColumnIndex("l")) != 0;
          localAppVirusScanInfo.virusType = localCursor.getInt(localCursor.getColumnIndex("n"));
          localAppVirusScanInfo.virusLevel = localCursor.getInt(localCursor.getColumnIndex("o"));
          localAppVirusScanInfo.virusName = localCursor.getString(localCursor.getColumnIndex("p"));
          localAppVirusScanInfo.genuinePkgName = localCursor.getString(localCursor.getColumnIndex("q"));
          localAppVirusScanInfo.virusDesc = localCursor.getString(localCursor.getColumnIndex("r"));
          localAppVirusScanInfo.checkTime = localCursor.getLong(localCursor.getColumnIndex("s"));
          localAppVirusScanInfo.isCtu = localCursor.getInt(localCursor.getColumnIndex("m")) != 0;
          localAppVirusScanInfo.fileSHA1String = localCursor.getString(localCursor.getColumnIndex("j"));
          localArrayList.add(localAppVirusScanInfo);
        }
      }
    }
    catch (Exception localException)
    {
      String str = "queryAllInstalledApps exception " + localException.getMessage();
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    String str = "AppVirusDBHelper.getAllInstalledApps cost: " + (System.currentTimeMillis() - l) + "ms, count: " + localArrayList.size();
    return localArrayList;
  }
  
  /**
   * Deletes, in one transaction, the rows whose package names appear in the list; it writes no
   * rows. A null or empty list does nothing, and the transaction result is discarded.
   */
  public void saveScanInfos(List<AppVirusScanInfo> paramList)
  {
    if ((paramList == null) || (paramList.size() == 0)) {
      return;
    }
    runInTransaction(new ListDeleteTask(this, paramList));
  }
  
  /**
   * Upserts every map value in one transaction; the map keys play no part. Returns false for a
   * null or empty map, or when the task throws.
   */
  public boolean saveScanInfoMap(Map<String, AppVirusScanInfo> paramMap)
  {
    if ((paramMap == null) || (paramMap.size() == 0)) {
      return false;
    }
    return runInTransaction(new MapInsertTask(this, paramMap));
  }
  
  /**
   * Closes the open helper and clears the singleton under the class lock, so the close cannot
   * interleave with a row helper. A call made when no instance exists returns early.
   */
  public void closeInstance()
  {
    synchronized (AppVirusDBHelper.class)
    {
      if (instance == null) {
        return;
      }
      if (this.dbHelper != null) {
        this.dbHelper.close();
      }
      instance = null;
    }
  }
}
