// Stand-in for the DinamicX template-rendering SDK class DXWidgetNode: only what the app calls. One node of a
// rendered template: it keeps its children, parent, runtime context, attributes, measured size, layout box and
// view, and hands them back. The app's own widget nodes extend it (directly or through the renamed package's
// DXWidgetNode, which extends this one). A node is also its own builder (IDXBuilderWidgetNode). Events posted on
// a node go to its onEvent, then to the handler that the engine has registered under the event's id.
package com.taobao.android.dinamicx.widget;

public class DXWidgetNode implements IDXBuilderWidgetNode {
    /** View tag id under which a rendered view keeps its node (View.setTag(int, Object)). */
    public static final int TAG_WIDGET_NODE = 0x7f0f0d01;

    private final java.util.List<DXWidgetNode> children = new java.util.ArrayList<>();
    private DXWidgetNode parent;
    private DXWidgetNode referenceNode;
    private com.taobao.android.dinamicx.DXRuntimeContext runtimeContext;
    private java.lang.ref.WeakReference<android.view.View> wrView;
    private androidx.collection.LongSparseArray<com.taobao.android.dinamicx.expression.DXExprNode> dataParsersExprNode;
    private final java.util.Map<Long, Object> attributes = new java.util.HashMap<>();
    private String userId;
    private String ref;
    private int measuredWidth, measuredHeight;
    private int left, top, right, bottom;
    private int layoutWidth = -2, layoutHeight = -2;
    private int layoutGravity, direction;
    private float weight;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int visibility = android.view.View.VISIBLE;
    private float alpha = 1f;
    private int backGroundColor, borderColor, borderWidth, cornerRadius;
    private int cornerRadiusLeftTop, cornerRadiusRightTop, cornerRadiusLeftBottom, cornerRadiusRightBottom;
    private int statFlag;
    private int refreshType;

    /** A node builds a fresh node of its own class (the class's no-argument constructor), as the engine's widget registry does. */
    public DXWidgetNode build(Object o) {
        try {
            java.lang.reflect.Constructor<? extends DXWidgetNode> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            android.util.Log.w("DXWidgetNode", "build: " + getClass().getName() + " has no no-argument constructor", e);
            return null;
        }
    }

    // Default values of attributes that the template did not set.
    public double getDefaultValueForDoubleAttr(long key) { return 0; }
    public int getDefaultValueForIntAttr(long key) { return 0; }
    public long getDefaultValueForLongAttr(long key) { return 0; }
    public String getDefaultValueForStringAttr(long key) { return null; }

    // Children and parent.
    public void addChild(DXWidgetNode child) { addChild(child, true); }
    public void addChild(DXWidgetNode child, boolean setParent) {
        if (child == null) return;
        children.add(child);
        if (setParent) child.parent = this;
    }
    public void removeAllChild() {
        for (DXWidgetNode c : children) if (c.parent == this) c.parent = null;
        children.clear();
    }
    public DXWidgetNode getChildAt(int index) { return index >= 0 && index < children.size() ? children.get(index) : null; }
    @SuppressWarnings("unchecked")
    public <T extends DXWidgetNode> java.util.List<T> getChildren() { return (java.util.List<T>) (java.util.List<?>) children; }
    public int getChildrenCount() { return children.size(); }
    public int getVirtualChildCount() { return children.size(); }
    public DXWidgetNode getParentWidget() { return parent; }
    public void setParentWidget(DXWidgetNode parent) { this.parent = parent; }
    public DXWidgetNode getReferenceNode() { return referenceNode != null ? referenceNode : this; }
    public void setReferenceNode(DXWidgetNode referenceNode) { this.referenceNode = referenceNode; }
    public DXWidgetNode queryRootWidgetNode() {
        DXWidgetNode n = this;
        while (n.parent != null) n = n.parent;
        return n;
    }
    /** Depth-first search of this node and its children for the one with the given user id. */
    public DXWidgetNode queryWidgetNodeByUserId(String id) {
        if (id == null) return null;
        if (id.equals(userId)) return this;
        for (DXWidgetNode c : children) {
            DXWidgetNode found = c.queryWidgetNodeByUserId(id);
            if (found != null) return found;
        }
        return null;
    }
    public DXWidgetNode queryWTByUserId(String id) { return queryWidgetNodeByUserId(id); }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRef() { return ref; }
    public void setRef(String ref) { this.ref = ref; }

