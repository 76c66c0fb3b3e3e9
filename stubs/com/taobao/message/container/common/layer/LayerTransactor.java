// Stand-in for the message SDK class com.taobao.message.container.common.layer.LayerTransactor (outside code, not in the tree):
// only the members that the app's files use. A transactor reaches another layer of the same page: createRemoteTransactor
// finds the layer by its name in the page's layer manager (at once, or when it is added), and the transactor hands out the
// interfaces that the layer answers for (BaseLayer.getRemoteInterface: the common layer's header and background).
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;

import io.reactivex.Observable;

public class LayerTransactor {
    private final IComponentized layer;

    private LayerTransactor(IComponentized layer) {
        this.layer = layer;
    }

    public static Observable<LayerTransactor> createRemoteTransactor(String p0, Object p1) {
        return ((ILayerManager) p1).findLayerByName(p0).map(layer -> (LayerTransactor) transformComponent(p0, layer));
    }

    // The events that call names are not passed across here: the layer's own handlers take them, as before.
    public void call(com.taobao.message.container.common.event.Event<?> event,
                     com.taobao.message.container.common.custom.protocol.IRemoteTransactor.IResponse response) { }

    public <T> T getRemoteInterface(Class<T> p0) {
        if (layer instanceof BaseLayer) {
            return ((BaseLayer<?>) layer).getRemoteInterface(p0);
        }
        return p0.isInstance(layer) ? p0.cast(layer) : null;
    }

    public static Object transformComponent(String p0, Object p1) {
        return new LayerTransactor((IComponentized) p1);
    }
}
