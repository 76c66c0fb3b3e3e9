/*
 * Adds or replaces one query parameter on a URL and returns the result as a Uri, rewriting a
 * dotted four-part value first when the URL carries spmIndex.
 */
package com.alibaba.wireless.v5.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class UrlUtil {
    /**
     * An empty param or value returns the parsed original url; the do-while(false) lets each break
     * jump straight to that fallback.
     */
    public static Uri appendUriQuery(String url, String param, String value){
        Uri ret = null;
        do {
            Uri uri = Uri.parse(url);
            if(uri == null)
                break;
            if(TextUtils.isEmpty(value) || TextUtils.isEmpty(param))
                break;
            //用于回流的spmIndex,从url中直接获取
            String spmIndex = uri.getQueryParameter("spmIndex");

            if( !TextUtils.isEmpty(spmIndex) ){
                //若含有回流spmIndex则需修改最后一段,即卡片index
                StringBuilder spmBuffer = new StringBuilder();
                // With spmIndex=7 in the url, value a.b.c.0 becomes a.b.c.7, while a.b.c.3 is
                // kept; a value without exactly four parts is not changed.
                String[] subs = value.split("\\.");
                if(subs.length == 4 ) {
                    //只有满足标准spm规范才可以替换
                    if( "0".equals(subs[3]) )
                        subs[3] = spmIndex;
                    for(int j = 0; j < 4; j++){
                        spmBuffer.append(subs[j]);
                        if(j != 3)
                            spmBuffer.append(".");
                    }
                    value = spmBuffer.toString();
                }
            }
            // A missing or empty param is appended; otherwise the query is rebuilt in name order
            // from getQueryParameterNames, with value for param and only the first value of each
            // other key.
            if( TextUtils.isEmpty(uri.getQueryParameter(param) ) ){
                ret = uri.buildUpon().appendQueryParameter(param, value).build();

            } else {
                //存在相同key的query只能采用重现拼接
                Set<String> queryKey = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String p : queryKey){
                    if(param.equals(p))
                        builder.appendQueryParameter(p, value);
                    else
                        builder.appendQueryParameter(p, uri.getQueryParameter(p));
                }
                ret = builder.build();
            }

        } while (false);
        return ret == null ? Uri.parse(url) : ret;
    }
}
