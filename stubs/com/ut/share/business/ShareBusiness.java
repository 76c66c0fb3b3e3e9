// Stand-in for the UT share SDK class ShareBusiness: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.business;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;

public class ShareBusiness {
    public static void share(Activity activity, ArrayList<String> arrayList, ShareContent shareContent) {
        Log.d("ShareBusiness", "share: " + String.valueOf(activity) + ", " + String.valueOf(arrayList) + ", " + String.valueOf(shareContent));
    }

    // There is no share target here; the request goes to the log.
    public static void share(Activity activity, ShareContent content) {
        Log.d("ShareBusiness", "share: " + content);
    }
}
