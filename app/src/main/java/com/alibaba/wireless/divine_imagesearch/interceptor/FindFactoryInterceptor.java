/*
 * A navigation interceptor that catches exactly one URL, matching both host and path, and opens
 * the image-search capture screen in mode capture_type 1 instead of the normal target. Every other
 * URI is left to other handlers by returning false.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.nav.Interceptor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FindFactoryInterceptor implements Interceptor {

    public static final String HOST_IMAGE_SEARCH = "imagesearch.shop.example";

    public static final String PATH_FIND_FACTORY = "/factory/find/index.htm";

    static {
        ReportUtil.addClassCallTime(215005354);
        ReportUtil.addClassCallTime(-47662903);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (HOST_IMAGE_SEARCH.equals(uri.getHost())
                && PATH_FIND_FACTORY.equals(uri.getPath())) {
            // setFlags replaces any flags already on the intent; NEW_TASK lets startActivity work
            // when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, SearchImageCaptureActivity.class);
            intent.putExtra("capture_type", 1);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "find_factory";
    }

    @Override
    public void setConfig(String s) {

    }
}
