// Stand-in for the DAI on-device computing SDK class WhereConditionCollector: only what the app calls.
package com.tmall.android.dai.internal.database;

public class WhereConditionCollector {
    public Object combine() { return null; }
    public void whereAnd(Object arg0) { }
}
