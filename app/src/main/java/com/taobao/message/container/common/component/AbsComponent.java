/*
 * Base for components in a tree: it keeps a parent, an id, props and a runtime context, and reacts
 * to events through configured actions and pluggable extensions. onCreate must run first; it
 * stores the context and loads extensions and event-to-action mappings from the ComponentInfo
 * JSON, plus the class's default extensions, skipping excluded names. The mount lifecycle then
 * fans out to action bridges and extensions, reporting most extension failures instead of
 * throwing. Bubbling events go to a matching action, then to the extensions, then to the base
 * processor.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionInfo;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCPlugins;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class AbsComponent<PROPS extends Object> extends EventProcessor implements IComponentized<PROPS> {

    private IComponentParent mParent;
    private String mId;
    protected PROPS mProps;
    private RuntimeContext mRuntimeContext;
    protected static final String TAG = "AbsComponent";
    /**
     * Maps an event name to the action it triggers; a later entry for the same name replaces the
     * earlier one.
     */
    private Map<String, ActionInfo> mActions = new HashMap<>();
    private List<ActionBridge4Component> mActionBridges = new ArrayList<>();

    private List<IComponentExtension> mExtensions = new ArrayList<>();
    /**
     * Set in componentWillMount and never reset here, so bridges added after that are created at
     * once instead of waiting for mount.
     */
    private boolean willMountFlag;

    /**
     * Empty types and null actions are silently ignored.
     */
    public void addAcion(String type, ActionInfo action) {
        if (!TextUtils.isEmpty(type) && action != null) {
            mActions.put(type, action);
        }
    }

    public void addActionBridge(ActionBridge4Component actionBridge) {
        if(actionBridge != null) {
            mActionBridges.add(actionBridge);
            if(willMountFlag){
                actionBridge.onCreate(this);
            }
        }
    }

    public void addExtension(IComponentExtension extension) {
        if (extension != null) {
            MessageLog.d("MDC_TAG", "addExtension: " + extension.getName());
            mExtensions.add(extension);
            // The extension is created with the current runtime context, which is still null if
            // this runs before onCreate.
            extension.onCreate(this.getRuntimeContext());
        }
    }

    public void assignParent(IComponentParent parent) {
        // A second parent is refused with a warning, and the first parent is kept.
        if (mParent != null) {
            MessageLog.w("AbsComponent", "!!!! component " + this + " being added, but it already has a parent");
        }else{
            mParent = parent;
        }
    }

    @CallSuper
    public void componentDidMount() {
        MDCPlugins.onDidMount(this);
        dispatch(new BubbleEvent<>("event.base.frame.didMount", this));
        for (IComponentExtension extension : mExtensions){
            try {
                extension.componentDidMount();
            }catch (Throwable e){
                ExceptionReporter.report("ext_componentDidMount", e, Env.isDebug(), this);
            }

        }
    }

    @CallSuper
    public void componentWillMount(PROPS props) {
        MDCPlugins.onWillMount(this);
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(21)
                .point(1002)
                .ext("name", getName(), "id", getId())
                .build());
        // The willMount event is dispatched before mProps is assigned, so on the first mount the
        // props are still null at that point.
        dispatch(new BubbleEvent<>("event.base.frame.willMount", this));
        mProps = props;
        willMountFlag = true;
        // Bridges present now are created here; any added later are created by addActionBridge
        // because willMountFlag is already set.
        for (ActionBridge4Component actionBridge:mActionBridges){
            actionBridge.onCreate(this);
        }
        for (IComponentExtension extension : mExtensions){
            try {
                extensionWillMountWithDelay(extension);
            }catch (Throwable e){
                ExceptionReporter.report("ext_componentWillMount", e, Env.isDebug(), this);
            }

        }
    }

    private void extensionWillMountWithDelay(final IComponentExtension extension){
        if(null != extension){
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(0)
                    .module(21)
                    .point(1003)
                    .ext("name", extension.getName())
                    .build());
            // An extension with a positive delayInitTime gets componentWillMount later through
            // MDCUtil.postDelayed, outside this method's try/catch; the others are mounted right
            // away.
            if(extension.delayInitTime()>0){
                MDCUtil.postDelayed((Runnable) () -> AbsComponent.runExtensionWillMount(extension, AbsComponent.this), extension.delayInitTime());
            }else{
                extension.componentWillMount(this);
            }
        }
    }

    /**
     * Static entry used by the delayed runnable to reach the private willMountExtension of the
     * given component.
     */
    public static void runExtensionWillMount(IComponentExtension extension, AbsComponent component){
        component.willMountExtension(extension);
    }

    private void willMountExtension(IComponentExtension extension){
        extension.componentWillMount(this);
    }

    public void componentWillReceiveProps(PROPS props) {
        dispatch(new BubbleEvent<>("event.base.frame.receiveProps", this));
        // Extensions are told before mProps is replaced, so the previous props are still in place
        // while they run.
        for (IComponentExtension extension : mExtensions){
            extension.componentWillReceiveProps();
        }
        mProps = props;
    }

    @CallSuper
    public void componentWillUnmount() {
        MDCPlugins.onWillUnMount(this);
        // Bridges are destroyed and the list is cleared before the unMount event is dispatched;
        // nodeClear runs last, after every extension has unmounted.
        for (ActionBridge4Component actionBridge:mActionBridges){
            actionBridge.onDestroy();
        }
        mActionBridges.clear();
        dispatch(new BubbleEvent<>("event.base.frame.unMount", this));
        for (IComponentExtension extension : mExtensions){
            try {
                extension.componentWillUnmount();
            }catch (Throwable e){
                ExceptionReporter.report("ext_componentUnMount", e, Env.isDebug(), this);
            }
        }
        nodeClear();
    }

    public String getId() {
        return mId;
    }

    @Nullable
    public IComponentParent getParent() {
        return mParent;
    }

    public PROPS getProps() {
        return mProps;
    }

    public RuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }

    public Map<String, Object> getSnapshot() {
        return new HashMap<>(0);
    }

    @CallSuper
    public boolean handleEvent(BubbleEvent<?> event) {
        // Order is mapped action, then extensions, then the base processor. A matching action
        // always runs but stops the event only when consume is true: for an action on "x" with
        // consume false, the action runs and the extensions still see "x".
        boolean flag = false;
        if (mActions.containsKey(event.name)) {
            ActionInfo action = mActions.get(event.name);
            ActionManager.instance().callAction(action.action, event.data);
            if (action.consume) {
                flag = true;
            }
        }
        if (flag) {
            return true;
        }
        // The first extension that returns true stops the rest from seeing the event.
        for (IComponentExtension extension : mExtensions) {
            if (extension.handleEvent(event)) {
                return true;
            }
        }
        if (!super.handleEvent(event)) {
            return false;
        }
        return true;
    }

    @CallSuper
    public boolean intercept(BubbleEvent<?> event) {
        // Only events with no sourceId are stamped, so the first component that intercepts an
        // event becomes its source.
        if(null != event && TextUtils.isEmpty(event.sourceId)){
            event.sourceId = this.mId;
        }
        boolean flag = false;
        for (IComponentExtension extension : mExtensions) {
            if (extension.intercept(event)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            return true;
        }
        if (!super.intercept(event)) {
            return false;
        }
        return true;
    }

    @CallSuper
    public void onCreate(RuntimeContext runtimeContext) {
        mRuntimeContext = runtimeContext;
        // The context keeps the first component set on it; a later component sharing that context
        // does not replace it.
        if (mRuntimeContext.getComponent() == null) {
            mRuntimeContext.setComponent(this);
        }
        ComponentInfo componentInfo = mRuntimeContext.getComponentInfo();
        JSONArray excludeExtensions = null;
        if (componentInfo != null) {
            JSONArray extensions = JSON.parseArray(componentInfo.extensions);
            excludeExtensions = JSON.parseArray(componentInfo.exclusiveExtensions);
            if (extensions != null) {
                for (int i = 0; i < extensions.size(); i++) {
                    String extension = extensions.getObject(i, String.class);
                    if (!TextUtils.isEmpty(extension)) {
                        // Names are looked up in ComponentExtensionManager; a null result is
                        // dropped by the private addExtension.
                        addExtension(ComponentExtensionManager.instance().getExtension(extension), excludeExtensions);
                    }
                }
            }
            JSONArray actions = JSON.parseArray(componentInfo.actions);
            if (actions != null) {
                for (int j = 0; j < actions.size(); j++) {
                    ActionInfo action = actions.getObject(j, ActionInfo.class);
                    if (action != null) {
                        MessageLog.d("MDC_TAG", "addAction: " + action.action);
                        // Each action is keyed by its when field, the event name that triggers it,
                        // so duplicates replace earlier ones.
                        mActions.put(action.when, action);
                    }
                }
            }
        }
        // Default extensions are found by the concrete class's full name and pass the same
        // exclusion check as configured ones.
        List<IComponentExtension> defaultExtensions = ComponentExtensionManager.instance().getDefaultExtensions(this.getClass().getName());
        if(!CollectionUtil.isEmpty(defaultExtensions)){
            for (IComponentExtension extension:defaultExtensions){
                addExtension(extension, excludeExtensions);
            }
        }
    }

    @CallSuper
    public void onReceive(NotifyEvent<?> event) {
        // Notify events run a matching action whatever its consume flag, and every extension
        // receives the event.
        if (mActions.containsKey(event.name)) {
            ActionInfo action = mActions.get(event.name);
            ActionManager.instance().callAction(action.action, event.data);
        }
        for (IComponentExtension extension : mExtensions) {
            extension.onReceive(event);
        }
    }

    public void setId(String id) {
        // Empty ids are ignored, so an existing id is kept.
        if (!TextUtils.isEmpty(id)) {
            mId = id;
        }
    }

    public boolean isCore() {
        return false;
    }

    /**
     * An extension whose name is in the exclusion list is skipped; a kept ComponentExtensionSet
     * receives that list as a set before it is added.
     */
    private void addExtension(IComponentExtension extension, JSONArray excludeExtensions){
        if(null != extension){
            if(!CollectionUtil.isEmpty(excludeExtensions)){
                if(excludeExtensions.contains(extension.getName())){
                    return;
                }else{
                    if(extension instanceof ComponentExtensionSet){
                        ((ComponentExtensionSet)extension).exclusiveExtensions(new HashSet<>(excludeExtensions));
                    }
                }
            }
            addExtension(extension);
        }
    }

    public List<String> getExtensionNames() {
        // Names come out in the order the extensions were added.
        ArrayList<String> result = new ArrayList<>();
        for (IComponentExtension extension : mExtensions){
            result.add(extension.getName());
        }
        return result;
    }

}
