// Stand-in for the outside class DDShareApiFactory (com.android.dingtalk.share.ddsharemodule, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String a1, boolean a2) {
        return null;
    }
}
