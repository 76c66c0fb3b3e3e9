// Stand-in for the outside class AlmeLor (com.taobao.android.almelor, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor;

public class AlmeLor {
    public AlmeLor() {
    }

    public static AlmeLor getInstance() {
        return new AlmeLor();
    }
}
