// Stand-in for the DinamicX template-rendering SDK class DXMegaPriceViewWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

// A price text node of a template; it carries what the base node carries.
public class DXMegaPriceViewWidgetNode extends DXWidgetNode {
    /** Makes a new price node for the engine's widget registry. */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) { return new DXMegaPriceViewWidgetNode(); }
    }
}
