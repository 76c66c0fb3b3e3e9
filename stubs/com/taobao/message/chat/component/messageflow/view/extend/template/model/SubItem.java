// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class SubItem extends BaseTemplateMsg {
    private String mLabel;
    private String mColor;
    private String mAttr;
    private String mSize;
    public String[] getAction() { return action; }
    public String getLabel() { return mLabel; }
    public void setLabel(String label) { this.mLabel = label; }
    public String getColor() { return mColor; }
    public void setColor(String color) { this.mColor = color; }
    public String getAttr() { return mAttr; }
    public void setAttr(String attr) { this.mAttr = attr; }
    public String getSize() { return mSize; }
    public void setSize(String size) { this.mSize = size; }
}
