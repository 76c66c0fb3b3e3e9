// Stand-in for the DinamicX template-rendering SDK class DXRenderOptions: only what the app calls. The options of
// one rendering (measure specs, stages, user context), kept as the builder was given them.
package com.taobao.android.dinamicx;

public class DXRenderOptions {
    private final int widthSpec, heightSpec, fromStage, toStage, renderType;
    private final boolean controlEvent;
    private final DXUserContext userContext;
    private final Object objectUserContext;
    private final Object openTraceContext;
    private volatile boolean canceled;

    protected DXRenderOptions(Builder b) {
        widthSpec = b.widthSpec; heightSpec = b.heightSpec; fromStage = b.fromStage; toStage = b.toStage;
        renderType = b.renderType; controlEvent = b.controlEvent; userContext = b.userContext;
        objectUserContext = b.objectUserContext; openTraceContext = b.openTraceContext;
    }

    public DXRenderOptions() { this(new Builder()); }

    public int getWidthSpec() { return widthSpec; }
    public int getHeightSpec() { return heightSpec; }
    public int getFromStage() { return fromStage; }
    public int getToStage() { return toStage; }
    public int getRenderType() { return renderType; }
    public boolean isControlEvent() { return controlEvent; }
    public DXUserContext getUserContext() { return userContext; }
    public Object getObjectUserContext() { return objectUserContext; }
    public Object getOpenTraceContext() { return openTraceContext; }
    public boolean isCanceled() { return canceled; }
    public void cancel() { canceled = true; }

    public static class Builder {
        int widthSpec = DXScreenToolSpecs.defaultWidthSpec(), heightSpec = DXScreenToolSpecs.defaultHeightSpec();
        int fromStage, toStage = 9, renderType;
        boolean controlEvent;
        DXUserContext userContext;
        Object objectUserContext;
        Object openTraceContext;

        public Builder withWidthSpec(int spec) { widthSpec = spec; return this; }
        public Builder withHeightSpec(int spec) { heightSpec = spec; return this; }
        public Builder withFromStage(int stage) { fromStage = stage; return this; }
        public Builder withToStage(int stage) { toStage = stage; return this; }
        public Builder withRenderType(int type) { renderType = type; return this; }
        public Builder withIsControlEvent(boolean control) { controlEvent = control; return this; }
        public Builder withUserContext(DXUserContext context) { userContext = context; return this; }
        public Builder withObjectUserContext(Object context) { objectUserContext = context; return this; }
        public Builder withOpenTraceContext(Object context) { openTraceContext = context; return this; }
        public DXRenderOptions build() { return new DXRenderOptions(this); }
    }

    /** Default measure specs: the screen's width exactly, the height unbounded. */
    static final class DXScreenToolSpecs {
        static int defaultWidthSpec() {
            android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
            return android.view.View.MeasureSpec.makeMeasureSpec(dm.widthPixels, android.view.View.MeasureSpec.EXACTLY);
        }
        static int defaultHeightSpec() { return android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED); }
    }
}
