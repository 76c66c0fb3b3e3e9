// Stand-in for the IM SDK class TextTag (com.alibaba.mobileim.gingko.model.message.template.TextTag): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

@SuppressWarnings("unchecked")
public class TextTag {
    private String color;
    private String attr;
    private String label;

    public String getColor() {
        return color;
    }

    public String getAttr() {
        return attr;
    }

    public String getLabel() {
        return label;
    }
}
