// Stand-in for the APM SDK class OtherElement (com.taobao.monitor.terminator.ui.uielement, not in the tree): any other view described by its content description or class name; its extend is the extend it was given, null until set.
package com.taobao.monitor.terminator.ui.uielement;

public class OtherElement extends BaseElement {

    String extendText;

    public OtherElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return extendText;
    }

    public void setExtend(String extend) {
        this.extendText = extend;
    }

    @Override
    public String type() {
        return "other";
    }
}
