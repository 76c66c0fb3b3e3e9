// Stand-in for the outside class Config (com.taobao.android.protodb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.protodb;

public class Config {
    public Config() {
    }

    public int walSize;
}
