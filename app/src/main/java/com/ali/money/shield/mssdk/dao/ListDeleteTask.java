/*
 * A DbTransaction that deletes, for each scan record in its list, the rows of table a whose column
 * b equals that record's package name. AppVirusDBHelper.saveScanInfos runs it inside one
 * transaction.
 */
package com.ali.money.shield.mssdk.dao;

import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;

import java.util.Iterator;
import java.util.List;

class ListDeleteTask
  implements DbTransaction
{
  final List infos;
  final AppVirusDBHelper owner;
  
  ListDeleteTask(AppVirusDBHelper paramAppVirusDBHelper, List paramList)
  {
    this.owner = paramAppVirusDBHelper;
    this.infos = paramList;
  }
  
  @Override
  public void execute(Object paramObject)
  {
    // The argument to execute is ignored; the deletes go through the owner given to the
    // constructor. A package with no stored row deletes 0 rows, and the loop continues.
    Iterator localIterator = this.infos.iterator();
    while (localIterator.hasNext())
    {
      AppVirusScanInfo localAppVirusScanInfo = (AppVirusScanInfo)localIterator.next();
      int i = this.owner.deleteRows("a", "b=?", new String[] { localAppVirusScanInfo.pkgName });
      String str = "delete value " + i;
    }
  }
}
