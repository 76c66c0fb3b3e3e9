// Stand-in for the outside class MarcoSpHelper (com.alibaba.marco.wireless.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.wireless.config;

public class MarcoSpHelper {
    public MarcoSpHelper() {
    }

    public void commit() {
    }

    public static MarcoSpHelper getInstance() {
        return new MarcoSpHelper();
    }

    public MarcoSpHelper putString(String a0, String a1) {
        return this;
    }
}
