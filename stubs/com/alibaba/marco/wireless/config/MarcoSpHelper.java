// Stand-in for the outside class MarcoSpHelper (com.alibaba.marco.wireless.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.wireless.config;

public class MarcoSpHelper {
    public MarcoSpHelper() {
    }

    public static MarcoSpHelper getInstance() {
        return new MarcoSpHelper();
    }
}
