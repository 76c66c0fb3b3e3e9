// Stand-in for the outside class FTSEngine (com.ali.alidatabasees, not served): the AliDatabaseES SQLite wrapper; no database engine is present here: the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class FTSEngine {
    public FTSEngine() {
    }

    public static boolean initialize() {
        return false;
    }
}
