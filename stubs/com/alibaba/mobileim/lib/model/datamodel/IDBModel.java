// Stand-in for the IM SDK interface IDBModel (com.alibaba.mobileim.lib.model.datamodel.IDBModel): a model the SDK writes to its database.
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;

public interface IDBModel {
    ContentValues getContentValues();
}
