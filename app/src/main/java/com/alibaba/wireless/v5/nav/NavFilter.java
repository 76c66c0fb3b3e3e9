/*
 * Handles navigation intents whose action is itself an http, https or wireless1688 address by
 * building a target URL and opening it. The action string goes through StrSubstitutor with a map
 * of the extras named in the parameterlist extra. Any listed extra the URL still lacks as a query
 * parameter is then appended. The nav_direct extra decides whether NavTool opens the result
 * directly or Nav routes it; intents with any other action pass down the filter chain.
 */
package com.alibaba.wireless.v5.nav;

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
    @SuppressWarnings("deprecation")
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        String action = intent.getAction();
        String[] parameterList;
        if (action != null && (action.startsWith("http:") || action.startsWith("wireless1688:")||action.startsWith("https:"))) {
            parameterList = intent.getStringArrayExtra("parameterlist");
            // A missing list counts as empty, so both loops are skipped and the action is used
            // unchanged.
            if (parameterList == null) {
                parameterList = new String[0];
            }
            if (intent.getExtras() != null) {
                intent.getExtras().keySet();
            }
            StringBuffer targetUrl = new StringBuffer();
            targetUrl.append(action);
            Map<String,String> map = new HashMap<String,String>();
            for(int i=0;i<parameterList.length;i++){
                map.put(parameterList[i], intent.getStringExtra(parameterList[i]));
            }

            StrSubstitutor sub = new StrSubstitutor(map);
            String target = sub.replace(targetUrl);
            Uri uri = Uri.parse(target);

            if(uri!=null &&target!=null){
                for(int i = 0;i<parameterList.length;i++){
                    if(TextUtils.isEmpty(uri.getQueryParameter(parameterList[i])) && intent.getStringExtra(parameterList[i]) != null){
                        if(target.contains("?")){
                            target = target+"&"+parameterList[i]+"="+Uri.encode(intent.getStringExtra(parameterList[i]));
                        }else{
                            target =target+ "?"+parameterList[i]+"="+Uri.encode(intent.getStringExtra(parameterList[i]));
                        }
                    }
                }
            }
            // parseBoolean is true only for "true" in any case, so a missing extra takes the Nav
            // route.
            boolean navDirect = Boolean.parseBoolean(intent.getStringExtra("nav_direct"));
            if(navDirect){
                //直接打开

                if (Nav.isExistInWlist(target)) {
                    NavTool.openWithWing(context, target);
                } else {
                    intent.setData(Uri.parse(target));
                    NavTool.openWithBrowser(context, intent);
                }
            }else{
                Nav.from(context).to(Uri.parse(target));
            }

        }else{
            filterchain.doFilter(context, intent, filterchain);
        }
    }

}
