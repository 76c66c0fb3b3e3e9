/*
 * Keeps one RenderActionContextImpl per instance id in a concurrent map and routes each
 * per-instance operation (instance and component lookup, component registration, layout, extras)
 * to that context by id. NDSDKManager.createInstance calls registerInstance before crateInstance,
 * so the context for the id already exists while the parser, which is handed this manager, runs.
 * Each operation that looks up a context does nothing, or returns null, when no context is
 * registered for the given id.
 */
package com.alibaba.wireless.dynamic;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wireless.dynamic.dom.NDDomObject;
import com.alibaba.wireless.dynamic.dom.RenderActionContext;
import com.alibaba.wireless.dynamic.parser.ComponentParser;
import com.alibaba.wireless.dynamic.protocol.ComponentModel;
import com.alibaba.wireless.dynamic.ui.RenderActionContextImpl;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holding a map which takes instanceId as key and its RenderActionContextImpl as the value
 *
 */
public class NDRenderManager {
    //每个实例都有自己的RenderActionContext(在registerInstance的时候注册)
    private ConcurrentHashMap<String, RenderActionContextImpl> mRegistries = new ConcurrentHashMap<>();
    /**
     * Overwritten on every crateInstance call, so it holds only the parser of the most recently
     * created instance.
     */
    ComponentParser componentParser;


    void btach() {

    }

    /**
     * Parses the JSON into a ComponentModel, then hooks that model's property observer and DOM
     * action context into the instance's data manager.
     */
    public void crateInstance(NDSDKInstance instance, String jsonStr) {
        componentParser = new ComponentParser(instance.getInstanceId(), this);
        ComponentModel component = componentParser.parser(jsonStr);
        instance.getDataManager().addPropertyObserver(component.getPropertyObserver());
        instance.getDataManager().setDOMActionContext(component.getDomActionContext());
    }

    public NDSDKInstance getWXSDKInstance(String instanceId) {
        // Null means no context was registered for this id, for example when registerInstance has
        // not yet run for it.
        RenderActionContextImpl renderActionContext = mRegistries.get(instanceId);
        if (renderActionContext == null) {
            return null;
        }
        return renderActionContext.getWXSDKInstance();
    }

    @Nullable
    public WXComponent getWXComponent(String instanceId, String componentRef) {
        WXComponent component = null;
        // ConcurrentHashMap rejects null keys, so a null instance id must be caught here before
        // the lookup in getRenderContext.
        if (instanceId == null || TextUtils.isEmpty(componentRef)) {
            return null;
        }
        RenderActionContext renderActionContext = getRenderContext(instanceId);
        if (renderActionContext != null) {
            component = renderActionContext.getComponent(componentRef);
        }
        return component;
    }


    void layout(NDDomObject dommodel){
    }

    public void registerInstance(NDSDKInstance instance) {
        // A second registration under the same id replaces the earlier context; ids come from an
        // incrementing counter, so repeats are not expected.
        mRegistries.put(instance.getInstanceId(), new RenderActionContextImpl(instance));
    }

    public void destory() {

    }


    public RenderActionContext getRenderContext(String instanceId) {
        return mRegistries.get(instanceId);
    }

    public void registerComponent(String instancId,String componentRef,WXComponent comp){
        // Like setLayout and setExtra below, this silently drops the call when the id has no
        // registered context.
        RenderActionContextImpl renderActionContext = mRegistries.get(instancId);
            if (renderActionContext != null) {
                renderActionContext.registerComponent(componentRef, comp);
            }
    }

    public void setLayout(String instancId, String domRef , NDDomObject domobj) {
        RenderActionContextImpl renderActionContext = mRegistries.get(instancId);
        if (renderActionContext != null) {
            renderActionContext.setLayout(domRef,domobj);
        }
    }

    public void setExtra(String instancId, String componentRef, Object extra) {
        RenderActionContextImpl renderActionContext = mRegistries.get(instancId);
        if (renderActionContext != null) {
            renderActionContext.setExtra(componentRef,extra);
        }
    }
}
