// Stand-in for the outside class Database (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class Database {
    public Database() {
    }

    public CallableStatement createStatement(String a0) {
        return null;
    }

    public static com.ali.alidatabasees.Database openDatabase(DBConfig a0) {
        return null;
    }

    public PreparedStatement prepareStatement(String a0) {
        return null;
    }
}
