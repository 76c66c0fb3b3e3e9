/*
 * Int constants 0, 1 and 2 for prerender types; IntDef lets lint check annotated parameters such
 * as acquireWebView's type.
 */
package com.alibaba.wireless.zenlarex.performance.prerender;

import androidx.annotation.IntDef;

@IntDef({AliPrerenderType.DEFAULT, AliPrerenderType.CLIENT, AliPrerenderType.SNAPSHOT})
public @interface AliPrerenderType {
    int DEFAULT = 0;
    int CLIENT = 1;
    int SNAPSHOT = 2;
}
