// Stand-in for the outside class UCSoSettings (com.taobao.uc, not served): the members that the app calls, with plain default answers.
package com.taobao.uc;

public class UCSoSettings {
    public UCSoSettings() {
    }

    public static UCSoSettings getInstance() {
        return new UCSoSettings();
    }
}
