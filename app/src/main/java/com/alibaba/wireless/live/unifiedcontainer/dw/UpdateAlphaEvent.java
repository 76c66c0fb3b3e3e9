/*
 * Event object carrying the next video feed given to its constructor in a public field.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw;

import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData;

public class UpdateAlphaEvent {
    public Tab2SlideResponseData.NextVideoFeed nextVideoFeed;

    public UpdateAlphaEvent(Tab2SlideResponseData.NextVideoFeed nextVideo){
        this.nextVideoFeed = nextVideo;
    }
}
