/*
 * Keeps a two-way table of UrlMap entries, each pairing a source address with a target address,
 * loaded from the native_capability_map config through SpaceXClient's init and parseConfig.
 * getPluginCategory maps a URL matching a source to that entry's target, and getNativeUrl does the
 * reverse. Both compare addresses after PluginUrlParser.getUrlWithoutSchemaAndQuery and carry the
 * incoming query and fragment over to the result. The class lock guards the list during
 * replacement and during each scan.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.support.SpaceXClient;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CapabilityMgr extends SpaceXClient {


    private List<UrlMap> mUrlMap = new ArrayList<UrlMap>();
    private static CapabilityMgr sInstance = null;
    private CapabilityMgr(){
    }

    public static CapabilityMgr getInstance(){
        if(null == sInstance){
            synchronized (CapabilityMgr.class){

                if(null == sInstance){
                    sInstance = new CapabilityMgr();
                    // The config is registered only on first creation, under the same lock that
                    // guards creation.
                    sInstance.init("com.alibaba.mobile.rap", "native_capability_map");
                }
            }
        }

        return sInstance;
    }

    /**
     * An entry without a source or a target cannot produce a mapping, so parseConfig drops it.
     */
    private boolean checkUrlMap(UrlMap urlMap){
        if(null == urlMap){
            return false;
        }

        if(TextUtils.isEmpty(urlMap.getSource())){
            return false;
        }

        if(TextUtils.isEmpty(urlMap.getTarget())){
            return false;
        }

        return true;
    }

    @Override
    protected void parseConfig(JSON data) {
        super.parseConfig(data);
        if(null == data){
            return;
        }
        List<UrlMap> urlMaps = null;
        try {
            // A parse failure leaves urlMaps null, and the block below then clears the table
            // instead of keeping the old entries.
            urlMaps = JSON.parseArray(data.toJSONString(), UrlMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(null != urlMaps){
            Iterator<UrlMap> iterator = urlMaps.iterator();
            while(iterator.hasNext()){
                UrlMap urlMap = iterator.next();
                if(!checkUrlMap(urlMap)){
                    iterator.remove();
                }
            }
        }

        // Clearing and refilling happen under one lock, so a lookup never sees a half-built list;
        // an empty or invalid config leaves the table empty.
        synchronized (CapabilityMgr.class){
            mUrlMap.clear();
            if(null != urlMaps && urlMaps.size() > 0){
                mUrlMap.addAll(urlMaps);
            }
        }



    }



    /**
     * 根据native页面地址获取进行plugin访问的地址
     */
    public String getPluginCategory(Uri url){
        UrlMap urlMap = mapPlugin(url);
        if(null == urlMap){
            return null;
        }

        // The target becomes the base, and the caller's encoded query and fragment are appended to
        // it.
        String category = urlMap.getTarget();

        String query = PluginUrlParser.appendQuery(category, url.getEncodedQuery());
        return PluginUrlParser.appendFragment(query, url.getEncodedFragment());
    }

    /**
     * 根据plugin地址获取native页面
     */
    public String getNativeUrl(Uri url){
        UrlMap urlMap = mapUrl(url);
        if(null == urlMap){
            return null;
        }

        String source = urlMap.getSource();
        String query = PluginUrlParser.appendQuery(source, url.getEncodedQuery());
        return PluginUrlParser.appendFragment(query, url.getEncodedFragment());
    }

    private UrlMap mapUrl(Uri url){
        if(null == url){
            return null;
        }
        synchronized (CapabilityMgr.class){
            // Entries are scanned in config order, and the first whose stripped target equals the
            // stripped URL wins, so duplicate targets resolve to the earliest entry.
            for(UrlMap urlMap : mUrlMap){
                String target = PluginUrlParser.getUrlWithoutSchemaAndQuery(urlMap.getTarget());
                String realUrl = PluginUrlParser.getUrlWithoutSchemaAndQuery(url.toString());
                if(target.equals(realUrl)){
                    return urlMap;
                }
            }
        }


        return null;
    }

    private UrlMap mapPlugin(Uri url){
        if(null == url){
            return null;
        }
        synchronized (CapabilityMgr.class){
            for(UrlMap urlMap : mUrlMap){
                String source = PluginUrlParser.getUrlWithoutSchemaAndQuery(urlMap.getSource());
                String realUrl = PluginUrlParser.getUrlWithoutSchemaAndQuery(url.toString());
                if(source.equals(realUrl)){
                    return urlMap;
                }
            }
        }


        return null;
    }



}
