// Stand-in for the outside class AlmeLor (com.taobao.android.almelor, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor;

public class AlmeLor {
    public AlmeLor() {
    }

    private static AlmeLor sharedInstance;

    public static AlmeLor getInstance() {
        synchronized (AlmeLor.class) {
            if (sharedInstance == null) {
                sharedInstance = new AlmeLor();
            }
            return sharedInstance;
        }
    }

    public void registerConfig(String a0, String a1) {
    }

    public void trackAppear(String a0, String a1, String a2, Object a3, String a4) {
    }

    public void trackDisAppear(String a0, String a1, String a2, Object a3, String a4) {
    }

    public void unRegisterSolution(String a0, Object a1) {
    }

    public void updateScene(String a0, Object a1, Object a2) {
    }
}
