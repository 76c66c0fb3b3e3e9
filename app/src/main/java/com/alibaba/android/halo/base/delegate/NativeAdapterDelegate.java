/*
 * Maps native-typed Ultron components to view holders through registered component factories. Each
 * factory is stored under its tag and under a view type drawn from a counter. getItemViewType
 * resolves a model's component name to that view type, and onCreateViewHolder resolves the type
 * back to a factory, falling back to the empty holder factory for unknown types. registerFactories
 * lets delegates share one pair of maps.
 */
package com.alibaba.android.halo.base.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.vh.EmptyViewHolder;

import com.alibaba.android.fancy.delegate.BaseAdapterDelegate;

import java.util.HashMap;

public class NativeAdapterDelegate extends BaseAdapterDelegate<UltronComponentModel, Component<UltronComponentModel>> {

    /**
     * accept takes only models whose component type equals this string, compared case-sensitively.
     */
    private static final String TYPE = "native";

    private int nextViewType = 0;
    @NonNull
    private HashMap<String, Component.ComponentFactory<UltronComponentModel>> factoryMapByTag = new HashMap<>();
    @NonNull
    private HashMap<Integer, Component.ComponentFactory<UltronComponentModel>> factoryMapByViewType = new HashMap<>();
    private final HaloEngine haloEngine;

    public NativeAdapterDelegate(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
    }

    @Override
    public boolean accept(Object objData) {
        if (objData instanceof UltronComponentModel) {
            UltronComponentModel model = (UltronComponentModel) objData;
            return TYPE.equals(model.getComponentType());
        }

        return false;
    }

    @Override
    public int getItemViewType(Object object, int position) {
        if (object instanceof UltronComponentModel) {
            UltronComponentModel data = (UltronComponentModel) object;
            Component.ComponentFactory<UltronComponentModel> factory = factoryMapByTag.get(data.getComponentName());
            if (factory != null) {
                return factory.viewType;
            }
        }
        // Returned for non-Ultron objects and for names with no registered factory; assigned types
        // start at 1, so onCreateViewHolder finds no factory for -1 and uses
        // EmptyViewHolder.FACTORY.
        return -1;
    }

    /**
     * Assigns the other delegate's map objects rather than copying them, so later registrations or
     * removals through either delegate are seen by both; the view-type counter stays per delegate.
     */
    public void registerFactories(NativeAdapterDelegate delegate) {
        this.factoryMapByTag = delegate.factoryMapByTag;
        this.factoryMapByViewType = delegate.factoryMapByViewType;
    }

    public <VM extends UltronComponentModel> void registerFactory(Component.ComponentFactory<VM> factory) {
        // Pre-increments until an unused type is found, so shared maps never get two factories on
        // one type: with types 1 and 2 taken by another delegate and the counter at 0, this tries
        // 1, then 2, and assigns 3.
        do {
            factory.viewType = ++nextViewType;
        } while (factoryMapByViewType.containsKey(factory.viewType));
        // A second factory with the same tag replaces the tag entry, while the earlier factory's
        // view type stays in the view-type map.
        factoryMapByTag.put(factory.getTag(), (Component.ComponentFactory) factory);
        factoryMapByViewType.put(factory.viewType, (Component.ComponentFactory) factory);
    }

    /**
     * The name must be registered: otherwise remove returns null and reading viewType throws
     * NullPointerException; getItemViewTypeByTag has the same precondition.
     */
    public void unregisterFactory(String componentName) {
        Component.ComponentFactory<UltronComponentModel> factory = factoryMapByTag.remove(componentName);
        factoryMapByViewType.remove(factory.viewType);
    }

    @NonNull
    @Override
    public Component<UltronComponentModel> onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int type) {
        Component.ComponentFactory<UltronComponentModel> factory = factoryMapByViewType.containsKey(type)
                ? factoryMapByViewType.get(type)
                : EmptyViewHolder.FACTORY;
        return factory.createComponent(parent, this);
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public int getItemViewTypeByTag(String componentName) {
        Component.ComponentFactory<UltronComponentModel> factory = factoryMapByTag.get(componentName);
        return factory.viewType;
    }
}
