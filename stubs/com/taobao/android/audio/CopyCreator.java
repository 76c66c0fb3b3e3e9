// Stand-in for the outside class CopyCreator (com.taobao.android.audio, not served): the asset copy task that
// CopyAssets.with(context) starts; only what the app calls (it is made for a context, and CopyListener names it).
package com.taobao.android.audio;

import android.content.Context;

public class CopyCreator {
    private final Context context;

    public CopyCreator(Context context) {
        this.context = context;
    }
}
