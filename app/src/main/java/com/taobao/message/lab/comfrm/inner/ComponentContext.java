/*
 * Wraps one Component in a node of the runtime tree: initComponent reads the component's parts
 * once and recursively builds child contexts for its named dependencies and for its adapter pool.
 * Each context reads and writes its slice of the shared MutilState through the parent dependency's
 * Connector, or its AdapterConnector when an item index is given, and falls back to a key made
 * from its own id. buildViewStep walks the same tree to turn the current shared state into nested
 * ViewObjects, using the adapter to expand list items.
 */
package com.taobao.message.lab.comfrm.inner;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Adapter;
import com.taobao.message.lab.comfrm.core.AdapterConnector;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.Dependency;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.Transformer;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentContext {
    /**
     * Incremented by every constructor call; the id's decimal string, e.g. "7", is the default key
     * of a context's slice.
     */
    private static long nextComponentId = 0L;
    private long componentId;
    private Component component;
    private Dependency parentDependency;
    private State initState;
    private Transformer transformer;
    private Effect effect;
    private ViewBuilder viewBuilder;
    private List<Dependency> dependencies;
    private Adapter adapter;
    /**
     * childMap finds a child by dependency name, and childList keeps dependency order for
     * traversal; if two dependencies share a name, the map keeps only the later context while the
     * list keeps both.
     */
    private Map<String, ComponentContext> childMap;
    private List<ComponentContext> childList;

    //adapter child
    private Map<String, ComponentContext> adapterChildMap;
    //adapter顺序遍历使用
    private List<ComponentContext> adapterChildList;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    /**
     * parentDependency is null for the root; otherwise it supplies the connectors that decide
     * where this context's state lives.
     */
    public ComponentContext(Dependency dependency) {
        this.parentDependency = dependency;
        this.componentId = nextComponentId++;
    }

    public long getComponentId() {
        return componentId;
    }

    /**
     * 默认遍历构造
     */
    public void initComponent(Component component) {
        // Must run before any state or view call, since every field below stays null until then.
        this.component = component;
        this.initState = this.component.initState();
        this.transformer = component.transformer();
        this.effect = component.effect();
        this.viewBuilder = component.viewBuilder();
        this.dependencies = component.dependencies();
        this.adapter = component.dependencyAdapter();

        // Adapter pool contexts are built before the dependency children, so their whole subtrees
        // take lower ids. Each is keyed by dependency name for findAdapterChild, and pool entries
        // without a component are skipped.
        if (adapter != null) {
            List<Dependency> pool = adapter.pool();
            adapterChildMap = new HashMap<>(pool.size());
            adapterChildList = new ArrayList<>(pool.size());
            for (Dependency dependency : pool) {
                if (dependency.getComponent() != null) {
                    ComponentContext componentContext = new ComponentContext(dependency);
                    componentContext.initComponent(dependency.getComponent());
                    adapterChildMap.put(dependency.getName(), componentContext);
                    adapterChildList.add(componentContext);
                }
            }
        }
        if (dependencies != null) {
            childMap = new HashMap<>(dependencies.size());
            childList = new ArrayList<>(dependencies.size());
            for (Dependency dependency : dependencies) {
                if (dependency.getComponent() != null) {
                    ComponentContext componentContext = new ComponentContext(dependency);
                    componentContext.initComponent(dependency.getComponent());
                    childMap.put(dependency.getName(), componentContext);
                    childList.add(componentContext);
                }
            }
        }

    }

    public State getInitState() {
        return initState;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public Effect getEffect() {
        return effect;
    }

    public Dependency getParentDependency() {
        return parentDependency;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Nullable
    public List<ComponentContext> getChildList() {
        return childList;
    }

    /**
     * Returns null when this component has no adapter or when no pool entry has that name.
     */
    public ComponentContext findAdapterChild(String select) {
        return adapterChildMap != null ? adapterChildMap.get(select) : null;
    }

    /**
     * Returns null when this component has no ViewBuilder, which also leaves out all of its
     * dependency and adapter children. index is passed unchanged to dependency children, while
     * adapter item i is built with index i, so an item subtree reads item slices.
     */
    @Nullable
    ViewObject buildViewStep(MutilState state, int index) {
            if (viewBuilder != null) {
                State viewState = getState(state, index);
                ViewObject viewObject = viewBuilder.build(viewState);
                if (dependencies != null) {
                    for (Dependency dependency : dependencies) {
                        String key = dependency.getName();
                        if (childMap.get(key) != null) {
                            ViewObject view = childMap.get(key).buildViewStep(state, index);
                            if (view != null) {
                                viewObject.children.put(key, view);
                            }
                        }
                    }
                }
                if (adapter != null) {
                    // Item views are appended in select order to a list stored under the "content"
                    // child key. The list is created on the first item view, so e.g. itemCount 3
                    // gives up to three entries, and "content" stays absent if every item's
                    // builder returns null.
                    int itemCount = adapter.itemCount(viewState);
                    for (int i = 0; i < itemCount; ++i) {
                        String index_str = adapter.select(viewState, i);
                        ViewObject view = findAdapterChild(index_str).buildViewStep(state, i);
                        if (view != null) {
                            List<ViewObject> listView = (List<ViewObject>) viewObject.children.get("content");
                            if (listView == null) {
                                listView = new ArrayList<>();
                                viewObject.children.put("content", listView);
                            }
                            listView.add(view);
                        }
                    }
                }
                return viewObject;
            }
        return null;
    }

    /**
     * Goes through the connector only when it names a readStateKey, and mapState then shapes that
     * shared entry into this component's slice. Otherwise the slice is the entry under this
     * context's id key, e.g. "4", which is null if nothing was stored there.
     */
    public State getState(MutilState state) {
        if (getParentDependency() != null && getParentDependency().getConnector() != null && getParentDependency().getConnector().readStateKey() != null) {
            Connector connector = getParentDependency().getConnector();
            return connector.mapState(state.use(connector.readStateKey()));
        } else {
            return state.use(String.valueOf(componentId));
        }
    }

    /**
     * Publishes slave through the connector's writeStateKey and merges the entries it returns; a
     * null result returns the input state unmerged. Without a write key, slave is stored under
     * this context's id key.
     */
    public MutilState writeState(MutilState state, State slave) {
        if (getParentDependency() != null && getParentDependency().getConnector() != null && getParentDependency().getConnector().writeStateKey() != null) {
            Connector connector = getParentDependency().getConnector();
            Map<String, State> temp = connector.publishState(state.use(connector.writeStateKey()), slave);
            if (temp != null)
                return MutilState.merge(state, temp);
        } else {

            Map<String, State> temp = new HashMap<>();
            temp.put(String.valueOf(componentId), slave);
            return MutilState.merge(state, temp);

        }
        return state;
    }


    /**
     * 当index小于0的时候，就是普通的获取readName操作
     */
    public State getState(MutilState state, int index) {
        if (index < 0) {
            return getState(state);
        }
        // With a non-negative index the AdapterConnector's mapState picks the slice for that item.
        // Without a read key, every item falls back to the same id key, so all items share one
        // slice.
        if (getParentDependency() != null && getParentDependency().getAdapterConnector() != null && getParentDependency().getAdapterConnector().readStateKey() != null) {
            AdapterConnector connector = getParentDependency().getAdapterConnector();
            return connector.mapState(state.use(getParentDependency().getAdapterConnector().readStateKey()), index);
        } else {
            return state.use(String.valueOf(componentId));
        }

    }

    /**
     * 当index小于0的时候，就是普通的更新writeName操作
     */
    public MutilState writeState(MutilState state, State slave, int index) {
        if (index < 0) {
            return writeState(state, slave);
        }

        // publishState is given the index so it can place slave into that item; a null result
        // leaves the state unchanged.
        if (getParentDependency() != null && getParentDependency().getAdapterConnector() != null && getParentDependency().getAdapterConnector().writeStateKey() != null) {
            AdapterConnector connector = getParentDependency().getAdapterConnector();
            Map<String, State> temp = connector.publishState(state.use(connector.writeStateKey()), slave, index);
            if (temp != null)
                return MutilState.merge(state, temp);
        } else {

            Map<String, State> temp = new HashMap<>();
            temp.put(String.valueOf(componentId), slave);
            return MutilState.merge(state, temp);

        }
        return state;

    }
}
