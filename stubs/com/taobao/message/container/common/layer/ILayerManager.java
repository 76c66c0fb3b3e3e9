// Stand-in for the message SDK interface com.taobao.message.container.common.layer.ILayerManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

import io.reactivex.Observable;

public interface ILayerManager {
    int addLayer(String p0, int p1, String p2, String p3);
    Observable findLayerByClass(Class p0);
    Observable findLayerById(String p0);
    Observable findLayerByName(String p0);
    Object getLayerAt(int p0);
    int getLayerCount();
    int hideLayer(String p0);
    int hideLayerById(String p0);
    void notifyLayer(Object p0, String p1);
    void notifyLayerById(Object p0, String p1);
    void notifyLayers(Object p0);
    void removeAllLayers();
    int removeLayer(String p0);
    int removeLayerById(String p0);
    int showLayer(String p0);
    int showLayerById(String p0);
}
