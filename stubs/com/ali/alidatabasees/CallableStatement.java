// Stand-in for the outside class CallableStatement (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class CallableStatement {
    public CallableStatement() {
    }

    /** The statement's result; null, as no database engine runs the statement here. */
    public ResultSet executeUpdate() {
        return null;
    }
}
