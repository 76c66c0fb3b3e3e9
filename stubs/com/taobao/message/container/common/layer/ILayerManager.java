// Stand-in for the message SDK interface com.taobao.message.container.common.layer.ILayerManager (outside code, not in the tree):
// the layers of a page container (by name, id, class or position): added, shown, hidden, removed and notified,
// in the forms the container (DynamicContainer) implements them.
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.Observable;

public interface ILayerManager {
    int addLayer(String name, int zIndex, String bizId, String params);
    Observable<IComponentized> findLayerByClass(Class clazz);
    Observable<IComponentized> findLayerById(String id);
    Observable<IComponentized> findLayerByName(String name);
    IComponentized getLayerAt(int index);
    int getLayerCount();
    int hideLayer(String name);
    int hideLayerById(String layerId);
    void notifyLayer(NotifyEvent event, String name);
    void notifyLayerById(NotifyEvent event, String layerId);
    void notifyLayers(NotifyEvent event);
    void removeAllLayers();
    int removeLayer(String name);
    int removeLayerById(String layerId);
    int showLayer(String name);
    int showLayerById(String layerId);
}
