// Stand-in for the outside class MsgPelritoEngine (com.taobao.unit.center.mdc, not served): the Unit Center template SDK: the members that the app calls.
// Makes a new DinamicX (PelriTo) template engine for the message pages.
package com.taobao.unit.center.mdc;

import android.app.Activity;

import com.taobao.android.dinamicx.PelriToEngine;

public class MsgPelritoEngine {
    public MsgPelritoEngine() {
    }

    public static PelriToEngine createNewEngine() {
        return new PelriToEngine();
    }

    public static PelriToEngine createNewEngine(Activity activity) {
        return new PelriToEngine();
    }
}
