// Stand-in for the DinamicX template-rendering SDK class DXRenderOptions (renamed package): the same options as
// com.taobao.android.dinamicx.DXRenderOptions, which it extends; its builder builds options of this package.
package com.taobao.android.pelrito;

public class DXRenderOptions extends com.taobao.android.dinamicx.DXRenderOptions {
    protected DXRenderOptions(Builder b) { super(b); }

    public DXRenderOptions() { this(new Builder()); }

    public static class Builder extends com.taobao.android.dinamicx.DXRenderOptions.Builder {
        @Override public Builder withWidthSpec(int spec) { super.withWidthSpec(spec); return this; }
        @Override public Builder withHeightSpec(int spec) { super.withHeightSpec(spec); return this; }
        @Override public Builder withFromStage(int stage) { super.withFromStage(stage); return this; }
        @Override public Builder withToStage(int stage) { super.withToStage(stage); return this; }
        @Override public Builder withRenderType(int type) { super.withRenderType(type); return this; }
        @Override public Builder withIsControlEvent(boolean control) { super.withIsControlEvent(control); return this; }
        @Override public Builder withUserContext(com.taobao.android.dinamicx.DXUserContext context) { super.withUserContext(context); return this; }
        @Override public Builder withObjectUserContext(Object context) { super.withObjectUserContext(context); return this; }
        @Override public Builder withOpenTraceContext(Object context) { super.withOpenTraceContext(context); return this; }
        @Override public DXRenderOptions build() { return new DXRenderOptions(this); }
    }
}
