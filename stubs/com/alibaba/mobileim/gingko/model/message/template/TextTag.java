// Stand-in for the IM SDK class TextTag (com.alibaba.mobileim.gingko.model.message.template.TextTag): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

@SuppressWarnings("unchecked")
public class TextTag {
    private Object color;
    private Object attr;

    public <T> T getColor() {
        return (T) color;
    }

    public <T> T getAttr() {
        return (T) attr;
    }

    public void getLabel() {
    }
}
