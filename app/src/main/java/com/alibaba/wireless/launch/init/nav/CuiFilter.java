/*
 * Navigation filter that reroutes browser intents whose URL asks for a native page into a native
 * activity inside this app, and otherwise passes the intent down the filter chain. doFilter calls
 * cuiFilter first and continues the chain only when cuiFilter reports that it did not start an
 * activity itself. The incoming intent is changed in place before it is started.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiFilter implements Filter {

    public static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    public static String WH_NATIVE = "__native__";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {

        // A true result means the activity was already started, so the remaining filters are
        // skipped.
        if (cuiFilter(context,intent,chain)) {
            return;
        }

        chain.doFilter(context, intent, chain);
    }


    public boolean cuiFilter(Context context, Intent intent, FilterChain chain) {
        boolean isFound = false;

        try {
            // In degrade mode nothing is rerouted and navigation falls through to the chain.
            if(AliWXConfigManger.getInstance().isDegrade()){
                return false;
            }
            String action = intent.getAction();
            if (action != null && action.equals("com.alibaba.android.browser")) {
                Uri inputUri = Uri.parse(intent.getStringExtra("URL"));
                String native_bool = inputUri.getQueryParameter(WH_NATIVE);
                // Rerouting needs __native__=true plus at least one of the template name or
                // template id parameters; for example, a URL with __native__=true and neither
                // parameter still returns false.
                if(!TextUtils.isEmpty(native_bool) && "true".equals(native_bool)) {
                    String tplName = inputUri.getQueryParameter(WXFilter.WX_TPL);
                    String templateId = inputUri.getQueryParameter(WXFilter.WX_PID);
                    if(!TextUtils.isEmpty(tplName) || !TextUtils.isEmpty(templateId)) {

                        intent.putExtra(WXFilter.WX_ORIGINAL_URL, inputUri.toString().trim());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(CuiFilter.NATIVE_ACTION);

                        // 指明包名
                        String id = AppUtil.getApplication().getPackageName();
                        intent.setPackage(id);
                        context.startActivity(intent);
                        isFound = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and reported as not handled, so doFilter continues the
            // chain.
            Log.e("native filter", "native url filter fail exception:"+e.getMessage());
        }
        return isFound;
    }
}
