package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;

public class PluginAirUrlMgr {
    private static PluginAirUrlMgr sInstance = null;
    private JSONArray mUrls;
    /**
     * Shared lock guarding writes to mUrls and the prefix scan.
     */
    private static byte[] mLock = new byte[]{};

    private PluginAirUrlMgr(){
    }

    public static PluginAirUrlMgr getInstance(){
        if(null == sInstance){
            synchronized (PluginAirUrlMgr.class){
                if(null == sInstance){
                    sInstance = new PluginAirUrlMgr();
                }
            }
        }

        return sInstance;
    }


    public String parsePlugin(Uri uri){
        if(null == mUrls || mUrls.size() == 0){
            return null;
        }

        String url = uri.toString();
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Lowercasing happens before the scheme check, so an uppercase scheme also passes, and the
        // plugin name and path come out lowercase. The query and fragment are read from the
        // original uri and keep their case.
        url = url.toLowerCase();
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            return null;
        }

        url = PluginUrlParser.getUrlWithoutSchemaAndQuery(url);

        if(TextUtils.isEmpty(url)){
            return null;
        }

        String prefixUrl = findPluginPrefixUrl(url);
        if(TextUtils.isEmpty(prefixUrl)){
            return null;
        }
        // The part after the matched prefix holds the plugin name and its page path.
        String otherUrl = url.substring(prefixUrl.length());

        String[] pluginInfo = splitPluginInfo(otherUrl);
        if(null == pluginInfo){
            return null;
        }

        String pluginName = pluginInfo[0];
        String pluginUrlPath = pluginInfo[1];

        // Strips from the last dot of the last path segment, for example "/detail/index.html"
        // becomes "/detail/index". pluginUrlPath starts with "/", so pos > 0 whenever a dot exists.
        int pos = pluginUrlPath.lastIndexOf(".");
        if(pos > 0 && pos > pluginUrlPath.lastIndexOf("/")){
            pluginUrlPath = pluginUrlPath.substring(0, pos);
        }


        String rapUrl = "rap://openplugin/"+ pluginName + pluginUrlPath;
        String query = PluginUrlParser.appendQuery(rapUrl, uri.getEncodedQuery());
        return PluginUrlParser.appendFragment(query, uri.getEncodedFragment());
    }

    private String[] splitPluginInfo(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        url = url.toLowerCase();

        // Removes at most 20 leading slashes. A remainder that is then empty or has no further
        // slash, such as "shop", yields null because a page path is required.
        int limit = 20;
        int i = 0;
        while(i++ < limit && url.startsWith("/")){
            url = url.substring(1);
        }

        if("".equals(url) || !url.contains("/")){
            return null;
        }
        int pos = url.indexOf("/");
        String pluginName = url.substring(0, pos);
        String pluginUrlPath = url.substring(pos);
        return new String[]{pluginName, pluginUrlPath};
    }

    private String findPluginPrefixUrl(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        synchronized (mLock){
            // Each prefix is stripped the same way as the URL and tested in array order, so the
            // first matching prefix wins; null or empty entries are skipped.
            for(Object urlObject : mUrls){
                if(null == urlObject){
                    continue;
                }
                String urlPrefix = urlObject.toString();
                if(TextUtils.isEmpty(urlPrefix)){
                    continue;
                }
                urlPrefix = PluginUrlParser.getUrlWithoutSchemaAndQuery(urlPrefix);
                if(url.startsWith(urlPrefix)){
                    return urlPrefix;
                }
            }
        }

        return null;
    }



    protected void parseConfig(JSON data) {
        if(null == data){
            return;
        }
        // Anything other than a JSONArray is ignored, and the previous list stays in place.
        if(!(data instanceof JSONArray)){
            return;
        }

        synchronized (mLock){
            mUrls = (JSONArray)data;
        }



    }
}
