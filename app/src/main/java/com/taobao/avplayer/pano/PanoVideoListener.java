/*
 * Callback contract for panoramic video events: field-of-view changes and anchor-list updates,
 * both passed as untyped objects.
 */
package com.taobao.avplayer.pano;

public interface PanoVideoListener {
    void onFovChange(Object  fov);

    void onAnchorListUpdate(Object anchorListMessage);
}
