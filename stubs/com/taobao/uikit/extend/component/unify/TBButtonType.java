// Stand-in for the UI kit class TBButtonType: only what the app calls.
package com.taobao.uikit.extend.component.unify;

public class TBButtonType {
    public static final String ALERT = "ALERT";
    public static final String NORMAL = "NORMAL";
}
