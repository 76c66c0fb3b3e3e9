/*
 * Media item that also records its position in the media list.
 */
package com.alibaba.wireless.shop.media;

public class ShopMediaBean extends MediaItemBean {
    // 在多媒体列表的index
    public int index;

    public ShopMediaBean() {
        super();
    }

    public ShopMediaBean(String videoUrl) {
        super(videoUrl);
    }
}
