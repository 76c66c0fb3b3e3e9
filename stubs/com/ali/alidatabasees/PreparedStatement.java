// Stand-in for the outside class PreparedStatement (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class PreparedStatement {
    public PreparedStatement() {
    }

    public ResultSet executeQuery() {
        return null;
    }
}
