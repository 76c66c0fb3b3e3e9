// Stand-in for the outside class RenderAttrs (com.taobao.unit.center.data, not served): the Unit Center template SDK's render attributes of a template: its weex page url and its JS bundle url (the JSON "renderAttrs" of a layout).
package com.taobao.unit.center.data;

public class RenderAttrs {
    public String weexJs;

    public String bundleJs;

    public RenderAttrs() {
    }

    public RenderAttrs(String weexJs, String bundleJs) {
        this.weexJs = weexJs;
        this.bundleJs = bundleJs;
    }

    public String getWeexJs() {
        return weexJs;
    }

    public String getBundleJs() {
        return bundleJs;
    }
}
