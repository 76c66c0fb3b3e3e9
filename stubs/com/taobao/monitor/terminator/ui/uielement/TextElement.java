// Stand-in for the APM SDK class TextElement (com.taobao.monitor.terminator.ui.uielement, not in the tree): a text view described by its text; its extend is the text it was given, null until set.
package com.taobao.monitor.terminator.ui.uielement;

public class TextElement extends BaseElement {

    String text;

    public TextElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String type() {
        return "text";
    }
}
