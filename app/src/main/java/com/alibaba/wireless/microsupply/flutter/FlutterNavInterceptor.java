/*
 * Navigation interceptor under the key flutter that claims URIs flagged for Flutter or Kraken
 * pages and opens them through FlutterNavHelper.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.util.Handler_;

public class FlutterNavInterceptor implements Interceptor {

    static {
        Dog.watch(43, "com.alibaba.wireless:divine_diamond");
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    //新增flutter跳转传入的originUrl
    public static final String S_ORIGIN_URL = "_f_origin_url";

    public FlutterNavInterceptor() {
    }

    @Override
    public boolean intercept(final Context context, final Uri uri, final Intent intent) {
        if (uri == null) {
            return false;
        }

        boolean isFlutter = FlutterNavHelper.isFlutter(uri);
        boolean isKranken = FlutterNavHelper.isKranken(uri);
        boolean isFlutterEnter = FlutterNavHelper.getInstance().isFlutterEnter(uri, intent);
        // All three checks run before any branching. When only an enter filter matches,
        // FlutterManager.init still runs and the method falls through to return false.
        boolean intercept = isFlutter || isKranken || isFlutterEnter;
        if (!intercept) {
            return false;
        }

        FlutterManager.init();
        // un_flutter takes precedence when both flags are set. The page open is posted to Handler_
        // and runs later, while true is returned at once.
        if (isFlutter) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FlutterNavHelper.turnToFlutter(uri);
                }
            });
            return true;
        } else if (isKranken) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FlutterNavHelper.turnToKraken(uri);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "flutter";
    }

    @Override
    public void setConfig(String config) {
    }

}
