// Stand-in for the outside class JSRenderInfo (com.taobao.unit.center.data, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.data;

public class JSRenderInfo {
    public JSRenderInfo() {
    }

    public boolean getJsType() {
        return false;
    }

    public boolean getRenderAttrs() {
        return false;
    }
}
