/*
 * A trigger point that carries a Uri and an Intent, both public and reassignable, alongside the
 * type passed to TriggerPoint.
 */
package com.alibaba.wireless.schedule.trigger;

import android.content.Intent;
import android.net.Uri;

/**
 * 跳转触发点
 * */
public class NavTriggerPoint extends TriggerPoint {
    public Uri uri;
    public Intent intent;

    public NavTriggerPoint(int type, Uri uri, Intent intent) {
        super(type);
        this.uri = uri;
        this.intent = intent;
    }
}
