/*
 * A navigation filter that takes browser-action intents whose URL carries __native__=true and
 * starts them as a native-page launch instead. cuiFilter rewrites the incoming intent in place and
 * starts it: it adds the original URL as an extra, sets NATIVE_ACTION, this app's package and the
 * new-task flag. doFilter stops the chain when that happens and otherwise passes the intent on.
 * Any exception during the check is logged and treated as not handled.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.ExceptionLogHelper;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.nav.FilterChain;

/**
 * 跳转到Native页面的路由。
 * action形式：com.alibaba.android.roc.native.activity
 */
public class CuiFilter implements Filter {

    public static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    public static String WH_NATIVE = "__native__";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        // Returning here ends the chain, so later filters never see an intent that already
        // launched a native page.
        if (cuiFilter(context, intent, chain)){
            return;
        }
        chain.doFilter(context, intent, chain);
    }

    public boolean cuiFilter(Context context, Intent intent, FilterChain chain){
        try {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.alibaba.android.browser")){
                    String url = intent.getStringExtra("URL");
                    Uri uri = Uri.parse(url);
                    String isNative = uri.getQueryParameter(WH_NATIVE);
                    // Only the exact lowercase string "true" qualifies; values such as "TRUE" or
                    // "1" leave the intent to the rest of the chain.
                    if (!TextUtils.isEmpty(isNative) && "true".equals(isNative)){
                        //Native标识符有值且为true，则检查wh_tpl和wh_pid
                        String wh_tpl = uri.getQueryParameter(WXFilter.WX_TPL);
                        String wh_pid = uri.getQueryParameter(WXFilter.WX_PID);
                        // At least one of the template or page-id parameters must be present; a
                        // URL with __native__=true and only the pid parameter still proceeds,
                        // while one with neither goes the normal browser route.
                        if (TextUtils.isEmpty(wh_tpl) && TextUtils.isEmpty(wh_pid)){
                            return false;
                        }
                        //将url传递出去
                        intent.putExtra(WXFilter.WX_ORIGINAL_URL, url.trim());
                        // setFlags replaces every flag the intent already had with
                        // FLAG_ACTIVITY_NEW_TASK alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(NATIVE_ACTION);
                        // Pinning the package resolves NATIVE_ACTION only within this application.
                        intent.setPackage(AppUtil.getApplication().getPackageName());
                        IntentPackageAdapter.startActivity(context, intent);
                        return true;
                    }
                }
            }
        } catch (Exception e){
            // After logging, the method returns false, so a failing intent continues down the
            // chain instead of being dropped.
            ExceptionLogHelper.logException(e, new StringBuilder("native url filter fail exception:"), "native filter");
        }
        return false;
    }
}
