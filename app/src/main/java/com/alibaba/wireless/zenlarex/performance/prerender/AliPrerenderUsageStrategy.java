/*
 * String constants for prerender usage strategies; StringDef lets lint flag annotated values other
 * than "once" and "newAfterUse".
 */
package com.alibaba.wireless.zenlarex.performance.prerender;

import androidx.annotation.StringDef;

@StringDef({AliPrerenderUsageStrategy.ONCE, AliPrerenderUsageStrategy.NEW_AFTER_USE})
public @interface AliPrerenderUsageStrategy {
    String ONCE = "once";
    String NEW_AFTER_USE = "newAfterUse";
}
