/*
 * Carries a chosen target's text and id, which the constructor takes in that order, plus a Context
 * whose hashCode keys the change.
 */
package com.alibaba.wireless.developer.extend.event;

import android.content.Context;

public class ChangeTargetEvent {
    public String targetId;
    public String targetText;
    public Context context;
    
    public ChangeTargetEvent(String targetText, String targetId, Context context) {
        this.targetText = targetText;
        this.targetId = targetId;
        this.context = context;
    }
}
