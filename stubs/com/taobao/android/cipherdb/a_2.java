// Stand-in for the outside class a_2 (com.taobao.android.cipherdb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.cipherdb;

public class a_2 {
    public a_2() {
    }

    public long nativeCipherDBInstance;

    public a_2(String a0, int a1) {
    }

    public a_2(String a0, int a1, String a2) {
    }

    public long getStatement(String a0) {
        return 0;
    }

    public static class SQLiteCustomFunction {
        public SQLiteCustomFunction() {
        }
    }
}
