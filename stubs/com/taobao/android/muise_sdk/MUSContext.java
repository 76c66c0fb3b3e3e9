// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.muise_sdk.MUSContext: the context of one Weex 2 instance: a
// context wrapper around the activity (or other context) the page's views use, which may be swapped later.
package com.taobao.android.muise_sdk;

import android.content.Context;

public class MUSContext extends android.content.MutableContextWrapper {
    public MUSContext(Context base) { super(base); }

    /** The context the page's views use. */
    public Context getUIContext() { return getBaseContext(); }

    public void setUIContext(Context context) { setBaseContext(context); }
}
