// Stand-in for the outside class Config (com.taobao.mira.core, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core;

public class Config {
    public Config() {
    }

    public void setEnableItemRecognizer(boolean a0) {
    }

    public void setEnableSec(boolean a0) {
    }
}
