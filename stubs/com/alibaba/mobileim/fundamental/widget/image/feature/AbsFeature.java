// Stand-in for the IM SDK class AbsFeature (com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature): a feature (image loading, zoom ...) attached to a host view; it keeps its host.
package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    /** Reads the feature's settings from the host's XML attributes; a feature that has none ignores them. */
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