    // Runtime context, expressions, view.
    public com.taobao.android.dinamicx.DXRuntimeContext getDXRuntimeContext() { return runtimeContext; }
    /** The dark-mode variant of a colour attribute; no dark theme is applied here, so the given colour. */
    public int tryFetchDarkModeColor(String attrName, int type, int color) { return color; }
    public void setDXRuntimeContext(com.taobao.android.dinamicx.DXRuntimeContext context) { this.runtimeContext = context; }
    public androidx.collection.LongSparseArray<com.taobao.android.dinamicx.expression.DXExprNode> getDataParsersExprNode() { return dataParsersExprNode; }
    public void setDataParsersExprNode(androidx.collection.LongSparseArray<com.taobao.android.dinamicx.expression.DXExprNode> nodes) { this.dataParsersExprNode = nodes; }
    public java.lang.ref.WeakReference<android.view.View> getWRView() { return wrView; }
    /** Asks for a new measure and layout: the node's view, if it has one, lays itself out again. */
    public void requestLayout() {
        android.view.View view = wrView == null ? null : wrView.get();
        if (view != null) {
            view.requestLayout();
        }
    }
    /** Binds a view to this node: the node keeps it weakly and the view keeps the node under TAG_WIDGET_NODE. */
    public void bindView(android.view.View view) {
        wrView = view == null ? null : new java.lang.ref.WeakReference<>(view);
        if (view != null) view.setTag(TAG_WIDGET_NODE, this);
    }
    /** The methods this node exports to expressions: none are declared here. */
    public com.alibaba.fastjson.JSONArray exportMethods() { return new com.alibaba.fastjson.JSONArray(); }

    // Attributes: what the template sets is kept and handed to the node's hooks.
    public void setIntAttribute(long key, int value) { attributes.put(key, value); onSetIntAttribute(key, value); }
    public void setLongAttribute(long key, long value) { attributes.put(key, value); onSetLongAttribute(key, value); }
    public void setDoubleAttribute(long key, double value) { attributes.put(key, value); onSetDoubleAttribute(key, value); }
    public void setStringAttribute(long key, String value) { attributes.put(key, value); onSetStringAttribute(key, value); }
    public void setListAttribute(long key, com.alibaba.fastjson.JSONArray value) { attributes.put(key, value); onSetListAttribute(key, value); }
    public void setMapAttribute(long key, com.alibaba.fastjson.JSONObject value) { attributes.put(key, value); onSetMapAttribute(key, value); }
    public void setObjAttribute(long key, Object value) { attributes.put(key, value); onSetObjAttribute(key, value); }
    public Object getAttribute(long key) { return attributes.get(key); }

