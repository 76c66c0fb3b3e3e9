// Stand-in for the outside class MarcoSpHelper (com.alibaba.marco.wireless.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.wireless.config;

public class MarcoSpHelper {
    public MarcoSpHelper() {
    }

    private static MarcoSpHelper sharedInstance;

    public void commit() {
    }

    public static MarcoSpHelper getInstance() {
        synchronized (MarcoSpHelper.class) {
            if (sharedInstance == null) {
                sharedInstance = new MarcoSpHelper();
            }
            return sharedInstance;
        }
    }

    public MarcoSpHelper putString(String a0, String a1) {
        return this;
    }
}
