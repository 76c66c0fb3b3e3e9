// Stand-in for the outside class JSRenderInfo (com.taobao.unit.center.data, not served): the Unit Center template SDK's
// choice of script for a template: its kind (the app's DXJSConstant JSTYPE_* codes) and the render attributes it came from.
package com.taobao.unit.center.data;

public class JSRenderInfo {
    private final int jsType;
    private final RenderAttrs renderAttrs;

    public JSRenderInfo(int jsType, RenderAttrs renderAttrs) {
        this.jsType = jsType;
        this.renderAttrs = renderAttrs;
    }

    public int getJsType() {
        return jsType;
    }

    public RenderAttrs getRenderAttrs() {
        return renderAttrs;
    }
}
