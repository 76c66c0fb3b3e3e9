/*
 * Points the generic DBProvider at this app's database settings by returning a new AlibabaDBDef
 * from each getDBDef call.
 */
package com.alibaba.wireless.v5.db;

import com.alibaba.wireless.db.DBDef;
import com.alibaba.wireless.db.DBProvider;

public class AlibabaDBProvider extends DBProvider{

	@Override
	public DBDef getDBDef() {
		AlibabaDBDef _def = new AlibabaDBDef();
		return _def;
	}

}
