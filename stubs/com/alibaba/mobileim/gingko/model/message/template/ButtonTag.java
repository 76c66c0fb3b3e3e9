// Stand-in for the IM SDK class ButtonTag (com.alibaba.mobileim.gingko.model.message.template.ButtonTag): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

@SuppressWarnings("unchecked")
public class ButtonTag {
    private Object type;
    private String label;

    public static final String GrayStyle = "GrayStyle";

    public static final String DeepStyle = "DeepStyle";

    public String getLabel() {
        return label;
    }

    public <T> T getType() {
        return (T) type;
    }
}
