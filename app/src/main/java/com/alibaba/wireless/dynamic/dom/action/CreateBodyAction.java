package com.alibaba.wireless.dynamic.dom.action;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.dom.NDDomObject;
import com.alibaba.wireless.dynamic.dom.RenderActionContext;
import com.alibaba.wireless.dynamic.protocol.TemplateModel;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;
import com.alibaba.wireless.dynamic.ui.component.WXDIV;
import com.alibaba.wireless.dynamic.ui.component.WXVContainer;
import com.alibaba.wireless.dynamic.utils.NDLogUtils;

/**
 * Makes the body of an instance from its template: first the DOM (a node per template node,
 * registered by ref), then the components and their views. A "div" (or a node without a type) is
 * a WXDIV; a node of another type has no component here and is left out with its children.
 */
public class CreateBodyAction {

    private final TemplateModel mTemplate;
    private NDDomObject mRootDom;

    public CreateBodyAction(TemplateModel template) {
        mTemplate = template;
    }

    public void executeDom(DOMActionContextImpl context) {
        if (mTemplate == null) {
            return;
        }
        mRootDom = createDom(mTemplate, context);
        context.setRoot(mRootDom);
    }

    private NDDomObject createDom(TemplateModel template, DOMActionContextImpl context) {
        NDDomObject dom = new NDDomObject(template, context.getViewPortWidth());
        context.registerDOMObject(dom.getRef(), dom);
        for (int i = 0; i < template.childCount(); i++) {
            TemplateModel child = template.children.get(i);
            if (child != null) {
                dom.addChild(createDom(child, context));
            }
        }
        return dom;
    }

    /** Makes the components of the DOM made by executeDom; the root's view goes to the instance. */
    public void executeRender(RenderActionContext context) {
        if (mRootDom == null || context == null) {
            return;
        }
        NDSDKInstance instance = context.getWXSDKInstance();
        WXComponent root = createComponent(instance, mRootDom, null, context);
        if (root != null) {
            instance.onRootCreated(root);
        }
        instance.onCreateFinish();
    }

    private WXComponent createComponent(NDSDKInstance instance, NDDomObject dom, WXVContainer parent,
            RenderActionContext context) {
        String type = dom.getType();
        if (type != null && !"div".equals(type)) {
            NDLogUtils.w("CreateBodyAction", "no component for type " + type + ", node " + dom.getRef());
            return null;
        }
        WXDIV component = new WXDIV(instance, dom, parent);
        component.createView();
        context.registerComponent(dom.getRef(), component);
        if (parent != null) {
            parent.addChild(component);
        }
        for (NDDomObject child : dom.getChildren()) {
            createComponent(instance, child, component, context);
        }
        component.applyLayoutAndEvent(null);
        component.bindData(null);
        return component;
    }
}
