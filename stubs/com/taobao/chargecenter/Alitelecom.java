// Stand-in for the outside class Alitelecom (com.taobao.chargecenter, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter;

public class Alitelecom {
    public Alitelecom() {
    }

    private static Alitelecom sharedInstance;

    public void checkFreeDataFlow(String a0, Object a1) {
    }

    public static Alitelecom instance() {
        synchronized (Alitelecom.class) {
            if (sharedInstance == null) {
                sharedInstance = new Alitelecom();
            }
            return sharedInstance;
        }
    }
}
