// Stand-in for the outside class TelvoTecConfig (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class TelvoTecConfig {
    public TelvoTecConfig() {
    }

    private static final TelvoTecConfig INSTANCE = new TelvoTecConfig();

    public static TelvoTecConfig getInstance() {
        return INSTANCE;
    }
}
