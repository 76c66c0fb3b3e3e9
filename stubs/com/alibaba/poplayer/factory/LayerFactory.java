// Stand-in for the PopLayer (pop-up layer) SDK class LayerFactory: the registry of the view types that pop layers may
// use; PopLayer.registerViewType adds to it.
package com.alibaba.poplayer.factory;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LayerFactory {
    private static final LayerFactory INSTANCE = new LayerFactory();

    private final Set<String> viewTypes = new CopyOnWriteArraySet<>();

    public static LayerFactory instance() { return INSTANCE; }

    public void registerViewTypes(Collection<String> types) {
        if (types != null) {
            viewTypes.addAll(types);
        }
    }

    /** True when a view factory was registered for the type. */
    public boolean isViewTypeValid(String type) {
        return type != null && viewTypes.contains(type);
    }
}
