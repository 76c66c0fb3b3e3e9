// Stand-in for the outside class DBConfig (com.ali.alidatabasees, not served): the members that the app calls, with plain default answers.
package com.ali.alidatabasees;

public class DBConfig {
    public DBConfig() {
    }

    public DBConfig(Object a0) {
    }
}
