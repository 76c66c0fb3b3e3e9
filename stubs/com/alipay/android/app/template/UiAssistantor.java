// Stand-in for the payment SDK's template helper com.alipay.android.app.template.UiAssistantor: opens a
// page's link in whatever on the device shows web pages.
package com.alipay.android.app.template;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class UiAssistantor {
    public static void openWeb(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.w("UiAssistantor", "no activity opens " + url, e);
        }
    }
}
