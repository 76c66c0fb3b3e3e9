// Stand-in for the PopLayer (pop-up layer) SDK class CommonConfigRule: only what the app calls.
package com.alibaba.poplayer.trigger;

import android.text.TextUtils;

public class CommonConfigRule {
    /**
     * Whether the page url contains every comma-separated entry of paramContains (for example
     * "from=home,id=3"); an empty rule matches every url, a null url none. The second argument
     * is not used here.
     */
    public static boolean paramContainsCheck(String arg0, Object arg1, String arg2) {
        if (TextUtils.isEmpty(arg2)) {
            return true;
        }
        if (arg0 == null) {
            return false;
        }
        for (String part : arg2.split(",")) {
            String entry = part.trim();
            if (!entry.isEmpty() && !arg0.contains(entry)) {
                return false;
            }
        }
        return true;
    }
}
