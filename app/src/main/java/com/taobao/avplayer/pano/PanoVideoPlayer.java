/*
 * Contract for a panoramic player: it hit-tests rectangles against anchors, reports its size,
 * redraws, and sets yaw, pitch and field of view.
 */
package com.taobao.avplayer.pano;

import java.util.List;

import anchor.AnchorItem;
import anchor.RectInfo;

public interface PanoVideoPlayer {
    List<AnchorItem> hitTest(List<RectInfo> rects);

    int getWidth();

    int getHeight();

    void refreshScreen();

    void setFov(float yaw, float pitch, float fov);
}
