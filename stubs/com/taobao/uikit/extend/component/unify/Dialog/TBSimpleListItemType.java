// Stand-in for the UI kit class TBSimpleListItemType: only what the app calls.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItemType {
    public static final String NORMAL = "NORMAL";
}
