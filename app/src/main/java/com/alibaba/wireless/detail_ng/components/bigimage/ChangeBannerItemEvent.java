/*
 * Reports a banner item change with a key, a position and the scene it came from. It also carries
 * consumed, handled and fromUserAction flags, which start false for receivers to set.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

public final class ChangeBannerItemEvent {
    public enum FromScene {
        ViewPager,
        ShapeView,
        AlbumView,
        LightOff,
        Other,
    }

    public boolean consumed;
    public boolean handled;
    public boolean fromUserAction;
    public final String key;
    public int position;
    public final FromScene fromScene;

    public ChangeBannerItemEvent(String key, int position, FromScene fromScene) {
        consumed = false;
        handled = false;
        fromUserAction = false;

        this.key = key;
        this.position = position;
        this.fromScene = fromScene;
    }
}
