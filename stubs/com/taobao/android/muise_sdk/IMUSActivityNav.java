// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.IMUSActivityNav: opens (push) or closes
// (pop) a page for an instance; answers whether it did. The app implements it.
package com.taobao.android.muise_sdk;

import android.content.Context;

public interface IMUSActivityNav {
    boolean push(Context context, MUSInstance instance, String message);

    boolean pop(Context context, MUSInstance instance, String message);
}
