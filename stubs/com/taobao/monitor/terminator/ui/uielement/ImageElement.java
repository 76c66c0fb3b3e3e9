// Stand-in for the APM SDK class ImageElement (com.taobao.monitor.terminator.ui.uielement, not in the tree): an image view described by its image source; its extend is the src it was given, null until set.
package com.taobao.monitor.terminator.ui.uielement;

public class ImageElement extends BaseElement {

    String src;

    public ImageElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String type() {
        return "image";
    }
}
