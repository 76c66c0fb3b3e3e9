// Stand-in for the outside class Property (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class Property {
    public Property() {
    }

    public static Object Key;
}
