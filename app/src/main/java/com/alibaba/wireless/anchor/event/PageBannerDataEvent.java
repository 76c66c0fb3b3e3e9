/*
 * Event wrapping a page banner response payload; the no-argument constructor leaves data null, so
 * receivers should check it before use.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.anchor.mtop.PublishPageBannerOf820Response;
import com.alibaba.wireless.belrevia.Dog;

public class PageBannerDataEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public PublishPageBannerOf820Response.Data data;
    public PageBannerDataEvent(){
        super();
    }

    public PageBannerDataEvent(PublishPageBannerOf820Response.Data data) {
        this.data = data;
    }
}
