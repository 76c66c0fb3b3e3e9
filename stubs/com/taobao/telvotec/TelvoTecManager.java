// Stand-in for the outside class TelvoTecManager (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class TelvoTecManager {
    public TelvoTecManager() {
    }

    public static TelvoTecManager instance() {
        return new TelvoTecManager();
    }
}