    // Measure and layout (as android.view.View does).
    public void measure(int widthMeasureSpec, int heightMeasureSpec) { onMeasure(widthMeasureSpec, heightMeasureSpec); }
    public void layout(int l, int t, int r, int b) {
        left = l; top = t; right = r; bottom = b;
        onLayout(true, l, t, r, b);
    }
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }
    /** Packed width and height, as resolveSizeAndState returns them: width in the high 32 bits. */
    public void setMeasuredDimension(Object packed) {
        if (packed instanceof long[] && ((long[]) packed).length == 2) setMeasuredDimension((int) ((long[]) packed)[0], (int) ((long[]) packed)[1]);
        else if (packed instanceof int[] && ((int[]) packed).length == 2) setMeasuredDimension(((int[]) packed)[0], ((int[]) packed)[1]);
    }
    public int getMeasuredWidth() { return measuredWidth; }
    public int getMeasuredHeight() { return measuredHeight; }
    public int getWidth() { return right - left; }
    public int getHeight() { return bottom - top; }
    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getRight() { return right; }
    public int getBottom() { return bottom; }
    public int getLayoutWidth() { return layoutWidth; }
    public int getLayoutHeight() { return layoutHeight; }
    public void setLayoutWidth(int layoutWidth) { this.layoutWidth = layoutWidth; }
    public void setLayoutHeight(int layoutHeight) { this.layoutHeight = layoutHeight; }
    public int getLayoutGravity() { return layoutGravity; }
    public int getDirection() { return direction; }
    public float getWeight() { return weight; }
    public int getMarginLeft() { return marginLeft; }
    public int getMarginTop() { return marginTop; }
    public int getMarginRight() { return marginRight; }
    public int getMarginBottom() { return marginBottom; }
    public void setMargins(int l, int t, int r, int b) { marginLeft = l; marginTop = t; marginRight = r; marginBottom = b; }
    public int getPaddingLeft() { return paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setPadding(int l, int t, int r, int b) { paddingLeft = l; paddingTop = t; paddingRight = r; paddingBottom = b; }
    public int getSuggestedMinimumWidth() { return paddingLeft + paddingRight; }
    public int getSuggestedMinimumHeight() { return paddingTop + paddingBottom; }
    public static int getDefaultSize(int size, int measureSpec) { return android.view.View.getDefaultSize(size, measureSpec); }
    public int resolveSize(int size, int measureSpec) { return android.view.View.resolveSize(size, measureSpec); }
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return android.view.View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }
    public static int getAbsoluteGravity(int gravity, int layoutDirection) { return android.view.Gravity.getAbsoluteGravity(gravity, layoutDirection); }
    /** Measures a child with this node's padding and the child's margins taken off, as ViewGroup does. */
    public void measureChildWithMargins(DXWidgetNode child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child == null) return;
        int w = android.view.ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                paddingLeft + paddingRight + child.marginLeft + child.marginRight + widthUsed, child.layoutWidth);
        int h = android.view.ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                paddingTop + paddingBottom + child.marginTop + child.marginBottom + heightUsed, child.layoutHeight);
        child.measure(w, h);
    }

    // Look.
    public int getVisibility() { return visibility; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public int getBackGroundColor() { return backGroundColor; }
    public void setBackGroundColor(int color) { this.backGroundColor = color; }
    public int getBorderColor() { return borderColor; }
    public int getBorderWidth() { return borderWidth; }
    public int getCornerRadius() { return cornerRadius; }
    public int getCornerRadiusLeftTop() { return cornerRadiusLeftTop; }
    public int getCornerRadiusRightTop() { return cornerRadiusRightTop; }
    public int getCornerRadiusLeftBottom() { return cornerRadiusLeftBottom; }
    public int getCornerRadiusRightBottom() { return cornerRadiusRightBottom; }

    // State flags the pipeline keeps on a node.
    public void setStatFlag(int flag) { statFlag |= flag; }
    public void unsetStatFlag(int flag) { statFlag &= ~flag; }
    public boolean hasStatFlag(int flag) { return (statFlag & flag) != 0; }
    public void updateRefreshType(int refreshType) { this.refreshType = refreshType; }
    public int getRefreshType() { return refreshType; }

    /**
     * Posts an event on this node: onEvent first; if it does not consume it, the handler that the runtime
     * context's engine has registered under the event's id handles it with this node's runtime context.
     */
    public void postEvent(com.taobao.android.dinamicx.expression.event.DXEvent event) {
        if (event == null || onEvent(event)) return;
        com.taobao.android.dinamicx.DXRuntimeContext ctx = getDXRuntimeContext();
        if (ctx == null) return;
        com.taobao.android.dinamicx.IDXEventHandler handler = ctx.getEventHandlerWithId(event.getEventId());
        if (handler == null) return;
        Object[] args = event.getArgsArray();
        handler.prepareBindEventWithArgs(args, ctx);
        handler.handleEvent(event, args, ctx);
    }

    /** Creates this node's view (onCreateView), binds it and renders it (onRenderView). */
    public android.view.View createView(android.content.Context context) {
        android.view.View v = onCreateView(context);
        if (v != null) {
            bindView(v);
            renderView(context, v);
        }
        return v;
    }
    /** Renders this node on the view (onRenderView). */
    public void renderView(android.content.Context context, android.view.View view) { onRenderView(context, view); }

    // Hooks the app's nodes override; the defaults keep what a plain node keeps.
    protected void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null) return;
        userId = widgetNode.userId;
        ref = widgetNode.ref;
        runtimeContext = widgetNode.runtimeContext;
        attributes.putAll(widgetNode.attributes);
        layoutWidth = widgetNode.layoutWidth;
        layoutHeight = widgetNode.layoutHeight;
        visibility = widgetNode.visibility;
        alpha = widgetNode.alpha;
    }
    protected android.view.View onCreateView(android.content.Context context) { return context == null ? null : new android.view.View(context); }
    public boolean onEvent(com.taobao.android.dinamicx.expression.event.DXEvent event) { return false; }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
    protected void onRenderView(android.content.Context context, android.view.View view) {
        if (view == null) return;
        view.setVisibility(visibility);
        view.setAlpha(alpha);
    }
    protected void onSetDoubleAttribute(long key, double value) { }
    protected void onSetIntAttribute(long key, int value) { }
    protected void onSetLongAttribute(long key, long value) { }
    protected void onSetListAttribute(long key, com.alibaba.fastjson.JSONArray value) { }
    protected void onSetMapAttribute(long key, com.alibaba.fastjson.JSONObject value) { }
    protected void onSetObjAttribute(long key, Object value) { }
    protected void onSetStringAttribute(long key, String value) { }

    /** A node's background gradient (DXNodeCommon keeps one); no gradient is drawn here. */
    public static class GradientInfo {
    }

    /** Packs a size and a mode into one int, as android.view.View.MeasureSpec does. */
    public static class DXMeasureSpec {
        public static int makeMeasureSpec(int size, int mode) { return android.view.View.MeasureSpec.makeMeasureSpec(size, mode); }
        public static int getMode(int measureSpec) { return android.view.View.MeasureSpec.getMode(measureSpec); }
        public static int getSize(int measureSpec) { return android.view.View.MeasureSpec.getSize(measureSpec); }
    }
}
