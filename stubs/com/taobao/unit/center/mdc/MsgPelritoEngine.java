// Stand-in for the outside class MsgPelritoEngine (com.taobao.unit.center.mdc, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc;

import android.app.Activity;

public class MsgPelritoEngine {
    public MsgPelritoEngine() {
    }

    public static <T> T createNewEngine() {
        return null;
    }

    public static com.taobao.android.dinamicx.PelriToEngine createNewEngine(Activity a0) {
        return null;
    }
}
