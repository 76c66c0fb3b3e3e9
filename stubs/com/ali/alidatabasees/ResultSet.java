// Stand-in for the outside class ResultSet (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class ResultSet {
    public ResultSet() {
    }

    public long getLong(String a0) {
        return 0;
    }

    public String getString(String a0) {
        return null;
    }

    public boolean next() {
        return false;
    }
}
