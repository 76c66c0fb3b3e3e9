/*
 * Filter that treats an intent whose action is an http, https or wireless1688 URL as a navigation
 * request. It fills placeholders in that URL from the extras named in the parameterlist array and
 * appends any of those extras the query still lacks. It then opens the result directly, through
 * Wing or the browser, or routes it through Nav, depending on the nav_direct extra. Any other
 * intent goes on down the chain.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.StrSubstitutor;

import java.util.HashMap;
import java.util.Map;

public class NavFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        String action = intent.getAction();
        if (null != action &&
                (action.startsWith("http:")
                        || action.startsWith("wireless1688:")
                        || action.startsWith("https:"))) {

            // Only the keys listed here are substituted or appended; when the list is missing, the
            // URL passes through unchanged.
            String[] keys = intent.getStringArrayExtra("parameterlist");
            if (keys == null) {
                keys = new String[0];
            }
            if (intent.getExtras() != null) {
                intent.getExtras().keySet();
            }
            StringBuffer url = new StringBuffer().append(action);
            Map<String, String> valueMap = new HashMap<String, String>();

            for (int i = 0; i < keys.length; i++) {
                // A listed key that has no string extra maps to null.
                valueMap.put(keys[i], intent.getStringExtra(keys[i]));
            }

            StrSubstitutor sub = new StrSubstitutor(valueMap);
            String resolvedString = sub.replace(url);

            Uri uri = Uri.parse(resolvedString);

            if (uri != null && resolvedString != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (TextUtils.isEmpty(uri.getQueryParameter(keys[i])) && intent.getStringExtra(keys[i]) != null) {
                        if (resolvedString.contains("?")) {
                            resolvedString += "&" + keys[i] + "=" + Uri.encode(intent.getStringExtra(keys[i]));
                        } else {
                            resolvedString += "?" + keys[i] + "=" + Uri.encode(intent.getStringExtra(keys[i]));
                        }
                    }
                }
            }

            // parseBoolean is true only for "true" in any case, so a missing extra means routing
            // through Nav.
            boolean navDirect = Boolean.parseBoolean(intent.getStringExtra("nav_direct"));

            if (navDirect) {
                // In direct mode, whitelisted URLs open with Wing. Other URLs are set as the
                // intent's data and handed to the browser helper, which receives the intent with
                // its extras.
                if(Nav.isExistInWlist(resolvedString)) {
                    NavTool.openWithWing(context, resolvedString);
                } else {
                    intent.setData(Uri.parse(resolvedString));
                    NavTool.openWithBrowser(context, intent);
                }
            } else {
                Nav.from(context).to(Uri.parse(resolvedString));
            }
        } else {
            chain.doFilter(context, intent, chain);
        }
    }
}
