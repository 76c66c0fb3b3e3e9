/*
 * Wraps an Android View, the "host", driven by a DOM node, and is the base that concrete
 * components extend. The constructor stores the instance, context, parent and DOM node, and takes
 * the ref from that node. createView builds the host through initComponentHostView. bindData then
 * pushes the node's styles and attrs through updateProperties, which tries setProperty first and
 * falls back to the holder's Invoker. applyLayoutAndEvent turns the node's layout into layout
 * params and padding, then registers events. Most setters do nothing while the host is null, so
 * createView must run before bindData and applyLayoutAndEvent.
 */
package com.alibaba.wireless.dynamic.ui.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.common.Invoker;
import com.alibaba.wireless.dynamic.dom.IDomObject;
import com.alibaba.wireless.dynamic.dom.NDDomObject;
import com.alibaba.wireless.dynamic.dom.Spacing;
import com.alibaba.wireless.dynamic.event.NDEventDispatcher;
import com.alibaba.wireless.dynamic.protocol.EventModel;
import com.alibaba.wireless.dynamic.ui.IFComponentHolder;
import com.alibaba.wireless.dynamic.ui.view.border.BorderDrawable;
import com.alibaba.wireless.dynamic.utils.NDLogUtils;
import com.alibaba.wireless.dynamic.utils.NDReflectionUtils;
import com.alibaba.wireless.dynamic.utils.NDResourceUtils;
import com.alibaba.wireless.dynamic.utils.NDUtils;
import com.alibaba.wireless.dynamic.utils.NDViewUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class WXComponent<T extends View> implements IComponent<T> {
    /**
     * When nonzero, measure uses this single value for both width and height.
     */
    private int mFixedProp;
    /**
     * Last size and position applied to the host; setLayout compares against these to skip layout
     * that has not changed.
     */
    private int mPreRealWidth;
    private int mPreRealHeight;
    private int mPreRealLeft;
    private int mPreRealTop;
    /**
     * Set from the DOM ref at construction and replaced in bindData; setLayout does nothing while
     * it is empty.
     */
    private String mCurrentRef;
    /**
     * A null parent marks the root: layout offsets are zero and the host gets FrameLayout params.
     */
    private volatile WXVContainer mParent;
    /**
     * Absolute position is the parent's absolute position plus this node's layout position;
     * setLayout recomputes it only when the layout changes.
     */
    private int mAbsoluteY;
    private int mAbsoluteX;
    private volatile IDomObject mDomObj;
    /**
     * Null until createView runs; most setters silently skip while it is null.
     */
    protected T mHost;
    /**
     * Supplies Invokers for keys that setProperty does not handle; without a holder,
     * updateProperties stops at the first such key.
     */
    private IFComponentHolder mHolder;
    private Context mContext;
    /**
     * Border drawable installed as the host background by getOrCreateBorder, at most once while a
     * host exists.
     */
    private BorderDrawable mBackgroundDrawable;
    private boolean mIsDisabled;
    private NDSDKInstance mInstance;

    /**
     * Both instance and dom are dereferenced here, so neither may be null. onCreate runs before
     * any subclass constructor body, so subclass fields still hold their defaults inside it.
     */
    public WXComponent(NDSDKInstance instance, NDDomObject dom, WXVContainer parent) {
        mFixedProp = 0;
        mPreRealWidth = 0;
        mPreRealHeight = 0;
        mPreRealLeft = 0;
        mPreRealTop = 0;
        mAbsoluteY = 0;
        mAbsoluteX = 0;
        mIsDisabled = false;
        mInstance = instance;
        mContext = mInstance.getContext();
        mParent = parent;
        mDomObj = dom;
        mCurrentRef = mDomObj.getRef();
        onCreate();
    }

    protected void onCreate() {

    }

    public void bindHolder(IFComponentHolder holder) {
        mHolder = holder;
    }

    /**
     * When true, createView, bindData and applyLayoutAndEvent all return without doing anything.
     */
    public boolean isLazy() {
        return false;
    }

    /**
     * A null node is ignored; mCurrentRef is not refreshed here, only in bindData.
     */
    public void updateDom(NDDomObject dom) {
        if (dom != null) mDomObj = dom;
    }

    /**
     * Returns the cached ref, which can differ from the current node's ref until bindData runs
     * again.
     */
    public String getRef() {
        if (mDomObj == null) {
            return null;
        }
        return mCurrentRef;
    }

    /**
     * Layout can come from another component's node; null means this one. setLayout stores that
     * node in mDomObj, so addEvents then registers that node's events. For that reason setLayout
     * has to run before addEvents.
     */
    public void applyLayoutAndEvent(WXComponent component) {
        if (!isLazy()) {
            if (component == null) {
                component = this;
            }
            setLayout(component.getDomObject());
            setPadding(component.getDomObject().getPadding(), component.getDomObject().getBorder());
            addEvents();
        }
    }

    private void addEvents() {
        // Assumes getEvents never returns null; an empty list registers nothing.
        int count = mDomObj.getEvents().size();

        for (int i = 0; i < count; ++i) {
            this.addEvent(mDomObj.getEvents().get(i));
        }

        setActiveTouchListener();
    }

    public void addEvent(EventModel eventDO) {
        NDEventDispatcher.AddEvent(this, eventDO);
    }

    private void setActiveTouchListener() {
    }

    /**
     * Does nothing if the listener or the real view is null; the listener goes on getRealView,
     * which subclasses may point at an inner view.
     */
    protected final void addClickListener(View.OnClickListener l) {
        if (l != null) {
            View view = getRealView();
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    /**
     * Created once and kept. An existing background stays on top of the border in a LayerDrawable.
     * Without a host, a detached drawable is returned and nothing is kept.
     */
    protected BorderDrawable getOrCreateBorder() {
        if (mHost == null) {
            return new BorderDrawable();
        }
        if (mBackgroundDrawable == null) {
            Drawable backgroundDrawable = mHost.getBackground();
            NDViewUtils.setBackGround(mHost, null);
            mBackgroundDrawable = new BorderDrawable();
            if (backgroundDrawable == null) {
                NDViewUtils.setBackGround(mHost, mBackgroundDrawable);
            } else {
                NDViewUtils.setBackGround(mHost, new LayerDrawable(new Drawable[]{mBackgroundDrawable, backgroundDrawable}));
            }
        }
        return mBackgroundDrawable;
    }

    /**
     * Converts the node's layout, which is relative to the parent's outer edge, into margins
     * relative to the parent's content box. It writes layout params only when something changed
     * and a host exists.
     */
    public final void setLayout(IDomObject domObject) {
        if (domObject == null || TextUtils.isEmpty(mCurrentRef)) {
            return;
        }

        boolean isRootComp = mParent == null;

        int topOffset;
        mDomObj = domObject;
        if (isRootComp) {
            topOffset = 0;
        } else {
            // Parent-supplied extra vertical shift added to this child's top margin.
            topOffset = mParent.getChildrenLayoutTopOffset();
        }
        Spacing parentPadding = isRootComp ? new Spacing() : mParent.getDomObject().getPadding();
        Spacing parentBorder = isRootComp ? new Spacing() : mParent.getDomObject().getBorder();
        Spacing margin = mDomObj.getMargin();

        int realWidth = (int)mDomObj.getLayoutWidth();
        int realHeight = (int)mDomObj.getLayoutHeight();
        // Example: layoutX 50, parent left padding 10, parent left border 2, giving realLeft 38.
        // With layoutY 20, top padding 5, top border 1 and topOffset 4, realTop is 18.
        int realLeft = (int)(mDomObj.getLayoutX() - parentPadding.get(0) - parentBorder.get(0));
        int realTop = (int)(mDomObj.getLayoutY() - parentPadding.get(1) - parentBorder.get(1)) + topOffset;
        // Right and bottom are taken straight from this node's own margins, not from layout.
        int realRight = (int) margin.get(2);
        int realBottom = (int) margin.get(3);

        // Because the previous values start at zero, a first layout of zero size at the parent's
        // origin leaves the host's params untouched.
        if (mPreRealWidth != realWidth || mPreRealHeight != realHeight ||
            mPreRealLeft != realLeft || mPreRealTop != realTop) {
            // Example: parent absoluteY 100 plus layoutY 20 gives 120. These values update even
            // without a host.
            mAbsoluteY = (int)(isRootComp ? 0 :
                mParent.getAbsoluteY() + mDomObj.getLayoutY());
            mAbsoluteX = (int)(isRootComp ? 0 :
                mParent.getAbsoluteX() + mDomObj.getLayoutX());
            // Without a host the previous values are not stored, so the next call compares against
            // the old ones again.
            if (mHost != null) {
                // measure may replace the DOM size (see mFixedProp); the replaced size is what
                // gets stored and applied.
                MeasureOutput measureOutput = measure(realWidth, realHeight);
                realWidth = measureOutput.width;
                realHeight = measureOutput.height;
                setHostLayoutParams(mHost, realWidth, realHeight, realLeft, realRight, realTop, realBottom);
                mPreRealWidth = realWidth;
                mPreRealHeight = realHeight;
                mPreRealLeft = realLeft;
                mPreRealTop = realTop;
                // Runs only after new params are set, so per-layout work such as the background
                // image is redone after each change.
                onFinishLayout();
            }
        }
    }

    public int getLayoutTopOffsetForSibling() {
        return 0;
    }

    /**
     * The root gets FrameLayout params with the margins applied. Otherwise the parent builds them.
     * If the result is null, the host keeps its current params.
     */
    protected void setHostLayoutParams(T view, int width, int height, int left, int right, int top, int bottom) {
        ViewGroup.LayoutParams lp = null;

        if (mParent == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.setMargins(left, top, right, bottom);
            lp = params;
        } else {
            lp = mParent.getChildLayoutParams(this, view, width, height, left, right, top,
                bottom);
        }

        if (lp != null) {
            mHost.setLayoutParams(lp);
        }
    }

    protected void onFinishLayout() {
        // Re-applies the backgroundImage style after each layout change; subclasses supply the
        // loading in setBackgroundImage.
        Object val = mDomObj.getStyles() == null ? null : mDomObj.getStyles().get("backgroundImage");
        if (val != null) {
            setBackgroundImage(val.toString());
        }
    }

    public void setPadding(Spacing padding, Spacing border) {
        // Padding and border add per side, indices 0 to 3 being left, top, right, bottom. For
        // example, padding-left 8 and border-left 2 give 10. Both Spacing arguments must be
        // non-null.
        int left = (int) (padding.get(0) + border.get(0));
        int top = (int) (padding.get(1) + border.get(1));
        int right = (int) (padding.get(2) + border.get(2));
        int bottom = (int) (padding.get(3) + border.get(3));
        if (mHost != null) {
            mHost.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public T getHostView() {
        return mHost;
    }

    /**
     * Defaults to the host; click listeners and visibility use this, so a subclass can redirect
     * them to an inner view.
     */
    public View getRealView() {
        return mHost;
    }

    /**
     * Subclasses return their host view here; this base returns null.
     */
    protected T initComponentHostView(@NonNull Context context) {
        return null;
    }

    public NDSDKInstance getInstance() {
        return mInstance;
    }

    public final void createView() {
        if (!isLazy()) {
            createViewImpl();
        }
    }

    /**
     * If the first call yields null and the component is not virtual, initView calls
     * initComponentHostView a second time. The host then gets a generated id, and
     * onHostViewInitialized runs even when the host is still null.
     */
    protected void createViewImpl() {
        if (mContext != null) {
            mHost = initComponentHostView(mContext);
            if (mHost == null && !isVirtualComponent()) {
                initView();
            }
            if (mHost != null) {
                mHost.setId(NDViewUtils.generateViewId());
            }
            onHostViewInitialized(mHost);
        } else {
            NDLogUtils.e("createViewImpl", "Context is null");
        }
    }

    @Deprecated
    protected void initView() {
        if (mContext != null) {
            mHost = initComponentHostView(mContext);
        }
    }

    @CallSuper
    protected void onHostViewInitialized(T host) {
        if (host != null) {
            host.setCameraDistance(Float.MAX_VALUE);
        }
        setActiveTouchListener();
    }

    @Override
    public void bindData(WXComponent component) {
        if (!isLazy()) {
            if (component == null) {
                component = this;
            }
            mCurrentRef = component.getDomObject().getRef();
            updateStyle(component);
            updateAttrs(component);
            updateExtra(component.getDomObject().getExtra());
        }
    }

    @Override
    public void updateStyle(WXComponent component) {
        // updateProperties ends with readyToRender, so bindData notifies the parent chain once for
        // styles and once for attrs.
        IDomObject domObject = component.getDomObject();
        if (domObject != null) {
            updateProperties(domObject.getStyles());
        }
    }

    @Override
    public void updateAttrs(WXComponent component) {
        IDomObject domObject = component.getDomObject();
        if (domObject != null) {
            updateProperties(domObject.getAttrs());
        }
    }

    @Override
    public void updateExtra(Object extra) {
    }

    public IDomObject getDomObject() {
        return mDomObj;
    }

    public int getAbsoluteY() {
        return mAbsoluteY;
    }

    public int getAbsoluteX() {
        return mAbsoluteX;
    }

    /**
     * Reuses the child's existing params, updating size and, for MarginLayoutParams, margins.
     * Freshly created plain LayoutParams carry no margins, so position is lost in that branch.
     */
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            }
        }
        return lp;
    }

    /**
     * A parsed color of 0 is skipped. When a border exists, the color becomes a layer beneath the
     * border instead of replacing it.
     */
    public void setBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            int colorInt = NDResourceUtils.getColor(color);
            if (colorInt != 0) {
                if (mBackgroundDrawable != null) {
                    NDViewUtils.setBackGround(mHost, new LayerDrawable(new Drawable[]{new ColorDrawable(colorInt), mBackgroundDrawable}));
                } else {
                    mHost.setBackgroundColor(colorInt);
                }
            }
        }
    }

    public void setBackgroundImage(@NonNull String bgImage) {
    }

    protected void setAriaLabel(String label) {
        T host = getHostView();
        if (host != null) {
            host.setContentDescription(label);
        }
    }

    /**
     * Virtual components have no host, yet updateProperties still processes their properties.
     */
    public boolean isVirtualComponent() {
        return false;
    }

    @Deprecated
    public void updateProperties(Map<String, Object> map) {
        if (map != null && (mHost != null || isVirtualComponent())) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                final String key = entry.getKey();
                Object param = entry.getValue();
                String value = NDUtils.getString(param, null);
                if (TextUtils.isEmpty(value)) {
                    param = convertEmptyProperty(key, value);
                }
                if (!setProperty(key, param)) {
                    // Returning here also skips the remaining keys and readyToRender.
                    if (mHolder == null) {
                        return;
                    }
                    Invoker invoker = mHolder.getPropertyInvoker(key);
                    if (invoker != null) {
                        try {
                            Type[] paramClazzs = invoker.getParameterTypes();
                            // An invoker without exactly one parameter aborts the rest of the map
                            // as well.
                            if (paramClazzs.length != 1) {
                                NDLogUtils.e("[WXComponent] setX method only one parameter\uff1a" + invoker);
                                return;
                            }
                            param = NDReflectionUtils.parseArgument(paramClazzs[0], param);
                            invoker.invoke(this, param);
                        } catch (Exception e) {
                            NDLogUtils.e("[WXComponent] updateProperties :class:" + getClass() + "method:" + invoker.toString() + " function " + NDLogUtils.getStackTrace(e));
                        }
                    }
                }
            }
            readyToRender();
        }
    }

    /**
     * Returns true for every listed key even when the value cannot be converted, so the holder
     * fallback is not tried for it. Layout keys are claimed without action. Unknown keys return
     * false.
     */
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "disabled": {
                Boolean value = NDUtils.getBoolean(param, null);
                if (value != null) {
                    setDisabled(value);
                }
                return true;
            }
            case "position": {
                NDUtils.getString(param, null);
                return true;
            }
            case "backgroundColor": {
                String value = NDUtils.getString(param, null);
                if (value != null) {
                    setBackgroundColor(value);
                }
                return true;
            }
            case "backgroundImage": {
                String value = NDUtils.getString(param, null);
                if (value != null && mHost != null) {
                    setBackgroundImage(value);
                }
                return true;
            }
            case "opacity": {
                Float value = NDUtils.getFloat(param, null);
                if (value != null) {
                    setOpacity(value);
                }
                return true;
            }
            case "borderRadius":
            case "borderTopLeftRadius":
            case "borderTopRightRadius":
            case "borderBottomRightRadius":
            case "borderBottomLeftRadius": {
                Float value = NDUtils.getFloat(param, null);
                if (value != null) {
                    setBorderRadius(key, value);
                }
                return true;
            }
            case "borderWidth":
            case "borderTopWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderLeftWidth": {
                Float value = NDUtils.getFloat(param, null);
                if (value != null) {
                    setBorderWidth(key, value);
                }
                return true;
            }
            case "borderStyle":
            case "borderRightStyle":
            case "borderBottomStyle":
            case "borderLeftStyle":
            case "borderTopStyle": {
                String value = NDUtils.getString(param, null);
                if (value != null) {
                    setBorderStyle(key, value);
                }
                return true;
            }
            case "borderColor":
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor": {
                String value = NDUtils.getString(param, null);
                if (value != null) {
                    setBorderColor(key, value);
                }
                return true;
            }
            case "visibility": {
                String value = NDUtils.getString(param, null);
                if (value != null) {
                    setVisibility(value);
                }
                return true;
            }
            case "width":
            case "minWidth":
            case "maxWidth":
            case "height":
            case "minHeight":
            case "maxHeight":
            case "alignItems":
            case "alignSelf":
            case "flex":
            case "flexDirection":
            case "justifyContent":
            case "flexWrap":
            case "margin":
            case "marginTop":
            case "marginLeft":
            case "marginRight":
            case "marginBottom":
            case "padding":
            case "paddingTop":
            case "paddingLeft":
            case "paddingRight":
            case "paddingBottom":
            case "left":
            case "top":
            case "right":
            case "bottom":
                return true; // above properties are already in domObject
        }
        return false;
    }

    /**
     * The base implementation forwards up the parent chain and stops at the root.
     */
    public void readyToRender() {
        if (mParent != null) {
            mParent.readyToRender();
        }
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    /**
     * The flag is stored even without a host and is not re-applied when a host is created later.
     */
    public void setDisabled(boolean disabled) {
        mIsDisabled = disabled;
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    /**
     * Values outside 0..1 are ignored. Does nothing without a host.
     */
    public void setOpacity(float opacity) {
        // Skips the setAlpha call when the alpha is already equal.
        if (opacity >= 0 && opacity <= 1.0 && mHost != null) {
            if (mHost.getAlpha() != opacity) {
                mHost.setAlpha(opacity);
            }
        }
    }

    /**
     * Negative radii are ignored. The shorthand key uses index 8, and the corners use 0 to 3 from
     * top-left clockwise. Values are scaled against the instance viewport width. An unlisted key
     * creates no border.
     */
    public void setBorderRadius(String key, float borderRadius) {
        if (borderRadius >= 0) {
            switch (key) {
                case "borderRadius": {
                    getOrCreateBorder().setBorderRadius(8, NDViewUtils.getRealSubPxByWidth(borderRadius, mInstance.getInstanceViewPortWidth()));
                    break;
                }
                case "borderTopLeftRadius": {
                    getOrCreateBorder().setBorderRadius(0, NDViewUtils.getRealSubPxByWidth(borderRadius, mInstance.getInstanceViewPortWidth()));
                    break;
                }
                case "borderTopRightRadius": {
                    getOrCreateBorder().setBorderRadius(1, NDViewUtils.getRealSubPxByWidth(borderRadius, mInstance.getInstanceViewPortWidth()));
                    break;
                }
                case "borderBottomRightRadius": {
                    getOrCreateBorder().setBorderRadius(2, NDViewUtils.getRealSubPxByWidth(borderRadius, mInstance.getInstanceViewPortWidth()));
                    break;
                }
                case "borderBottomLeftRadius": {
                    getOrCreateBorder().setBorderRadius(3, NDViewUtils.getRealSubPxByWidth(borderRadius, mInstance.getInstanceViewPortWidth()));
                    break;
                }
            }
        }
    }

    /**
     * Negative widths are ignored. The shorthand key uses index 8, and the sides use 0 left, 1
     * top, 2 right, 3 bottom, which is not the same order as the radius corners.
     */
    public void setBorderWidth(String key, float borderWidth) {
        if (borderWidth >= 0) {
            switch (key) {
                case "borderWidth": {
                    getOrCreateBorder().setBorderWidth(8, NDViewUtils.getRealSubPxByWidth(borderWidth, getInstance().getInstanceViewPortWidth()));
                    break;
                }
                case "borderTopWidth": {
                    getOrCreateBorder().setBorderWidth(1, NDViewUtils.getRealSubPxByWidth(borderWidth, getInstance().getInstanceViewPortWidth()));
                    break;
                }
                case "borderRightWidth": {
                    getOrCreateBorder().setBorderWidth(2, NDViewUtils.getRealSubPxByWidth(borderWidth, getInstance().getInstanceViewPortWidth()));
                    break;
                }
                case "borderBottomWidth": {
                    getOrCreateBorder().setBorderWidth(3, NDViewUtils.getRealSubPxByWidth(borderWidth, getInstance().getInstanceViewPortWidth()));
                    break;
                }
                case "borderLeftWidth": {
                    getOrCreateBorder().setBorderWidth(0, NDViewUtils.getRealSubPxByWidth(borderWidth, getInstance().getInstanceViewPortWidth()));
                    break;
                }
            }
        }
    }

    /**
     * Empty styles are ignored; side indices follow setBorderWidth, with 8 for the shorthand key.
     */
    public void setBorderStyle(String key, String borderStyle) {
        if (!TextUtils.isEmpty(borderStyle)) {
            switch (key) {
                case "borderStyle": {
                    getOrCreateBorder().setBorderStyle(8, borderStyle);
                    break;
                }
                case "borderRightStyle": {
                    getOrCreateBorder().setBorderStyle(2, borderStyle);
                    break;
                }
                case "borderBottomStyle": {
                    getOrCreateBorder().setBorderStyle(3, borderStyle);
                    break;
                }
                case "borderLeftStyle": {
                    getOrCreateBorder().setBorderStyle(0, borderStyle);
                    break;
                }
                case "borderTopStyle": {
                    getOrCreateBorder().setBorderStyle(1, borderStyle);
                    break;
                }
            }
        }
    }

    public void setBorderColor(String key, String borderColor) {
        if (!TextUtils.isEmpty(borderColor)) {
            int colorInt = NDResourceUtils.getColor(borderColor);
            // Colors that fail to parse are rejected via Integer.MIN_VALUE here, whereas
            // setBackgroundColor rejects 0.
            if (colorInt != Integer.MIN_VALUE) {
                switch (key) {
                    case "borderColor": {
                        getOrCreateBorder().setBorderColor(8, colorInt);
                        break;
                    }
                    case "borderTopColor": {
                        getOrCreateBorder().setBorderColor(1, colorInt);
                        break;
                    }
                    case "borderRightColor": {
                        getOrCreateBorder().setBorderColor(2, colorInt);
                        break;
                    }
                    case "borderBottomColor": {
                        getOrCreateBorder().setBorderColor(3, colorInt);
                        break;
                    }
                    case "borderLeftColor": {
                        getOrCreateBorder().setBorderColor(0, colorInt);
                        break;
                    }
                }
            }
        }
    }

    public String getVisibility() {
        // A missing key yields null from the map, not this default.
        String visibilityDefault = "visible"; // returned when the styles can't be read
        try {
            return(String) getDomObject().getStyles().get("visibility");
        } catch (Exception e) {
        }
        return visibilityDefault;
    }


    /**
     * Only "visible" and "hidden" are acted on; "hidden" maps to GONE, so the view also gives up
     * its layout space.
     */
    public void setVisibility(String visibility) {
        View view = getRealView();
        if (view != null) {
            if (TextUtils.equals(visibility, "visible")) {
                view.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(visibility, "hidden")) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Supplies defaults for cleared border and background keys, numeric ones as Integer 0. Any
     * other key returns the value unchanged.
     */
    protected Object convertEmptyProperty(String propName, Object originalValue) {
        switch (propName) {
            case "backgroundColor": {
                originalValue = "transparent";
                break;
            }
            case "borderRadius":
            case "borderBottomLeftRadius":
            case "borderBottomRightRadius":
            case "borderTopLeftRadius":
            case "borderTopRightRadius": {
                originalValue = 0;
                break;
            }
            case "borderWidth":
            case "borderTopWidth":
            case "borderLeftWidth":
            case "borderRightWidth":
            case "borderBottomWidth": {
                originalValue = 0;
                break;
            }
            case "borderColor":
            case "borderTopColor":
            case "borderLeftColor":
            case "borderRightColor":
            case "borderBottomColor": {
                originalValue = "black";
                break;
            }
        }
        return originalValue;
    }

    /**
     * Returns the given size unchanged unless mFixedProp is nonzero.
     */
    protected MeasureOutput measure(int width, int height) {
        MeasureOutput measureOutput = new MeasureOutput();

        if (mFixedProp != 0) {
            measureOutput.width = mFixedProp;
            measureOutput.height = mFixedProp;
        } else {
            measureOutput.width = width;
            measureOutput.height = height;
        }
        return measureOutput;
    }

    /**
     * Mutable size pair returned by measure and read back by setLayout.
     */
    public static class MeasureOutput {
        public int width;
        public int height;
    }
}
