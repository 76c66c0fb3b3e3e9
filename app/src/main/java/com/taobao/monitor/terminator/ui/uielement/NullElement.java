/*
 * Placeholder for a web view without a description: type webview, extension "no detect".
 */
package com.taobao.monitor.terminator.ui.uielement;

public class NullElement extends BaseElement {

    public NullElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return "no detect";
    }

    @Override
    public String type() {
        return "webview";
    }
}
