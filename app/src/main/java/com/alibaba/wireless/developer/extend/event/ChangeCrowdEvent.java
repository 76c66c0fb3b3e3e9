/*
 * Carries a chosen crowd's text and id, which the constructor takes in that order, plus a Context
 * whose hashCode keys the change.
 */
package com.alibaba.wireless.developer.extend.event;

import android.content.Context;

public class ChangeCrowdEvent {
    public String crowdId;
    public String crowdText;
    public Context context;
    
    public ChangeCrowdEvent(String crowdText, String crowdId, Context context) {
        this.crowdText = crowdText;
        this.crowdId = crowdId;
        this.context = context;
    }
}
