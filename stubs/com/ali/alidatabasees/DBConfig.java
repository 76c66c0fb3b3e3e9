// Stand-in for the outside class DBConfig (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class DBConfig {
    public DBConfig() {
    }

    public DBConfig(String a0) {
    }

    public void setProperty(Object a0, String a1) {
    }
}
