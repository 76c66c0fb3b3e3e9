// Stand-in for the DAI on-device computing SDK class DataObject: a row of one of the SDK's tables, written as the values of its columns.
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

public abstract class DataObject {

    public abstract ContentValues toContentValues();
}
