package com.alibaba.wireless.dynamic.dom;

import android.content.Context;

/**
 * What the DOM side needs from the page it belongs to: the context its views are made in and the
 * id of the page's instance.
 */
public interface DomContext {

    Context getUIContext();

    String getInstanceId();
}
