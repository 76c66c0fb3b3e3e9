/*
 * Abstract composition that exposes a Handler for posting work and receives DocumentSnapshot
 * updates with a change mask.
 */
package com.taobao.tixel.stage.android;

import android.os.Handler;

import com.taobao.tixel.api.stage.compat.ConfiguredComposition;

public abstract class AbstractConfiguredComposition implements ConfiguredComposition {
    abstract public Handler getHandler();
    abstract public void onContentChanged(DocumentSnapshot snapshot, int contentChangeMask);
}
