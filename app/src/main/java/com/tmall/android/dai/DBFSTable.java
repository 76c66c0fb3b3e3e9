/*
 * Base class describing one table managed by native code: its name, version, and SQL for creating
 * it, its indexes, dropping it and clearing old data, plus hooks that subclasses implement around
 * creating and processing the table. The constructor fills every field and then takes a native
 * handle for the object; finalize releases that handle.
 */
package com.tmall.android.dai;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

public abstract class DBFSTable {
  static {
    Dog.watch(522, "com.tmall.android:dai");
  }

  private native static void nativeFinalize(long nativeHandle);

  private native static long nativeGetNativeHandle(DBFSTable context);

  @Keep
  public String tableName;
  @Keep
  public String createTableIndexsSql;
  @Keep
  public String clearLegacyDataSql;
  @Keep
  public int tableVersion;
  @Keep
  public String createTableSql;
  @Keep
  public String dropTableSql;

  private long nativeHandle = 0;

  public DBFSTable(@NonNull String tableName, String createTableSql,
      int tableVersion, String createTableIndexsSql,
      String dropTableSql, String clearLegacyDataSql) {
      this.tableName = tableName;
      this.createTableSql = createTableSql;
      this.tableVersion = tableVersion;
      this.createTableIndexsSql = createTableIndexsSql;
      this.dropTableSql = dropTableSql;
      this.clearLegacyDataSql = clearLegacyDataSql;
      // Taken after every field is assigned, so the object passed to native code is fully
      // populated.
      this.nativeHandle = nativeGetNativeHandle(this);
  }

  @Keep public abstract void willCreateTable();

  @Keep public abstract void didCreateTable(boolean success);

  @Keep public abstract void willProcessTable();

  /**
   * fromVer is an int while toVer is a String.
   */
  @Keep public abstract void didProcessTable(boolean success, int fromVer, String toVer);

  /**
   * Releases the native handle when the object is collected and zeroes it; a throwable from
   * super.finalize is only printed.
   */
  @Override
  protected void finalize() {
    DBFSTable.nativeFinalize(this.nativeHandle);
    this.nativeHandle = 0;
    try {
      super.finalize();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
