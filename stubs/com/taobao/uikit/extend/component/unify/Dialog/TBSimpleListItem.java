// Stand-in for the UI kit class TBSimpleListItem: one item of a TBMaterialDialog's list (its text and its type,
// a TBSimpleListItemType), kept as given.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItem {
    private String text;
    private String type;

    public TBSimpleListItem(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public TBSimpleListItem() { }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getType() { return type; }
}
