// Stand-in for the outside class DeltaType (com.taobao.android.upp.diff.delta, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.diff.delta;

public class DeltaType {
    public DeltaType() {
    }

    public static final String DELETE = "DELETE";
}
