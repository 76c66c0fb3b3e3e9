// Stand-in for the APM SDK class WebElement (com.taobao.monitor.terminator.ui.uielement, not in the tree): a web view described by its url; its extend is the url it was given, null until set.
package com.taobao.monitor.terminator.ui.uielement;

public class WebElement extends BaseElement {

    String url;

    public WebElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String type() {
        return "webview";
    }
}
