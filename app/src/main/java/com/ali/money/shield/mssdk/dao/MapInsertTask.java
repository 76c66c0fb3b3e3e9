/*
 * A DbTransaction that upserts each map value into table a through its owner helper.
 * AppVirusDBHelper.saveScanInfoMap runs it inside one transaction.
 */
package com.ali.money.shield.mssdk.dao;

import android.content.ContentValues;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;

import java.util.Iterator;
import java.util.Map;

class MapInsertTask
  implements DbTransaction
{
  final Map entries;
  final AppVirusDBHelper owner;
  
  MapInsertTask(AppVirusDBHelper paramAppVirusDBHelper, Map paramMap)
  {
    this.owner = paramAppVirusDBHelper;
    this.entries = paramMap;
  }
  
  @Override
  public void execute(Object paramObject)
  {
    Iterator localIterator = this.entries.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      // The key is read and then discarded; rows are matched by the pkgName stored inside each
      // record.
      localEntry.getKey();
      AppVirusScanInfo localAppVirusScanInfo = (AppVirusScanInfo)localEntry.getValue();
      ContentValues localContentValues = this.owner.toContentValues(localAppVirusScanInfo);
      // A null value converts to null and is skipped rather than raising an error. A failed upsert
      // returns -1 without throwing, so one rejected row does not roll back the others.
      if (localContentValues != null)
      {
        long l = this.owner.upsertRow("a", localContentValues);
        String str2 = "insert value " + l;
      }
    }
  }
}
