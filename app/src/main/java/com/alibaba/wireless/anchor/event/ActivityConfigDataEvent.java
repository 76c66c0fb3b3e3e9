/*
 * Event wrapping a banner config response payload; the no-argument constructor leaves data null,
 * so receivers must check it before use.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.belrevia.Dog;

public class ActivityConfigDataEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public GetActivityBannerConfigResponse.Data data;

    public ActivityConfigDataEvent() {
    }

    public ActivityConfigDataEvent(GetActivityBannerConfigResponse.Data data) {
        this.data = data;
    }
}
