/*
 * Builds and runs a tree of child components under one parent component. componentWillMount parses
 * the child descriptions in this group's ComponentInfo, and componentDidMount loads and mounts
 * each one through assembleComponent. Mounted children are kept in mComponents, keyed by id, and
 * receive this group's lifecycle calls and notify events. Events that pass through here are
 * republished on mAllEvents, so the observe* methods can wait for a component that mounts later.
 * Lookups by class, name or id descend into nested groups. Subclasses supply getChildProps, which
 * derives each child's props from this group's props.
 */
package com.taobao.message.container.common.component;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.UserConfigManger;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCPlugins;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.common.util.ReflectUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.provider.listener.IMonitorTerminatorListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PROPS is this group's own props type; every child's props come from it through getChildProps,
 * keyed by the child's name.
 */
public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> implements IComponentParent<PROPS> {

    /**
     * Key under which the observe* filters store a match found inside a mounted group in the
     * event's ext map, so the following map step can read it back; it is written onto the shared
     * event object.
     */
    private static final String KEY_OBSC = "#OBSC";

    /**
     * Keys come from ComponentUniqueAllocator.getIdMayAlloc and are the ids findComponentById
     * matches on. As a ConcurrentHashMap, its iteration order is not assembly order, and it can be
     * modified while another loop walks it without throwing.
     */
    protected Map<String, IComponentized> mComponents = new ConcurrentHashMap<>();

    /**
     * Memo for findComponentById. An entry is used only while its child is still registered at
     * this level, so nested hits are searched again and a removed child's entry is dropped when
     * met. It is cleared in componentWillUnmount.
     */
    private Map<String, IComponentized> mCacheById = new ConcurrentHashMap<>();

    /**
     * Filled from componentInfo.children in componentWillMount and read in componentDidMount, so
     * the two calls must run in that order.
     */
    private List<ComponentInfo> mChildren = new ArrayList<>();

    /**
     * A PublishSubject only delivers events emitted after a subscriber arrives, which is why the
     * observe* methods check already mounted components before waiting on it.
     */
    private PublishSubject<Event> mAllEvents = PublishSubject.create();

    /**
     * Holds the load subscriptions made by assembleComponent(ComponentInfo); clearing them on
     * unmount stops a load still in flight from attaching a child afterwards.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        // Publishing before super.intercept lets observers see events bubbling up from any
        // descendant, whatever the parent then decides.
        mAllEvents.onNext(bubbleEvent);
        return super.intercept(bubbleEvent);
    }

    @CallSuper
    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        // The group handles the event itself first, then publishes it, then passes it to every
        // child.
        super.onReceive(notifyEvent);
        mAllEvents.onNext(notifyEvent);
        for(IComponentized component:mComponents.values()) {
            // Each child is guarded on its own, so an Exception in one child is logged and the
            // rest still receive the event; an Error is not caught.
            try{
                component.onReceive(notifyEvent);
            }catch (Exception e) {
                MessageLog.e("AbsComponent",e.toString());
            }
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(PROPS props) {
        ComponentInfo componentInfo = getRuntimeContext().getComponentInfo();
        if (componentInfo != null) {
            // children is a JSON array string; a null ComponentInfo, an unparsable-to-null value
            // or an empty array leaves mChildren unchanged.
            JSONArray childrenInfo = JSON.parseArray(componentInfo.children);
            if (childrenInfo != null && childrenInfo.size() > 0) {
                for (int i = 0; i < childrenInfo.size(); i++) {
                    // Each array element is converted to a ComponentInfo before
                    // super.componentWillMount runs.
                    mChildren.add(childrenInfo.getObject(i, ComponentInfo.class));
                }
            }
        }
        super.componentWillMount(props);
    }

    @Override
    public void componentWillReceiveProps(PROPS props) {
        super.componentWillReceiveProps(props);
        for(IComponentized component:mComponents.values()) {
            // Each child gets props derived from the new props by its name; a null result is
            // passed to the child as it is.
            Object props1 = getChildProps(component.getName(), props);
            component.componentWillReceiveProps(props1);
        }
        // mProps is assigned here only after every child has been updated.
        this.mProps = props;
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();
        // Children are loaded in the order the children array listed them.
        for (ComponentInfo componentInfo : mChildren) {
            assembleComponent(componentInfo);
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The values are copied first because unassembleComponent removes entries from
        // mComponents; the loop then visits exactly the children present at the start.
        ArrayList<IComponentized> cachedComponents = new ArrayList<>(mComponents.values());
        for(IComponentized component:cachedComponents) {
            try{
                // A failure in one child is reported and monitored under code -3004, and the loop
                // goes on to the next child.
                unassembleComponent(component);
            }catch (Throwable t) {
                ExceptionReporter.report("componentUnMount",t,Env.isDebug(),AbsComponentGroup.this);
                MessageLog.e("AbsComponent"," componentWillUnmount error:" +t.getMessage());
                // The scene key is taken from the runtime params, or an empty string when absent;
                // the args map gets entries only when the key is non-empty.
                String sceneKey = getRuntimeContext().getParam().containsKey("monitor_scene_key") ? getRuntimeContext().getParam().getString("monitor_scene_key") : "";
                Map<String, Object> args = new HashMap<>();
                if(!TextUtils.isEmpty(sceneKey)){
                    args.put("componentName", getName());
                    args.put("monitor_scene_key", sceneKey);
                }
                UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getPelviRenProvider().monitorError(new MonitorErrorInfo(t.getMessage(),"-3004","componentWillUnmount","",args),"imComponent");
                // Core components also trigger MDCPlugins.onException besides the report.
                if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                    MDCPlugins.onException(component);
                }
            }
        }
        cachedComponents.clear();
        // Clearing the id memo and the pending load subscriptions leaves no stale references after
        // unmount.
        mCacheById.clear();
        mDisposables.clear();
    }

    /**
     * Searches depth-first and returns the first match in map iteration order, checking each child
     * before descending into it when it is a group; with several matches, which one wins is not
     * fixed. A null class gives null.
     */
    @Deprecated
    public <T> T getComponentByClass(Class<T> clazz) {
        if(clazz == null) {
            return null;
        }
        for(Map.Entry<String, IComponentized> entry:mComponents.entrySet()) {
            if (clazz.isAssignableFrom(entry.getValue().getClass())) {
                return (T)entry.getValue();
            }
            if (entry.getValue() instanceof AbsComponentGroup) {
                T result = (T) ((AbsComponentGroup)entry.getValue()).getComponentByClass(clazz);
                if (null != result) {
                    return result;
                }
            }
        }
        return null;
    }

    @Deprecated
    public IComponentized getComponentByName(String name) {
        // An empty name or no children gives null at once; otherwise the search is the same
        // child-then-descend walk as getComponentByClass.
        if(TextUtils.isEmpty(name) || mComponents.isEmpty()) {
            return null;
        }

        for(Map.Entry<String, IComponentized> entry:mComponents.entrySet()) {
            if(name.equals(entry.getValue().getName())) {
                return entry.getValue();
            }
            if (entry.getValue() instanceof AbsComponentGroup) {
                IComponentized result = ((AbsComponentGroup)entry.getValue()).getComponentByName(name);
                if (null != result) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void assembleComponent(final ComponentInfo info) {
        // LoadComponentTransformer turns the description into a runtime context holding the
        // component; a null context or component is filtered out, so nothing is assembled for it.
        mDisposables.add(Observable.just(info)
            .compose(new LoadComponentTransformer(getRuntimeContext()))
            .filter(componentizedRuntimeContext -> componentizedRuntimeContext != null && componentizedRuntimeContext.getComponent() != null)
            .subscribe(componentizedRuntimeContext -> {
                Object props = null;
                if(!TextUtils.isEmpty(info.props)) {
                    // info.props is replaced with the MDCUtil.bindParamWith$ result against the
                    // runtime params, which mutates the ComponentInfo kept in mChildren.
                    String props1 = MDCUtil.bindParamWith$(info.props, getRuntimeContext().getParam(), false);
                    info.props = props1;
                    props = getChildProps(info.name, mProps);
                    // When getChildProps gives nothing, props are built reflectively from the JSON
                    // using the component's generic type; a failure there is logged and leaves
                    // props null.
                    if(null == props) {
                        try{
                            props = ReflectUtil.getPropsByGeneric(info.props,componentizedRuntimeContext.getComponent());
                        }catch (Exception e) {
                            MessageLog.e("AbsComponent",e.toString());
                        }
                    } else {
                        // Otherwise each JSON key is written onto the derived props as a field;
                        // for example, {"title":"a"} sets the title field to "a" on the object
                        // getChildProps returned.
                        JSONObject propsMap = JSON.parseObject(info.props);
                        if(null != propsMap) {
                            for(Map.Entry<String, Object> entry:propsMap.entrySet()) {
                                ReflectUtil.writeField(props, entry.getKey(), entry.getValue(), true);
                            }
                        }
                    }
                } else {
                    props = getChildProps(info.name, mProps);
                }
                // Null props here, whether from getChildProps with no JSON or from a failed
                // reflective build, means the child is skipped with a warning.
                if(null == props) {
                    MessageLog.w("AbsComponent","props is null when assembling!!!");
                    return;
                }
                assembleComponent(componentizedRuntimeContext.getComponent(), props);
                // This class's getUIView returns null, so the child view is laid out only when a
                // subclass returns a ViewGroup, using the description's styleType and style.
                if(getUIView() instanceof ViewGroup) {
                    getRuntimeContext().layout((ViewGroup) getUIView(), componentizedRuntimeContext.getComponent().getUIView(), info.styleType, info.style);
                }
            }, throwable -> {
                // Errors from loading or mounting end this subscription and are passed to an
                // ExceptionReporter named after this group.
                new ExceptionReporter("AbsComponent" + getName() + "assemble", true, AbsComponentGroup.this).accept(throwable);
            }));
    }

    @Override
    public void assembleComponent(IComponentized component) {
        // getChildProps may return null; it is passed on unchanged.
        assembleComponent(component,getChildProps(component.getName(), mProps));
    }

    @Override
    public void assembleComponent(final  IComponentized component, final Object props) {
        // only reported, assembling goes on off the main thread
        if(Looper.myLooper() != Looper.getMainLooper()) {
            // Only a report is made; assembly still continues on the calling thread.
            ExceptionReporter.report("AbsComponent", new IllegalThreadStateException("you should assembleComponent in mainThread !!!"), true,null);
        }
        // onAssemble is called before the null check, so it also sees a null component.
        MDCPlugins.onAssemble(component);
        if (component != null) {
            RuntimeContext runtimeContext = component.getRuntimeContext();
            // A component without a runtime context gets a clone of this group's context through
            // onCreate.
            if(null == runtimeContext) {
                try {
                    runtimeContext = (RuntimeContext) this.getRuntimeContext().clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                component.onCreate(runtimeContext);
            }
            MessageLog.d("MDC_TAG", "addComponent: " + component.getName());
            String targetId = null;
            // Parent links and ids are set only for AbsComponent; for other types targetId stays
            // null.
            if(component instanceof AbsComponent) {
                ((AbsComponent)component).assignParent(this);
                ((AbsComponent)component).setAsyncDispatchParent(this);
                // An empty id is replaced by a freshly allocated one, so the registry key and the
                // config lookup below use it.
                if(TextUtils.isEmpty(((AbsComponent)component).getId())) {
                    targetId = ComponentUniqueAllocator.allocId();
                    ((AbsComponent)component).setId(targetId);
                } else {
                    targetId = ((AbsComponent)component).getId();
                }
            }
            component.setDispatchParent(this);
            // build as RuntimeContext specified from assembler.
            ComponentInfo componentInfo = runtimeContext.getComponentInfo();
            // JSON props from the component's own ComponentInfo are written over the props fields,
            // so they take precedence over the values already in props.
            if(null != componentInfo && !TextUtils.isEmpty(componentInfo.props)) {
                JSONObject jsonObject = JSON.parseObject(componentInfo.props);
                ReflectUtil.writeFields(props, jsonObject);
            }
            ComponentConfigurableInfo cropComponentPropsConfig = ConfigEditor.getConfig(getRuntimeContext().getParam(),targetId);
            // build as RuntimeContext specified from Page Level.  low priority.
            if(null == componentInfo && null != cropComponentPropsConfig) {
                ReflectUtil.writeFields(props, JSON.parseObject(cropComponentPropsConfig.props));
            }
            // A BaseAsyncComponent only has its props stored; componentWillMount is not called
            // here, but componentDidMount below still is.
            if(component instanceof BaseAsyncComponent) {
                ((BaseAsyncComponent)component).setProps(props);
            } else {
                try {
                    component.componentWillMount(props);
                } catch (Throwable t){
                    ExceptionReporter.report("componentWillMount",t,Env.isDebug(),AbsComponentGroup.this);
                    MessageLog.e("AbsComponent"," assembleComponent error  " +t.getMessage());
                    String sceneKey = getRuntimeContext().getParam().containsKey("monitor_scene_key") ? getRuntimeContext().getParam().getString("monitor_scene_key") : "";
                    Map<String, Object> args = new HashMap<>();
                    if(!TextUtils.isEmpty(sceneKey)) {
                        args.put("componentName", getName());
                        args.put("monitor_scene_key", sceneKey);
                    }
                    UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getPelviRenProvider().monitorError(new MonitorErrorInfo(t.getMessage(),"-3004","assembleComponent","",args),"imComponent");
                    if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                        MDCPlugins.onException(component);
                    }
                }
            }
            View view = component.getUIView();
            IMonitorTerminatorListener monitorTerminatorListener = GlobalContainer.getInstance().get(IMonitorTerminatorListener.class);
            // The listener is told only when one is registered and the child has a view; the scene
            // key falls back to "unknown", and the key combines the child's name and id.
            if(null != monitorTerminatorListener && null != view){
                monitorTerminatorListener.assembleComponent(getRuntimeContext().getParam().containsKey("monitor_scene_key") ? getRuntimeContext().getParam().getString("monitor_scene_key") : "unknown"
                        , ComponentUniqueAllocator.allocKey(component.getName(), targetId), view);
            }
            try {
                component.componentDidMount();
            } catch (Throwable t){
                ExceptionReporter.report("componentDidMount",t,false,AbsComponentGroup.this);
                MessageLog.e("AbsComponent"," assembleComponent error  " +t.getMessage());
                String sceneKey = getRuntimeContext().getParam().containsKey("monitor_scene_key") ? getRuntimeContext().getParam().getString("monitor_scene_key") : "";
                Map<String, Object> args = new HashMap<>();
                if(!TextUtils.isEmpty(sceneKey)) {
                    args.put("monitor_scene_key", sceneKey);
                }
                args.put("componentName", getName());
                UserConfigManger.getInstance(runtimeContext.getIdentifier()).getPelviRenProvider().monitorError(new MonitorErrorInfo(t.getMessage(),"-3005","componentDidMount","",args),"imComponent");
                if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                    MDCPlugins.onException(component);
                }
            }
            // Registration comes after didMount, even a failed one, so while the child mounts,
            // this group's lookups do not find it yet.
            mComponents.put(ComponentUniqueAllocator.getIdMayAlloc(component), component);
            // Announces the new child to ancestors as a bubble event carrying the component.
            dispatch(new BubbleEvent<IComponentized>("event.base.frame.assemble", component));
        }
    }

    @Override
    public void unassembleComponent(IComponentized component) {
        if(component != null) {
            // The child's own teardown runs first, even when it is not registered in this group,
            // and the bubble event is still sent at the end.
            component.componentWillUnmount();
            View view = getUIView();
            View childView = component.getUIView();
            if(view != null && view instanceof ViewGroup && childView != null) {
                ((ViewGroup)view).removeView(childView);
            }
            // Entries are matched by identity, so every key mapping to this instance is removed.
            Iterator<Map.Entry<String, IComponentized>> iterator = mComponents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IComponentized> entry = iterator.next();
                if(entry.getValue() == component) {
                    iterator.remove();
                }
            }
            dispatch(new BubbleEvent<IComponentized>("event.base.frame.unAssemble", component));
        }
    }

    @Override
    public void unassembleComponent(String name) {
        if(!TextUtils.isEmpty(name)) {
            // The search covers nested groups; a direct child is removed here, and a null result
            // reaches unassembleComponent(null), which does nothing.
            IComponentized component = findComponentById(name);
            if (component == null || mComponents.containsValue(component)) {
                unassembleComponent(component);
            } else {
                // Otherwise the removal is delegated by id to the nested group that holds it; for
                // example, if child group B holds C with id "c1", B.unassembleComponent("c1")
                // removes C from B and from B's view.
                for (IComponentized child : mComponents.values()) {
                    if (child instanceof AbsComponentGroup && ((AbsComponentGroup) child).findComponentById(name) == component) {
                        ((AbsComponentGroup) child).unassembleComponent(name);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public IComponentized getChildAt(int index) {
        // The values are copied on every call in ConcurrentHashMap order, not assembly order; an
        // index outside 0 to getChildCount()-1 throws IndexOutOfBoundsException.
        List<IComponentized> componentizedList = new ArrayList<>(mComponents.values());
        return componentizedList.get(index);
    }

    @Override
    public int getChildCount() {
        return mComponents.size();
    }

    @Override
    public <T extends IComponentized> Observable<T> observeComponentByClass(final Class<T> clazz) {
        // The three sources are merged in order: this group itself, then already mounted
        // descendants, both emitted synchronously, then later didMount events. take(1) keeps only
        // the first match.
        Observable first = clazz.isAssignableFrom(this.getClass()) ? Observable.just(this) : Observable.empty();
        Observable second = Observable.fromIterable(getComponentsByClass(clazz));
        Observable third = mAllEvents.filter(event -> {
            if ("event.base.frame.didMount".equals(event.name)) {
                if (clazz.isAssignableFrom(event.object.getClass())) {
                    return true;
                }
                // the mounted group may contain the wanted component
                if (event.object instanceof AbsComponentGroup) {
                    // A mounted group counts when any of its descendants matches; the first one
                    // found is stored for the map step.
                    List found = ((AbsComponentGroup) event.object).getComponentsByClass(clazz);
                    if (!CollectionUtil.isEmpty(found)) {
                        if (event.ext == null) {
                            event.ext = new HashMap<>();
                        }
                        event.ext.put(KEY_OBSC, found.get(0));
                        return true;
                    }
                }
            }
            return false;
        }).map(event -> clazz.isAssignableFrom(event.object.getClass())
                ? (IComponentized) event.object : (IComponentized) event.ext.get(KEY_OBSC));
        return Observable.merge(first, second, third).take(1).doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentByClass",false));
    }

    @Override
    public Observable<IComponentized> observeComponentById(final String id) {
        // An existing match anywhere below returns immediately; unlike the class and name
        // variants, this group itself is not checked.
        IComponentized found = findComponentById(id);
        if (found != null) {
            return Observable.just(found);
        }
        return mAllEvents.filter(event -> {
            if ("event.base.frame.didMount".equals(event.name)) {
                // The event object is cast to AbsComponent to read its id.
                if (TextUtils.equals(id, ((AbsComponent) event.object).getId())) {
                    return true;
                }
                // the mounted group may contain the wanted component
                if (event.object instanceof AbsComponentGroup) {
                    IComponentized child = ((AbsComponentGroup) event.object).findComponentById(id);
                    if (child != null) {
                        if (event.ext == null) {
                            event.ext = new HashMap<>();
                        }
                        event.ext.put(KEY_OBSC, child);
                        return true;
                    }
                }
            }
            return false;
        }).map(event -> TextUtils.equals(id, ((AbsComponent) event.object).getId())
                ? (IComponentized) event.object : (IComponentized) event.ext.get(KEY_OBSC))
                .take(1).doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentById",false));
    }

    @Override
    public <T> List<T> getComponentsByClass(Class<T> clazz) {
        List<T> components = new ArrayList<>();
        // The result list is filled depth-first, each child before its own descendants; a null
        // class or no children gives an empty list.
        collectComponentsByClass(clazz, mComponents, components);
        return components;
    }

    private <T> void collectComponentsByClass(Class<T> clazz, Map<String, IComponentized> components, List<T> collected) {
        if(collected == null){
            collected = new ArrayList<>();
        }
        if(clazz == null || components == null || components.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, IComponentized>> iterator = components.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, IComponentized> entry = iterator.next();
            IComponentized component = entry.getValue();
            if (component != null && clazz.isAssignableFrom(component.getClass())) {
                collected.add((T)component);
            }
            if(component instanceof AbsComponentGroup) {
                // Recursion reads the nested group's mComponents directly rather than calling its
                // getComponentsByClass.
                collectComponentsByClass(clazz, ((AbsComponentGroup)component).mComponents, collected);
            }
        }
    }

    @Override
    public Observable<IComponentized> observeComponentByName(final String name) {
        // Same three-source merge as observeComponentByClass, matching on getName instead of on
        // class.
        Observable first = TextUtils.equals(name,this.getName()) ? Observable.just(this) : Observable.empty();
        Observable second = Observable.fromIterable(getComponentsByName(name));
        Observable third = mAllEvents.filter(event -> {
            if ("event.base.frame.didMount".equals(event.name)) {
                if (TextUtils.equals(name, ((IComponentized) event.object).getName())) {
                    return true;
                }
                // the mounted group may contain the wanted component
                if (event.object instanceof AbsComponentGroup) {
                    List found = ((AbsComponentGroup) event.object).getComponentsByName(name);
                    if (!CollectionUtil.isEmpty(found)) {
                        if (event.ext == null) {
                            event.ext = new HashMap<>();
                        }
                        event.ext.put(KEY_OBSC, found.get(0));
                        return true;
                    }
                }
            }
            return false;
        }).map(event -> TextUtils.equals(name, ((IComponentized) event.object).getName())
                ? (IComponentized) event.object : (IComponentized) event.ext.get(KEY_OBSC));
        return Observable.merge(first, second, third).take(1).doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentByName",false));
    }

    @Override
    public List<IComponentized> getComponentsByName(String name) {
        List<IComponentized> componentizedList = new ArrayList<>();
        // An empty name or no children gives an empty list; matching uses equals on getName across
        // all nesting levels.
        collectComponentsByName(name, mComponents, componentizedList);
        return componentizedList;
    }

    private void collectComponentsByName(String name, Map<String, IComponentized> components, List<IComponentized> collected) {
        if(collected == null){
            collected = new ArrayList<>();
        }
        if(TextUtils.isEmpty(name)|| components == null || components.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, IComponentized>> iterator = components.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, IComponentized> entry = iterator.next();
            IComponentized component = entry.getValue();
            if (component != null && name.equals(component.getName())) {
                collected.add(component);
            }
            if(component instanceof AbsComponentGroup) {
                collectComponentsByName(name, ((AbsComponentGroup)component).mComponents, collected);
            }
        }
    }

    @Override
    @Nullable
    public IComponentized findComponentById(String componentId) {
        // With no children the answer is null, even if the memo still holds entries.
        if(TextUtils.isEmpty(componentId) || mComponents.isEmpty()) {
            return null;
        }
        // Cached answers are returned only while the child is still registered at this level;
        // otherwise the children are searched again.
        IComponentized cachedComponent = mCacheById.get(componentId);
        if(cachedComponent != null) {
            if(mComponents.get(componentId) == cachedComponent) {
                return cachedComponent;
            }
            mCacheById.remove(componentId);
        }
        Iterator<Map.Entry<String, IComponentized>> iterator = mComponents.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, IComponentized> component = iterator.next();
            // A direct child matches by its key; otherwise each nested group is searched, and the
            // first hit in iteration order is memoized at this level.
            if(componentId.equals(component.getKey())) {
                mCacheById.put(componentId, component.getValue());
                return component.getValue();
            } else if (component.getValue() instanceof AbsComponentGroup) {
                IComponentized result = ((AbsComponentGroup)component.getValue()).findComponentById(componentId);
                if (null != result) {
                    mCacheById.put(componentId, result);
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        // The parent's snapshot is extended, or a new map is made when it is null.
        Map<String, Object> parentSnapshot = super.getSnapshot();
        if(null == parentSnapshot) {
            parentSnapshot = new HashMap<>();
        }
        for(IComponentized componentized:mComponents.values()) {
            // Only AbsComponent children with a non-null snapshot are added, keyed by id; a child
            // id equal to a key from super's snapshot replaces that entry.
            if(componentized instanceof AbsComponent && null != componentized.getSnapshot()) {
                parentSnapshot.put(((AbsComponent)componentized).getId(), componentized.getSnapshot());
            }
        }
        return parentSnapshot;
    }

    @Override
    @Nullable
    public View getUIView() {
        // Each child's getUIView is called and its result discarded; subclasses supply the group
        // view.
        for(IComponentized component:mComponents.values()) {
            component.getUIView();
            // do nothing, let sub class define it.
        }
        return null;
    }

    /**
     * Derives a child's props from this group's props by the child's name; null makes
     * assembleComponent(ComponentInfo) fall back to JSON or skip the child, and is passed to
     * children as is in componentWillReceiveProps.
     */
    public abstract Object getChildProps(String componentName, PROPS props);

}
