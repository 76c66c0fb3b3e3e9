/*
 * The native side of flutter_boost page routing. When Flutter asks to open a native container, the
 * URL parameters become Intent extras and the URL itself is dispatched through the app's Nav
 * router with that Intent.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.aliflutter.utils.ConvertUtils;
import com.alibaba.wireless.nav.Nav;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class FlutterNavRouter implements INativeRouter {
    static {
        ReportUtil.addClassCallTime(-932339345);
        ReportUtil.addClassCallTime(1358642407);
    }

    @Override
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> extras) {
        Bundle bundle = ConvertUtils.mapToBundle(urlParams); // 将 map 转为 Bundle
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The parsed URL decides the destination; the intent only carries the parameters.
        Nav.from(context).to(Uri.parse(url),intent);

    }
}
