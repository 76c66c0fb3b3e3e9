// Stand-in for the outside class RenderAttrs (com.taobao.unit.center.data, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.data;

public class RenderAttrs {
    public RenderAttrs() {
    }

    public String bundleJs;

    public String jsType;

    public RenderAttrs(String a0, String a1) {
        jsType = a0;
        bundleJs = a1;
    }
}
