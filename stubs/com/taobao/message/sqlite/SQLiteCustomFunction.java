// Stand-in for the message SDK class com.taobao.message.sqlite.SQLiteCustomFunction (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sqlite;

import com.taobao.message.support.udf.FastFormatTimeUDF;

public class SQLiteCustomFunction {
    public SQLiteCustomFunction() {
    }
    public SQLiteCustomFunction(String p0, int p1, Object p2) {
    }
    public SQLiteCustomFunction(String p0, int p1, FastFormatTimeUDF p2) {
    }
}
