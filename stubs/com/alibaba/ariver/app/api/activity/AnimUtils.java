// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.activity.AnimUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). It finds the app's animation resources by name.
package com.alibaba.ariver.app.api.activity;

import android.content.Context;

public class AnimUtils {

    /** The id of the app's animation resource of that name, or 0 when there is none. */
    public static int getAnimResId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
