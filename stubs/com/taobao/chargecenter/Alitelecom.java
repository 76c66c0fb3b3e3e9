// Stand-in for the outside class Alitelecom (com.taobao.chargecenter, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter;

public class Alitelecom {
    public Alitelecom() {
    }

    public <T> T checkFreeDataFlow(String a0, Object a1) {
        return null;
    }

    public static Alitelecom instance() {
        return new Alitelecom();
    }
}
