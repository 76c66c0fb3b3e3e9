// Stand-in for the UI kit class TBSimpleListItem: only what the app calls.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItem {
    public TBSimpleListItem(String arg0, String arg1) { }
    public TBSimpleListItem() { }
    public String getText() { return null; }
}
