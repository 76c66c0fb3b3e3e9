/*
 * Hands out a HaloNavAdapter bound to the given Context, from which navigation options and the
 * final toUri call are chained.
 */
package com.alibaba.android.halo.base.plugin.nav;

import android.content.Context;

public interface HaloNavServiceInterface {

    HaloNavAdapter from(Context context);
}
