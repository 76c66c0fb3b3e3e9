// Stand-in for the message SDK class com.taobao.message.lab.comfrm.render.WidgetInstance (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.render;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import java.io.Serializable;

public class WidgetInstance<T> extends WidgetInterface {
    public WidgetInstance() {
    }
    public WidgetInstance(LinearLayout p0, ViewService p1) {
    }
    private ViewObject mViewObject;
    private View mView;
    public void bindData(T p0, ActionDispatcher p1) { }
    public void bindData(Serializable p0, ActionDispatcher p1) { }
    public void bindViewObject(ViewObject p0, ActionDispatcher p1) { }
    public View createView(Context p0, RenderTemplate p1) { return null; }
    public View getView() { return mView; }
    public ViewObject getViewObject() { return mViewObject; }
    public void setView(View view) { mView = view; }
    public void setViewObject(ViewObject viewObject) { mViewObject = viewObject; }
    // The widget made for the named slot of this widget's template; the stand-in renders no template,
    // so no slot widget exists and null is answered.
    protected WidgetInstance createSlotWidgetIfNotExist(String slotName) { return null; }
    // Binds the named slot's part of this widget's data to the slot widget; nothing to bind here.
    protected void bindSubViewData(WidgetInstance widget, String slotName) { }
    // A widget for a child template: the widget class registered under the template's name, with
    // its view made in this widget's context; null when no widget class is registered for it.
    protected WidgetInstance createSubView(RenderTemplate template) {
        if (template == null) {
            return null;
        }
        Class widgetClass = ClassPool.instance().get(template.name);
        if (widgetClass == null || !WidgetInstance.class.isAssignableFrom(widgetClass)) {
            return null;
        }
        try {
            WidgetInstance widget = (WidgetInstance) widgetClass.newInstance();
            Context context = mView != null ? mView.getContext() : null;
            widget.setView(widget.createView(context, template));
            return widget;
        } catch (Exception e) {
            return null;
        }
    }
    // The render template of the child view object under the slot name, if it has one.
    protected RenderTemplate getSubViewTemplate(String slotName) {
        if (mViewObject == null) {
            return null;
        }
        Object child = mViewObject.children.get(slotName);
        if (child instanceof ViewObject && ((ViewObject) child).info != null) {
            return ((ViewObject) child).info.renderTemplate;
        }
        return null;
    }
}
