/*
 * Handles intents whose action starts with "http:", "https:" or "wireless1688:". It builds a URL
 * from the action plus the extras named in "parameterlist". It then either opens that URL directly
 * when "nav_direct" is set, or hands it to NavRouter. Any other action goes unchanged to the next
 * filter in the chain.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.StrSubstitutor;

import com.alibaba.wireless.nav.FilterChain;
import app.nav2.NavRouter;

import java.util.HashMap;

public class NavFilter implements Filter {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        // Read the static hook once, so the support check and the dispatch use the same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent, chain});
            return;
        }
        String action = intent.getAction();
        // The prefix checks are case-sensitive, so an action starting "HTTP:" goes down the chain
        // instead.
        if (action != null && (action.startsWith("http:") || action.startsWith("wireless1688:") || action.startsWith("https:"))) {
            String[] parameterNames = intent.getStringArrayExtra("parameterlist");
            if (parameterNames == null) {
                parameterNames = new String[0];
            }
            if (intent.getExtras() != null) {
                intent.getExtras().keySet();
            }
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(action);
            HashMap<String, String> queryParams = new HashMap<String, String>();
            for (int i = 0; i < parameterNames.length; i++) {
                queryParams.put(parameterNames[i], intent.getStringExtra(parameterNames[i]));
            }
            String url = new StrSubstitutor(queryParams).replace(urlBuffer);

            Uri uri = Uri.parse(url);

            if (uri != null && url != null) {
                // Appends each listed extra whose name has no non-empty value in the query. uri
                // was parsed before this loop, so pairs the loop appends are not seen by later
                // checks, and a name listed twice is appended twice. Example: for a url with no
                // '?' and extra b = "y z", "?b=y%20z" is added, and the next missing name uses '&'
                // because url now contains '?'.
                for (int i = 0; i < parameterNames.length; i++) {
                    if (TextUtils.isEmpty(uri.getQueryParameter(parameterNames[i])) && intent.getStringExtra(parameterNames[i]) != null) {
                        if (url.contains("?")) {
                            url = b_2.e(url, "&").append(parameterNames[i]).append("=").append(Uri.encode(intent.getStringExtra(parameterNames[i]))).toString();
                        } else {
                            url = b_2.e(url, "?").append(parameterNames[i]).append("=").append(Uri.encode(intent.getStringExtra(parameterNames[i]))).toString();
                        }
                    }
                }
            }
            // parseBoolean is true only for "true" in any letter case, so a missing extra routes
            // through NavRouter.
            if(Boolean.parseBoolean(intent.getStringExtra("nav_direct"))){
                if(NavRouter.isUrlWhitelisted(url)) {
                    NavTool.openWithWing(context, url);
                }else{
                    // Clearing the component and selector leaves only the data URL to pick the
                    // target, and dropping the grant flags keeps URI permissions off the intent.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.setData(Uri.parse(url));
                    NavTool.openWithBrowser(context, intent);
                }
            }else {
                NavRouter.create(context).navigate(Uri.parse(url));
            }

        } else {
            chain.doFilter(context, intent, chain);
        }
    }

}
