/*
 * Handles the newD scene, where caching is turned on by an Orange config flag that is read once.
 * Ids are the offerId query parameters of the urls passed in. Each entry under result.list in a
 * response is marked isPreFetch and stored under its offerItem[0].offerId. Requests are built by
 * SceneMtopUtil.createNewDRequest.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.jarvan4.cache.BrateFenManager;
import com.alibaba.wireless.jarvan4.cache.BrateFenPool;
import com.alibaba.wireless.jarvan4.cache.mtop.SceneMtopUtil;
import com.alibaba.wireless.jarvan4.utils.KeyParseUtil;
import com.alibaba.wireless.net.NetRequest;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewDetailHandler extends DefaultHandler {


    /**
     * Together these fields memoise the flag: the first enableCache call reads the config, and
     * later calls return the stored value for the life of this object.
     */
    boolean hasReadConfig=false;
    boolean enable=false;
    @Override
    public boolean enableCache() {
        if(!hasReadConfig){
            OrangeConfig oConfig=OrangeConfig.getInstance();
            // Only a case-insensitive "true" turns caching on.
            String enbleStr=oConfig.getConfig("android_scene_cache_config","newDetailEnable","false");
            enable=Boolean.parseBoolean(enbleStr);
            hasReadConfig=true;
        }
        return enable;
    }

    @Override
    public String getCacheKey() {
        return "offerId";
    }

    @Override
    public List<String> getFilteredList(Map<String, Object> params) {
        List<String> result=new LinkedList<>();
        // A missing urls key, a value that is not a list, or elements that are not strings all
        // give an empty list rather than null, so needFilter can always iterate the result.
        if(params.containsKey("urls")){
            Object urls=params.get("urls");
            if(urls instanceof List){
                List list=(List)urls;
                for(Object item:list){
                    if(item instanceof String){
                        result.add((String)item);
                    }
                }
            }

        }

        return result;
    }

    @Override
    public boolean needFilter(List<String> list, String idStr) {
        // Returns false at the first url whose offerId is missing from the pool named idStr. A url
        // does not count as missing when no such pool exists, and an empty list returns true.
        for(String urlStr:list){
            Uri uri=Uri.parse(urlStr);
            String offerId=uri.getQueryParameter(getCacheKey());
            BrateFenPool brateFenPool= BrateFenManager.getInstance().getCachePool(idStr);
            if(brateFenPool!=null) {
                if (!brateFenPool.containsCache(offerId)) {
                    return false;
                }
            }

        }
        return true;
    }

    public NetRequest createNetRequest(Map<String, Object> params) {
        return SceneMtopUtil.createNewDRequest(params);
    }

    @Override
    public void attachCache(JSONObject jo, Object params) {
        Object result = KeyParseUtil.getDataWithKeyPath(dataKeyPath(), jo);
        if (result instanceof JSONArray) {
            JSONArray ja = (JSONArray) result;
            // Each entry gets isPreFetch=true before it is cached, so the stored object carries
            // the flag. Entries whose key path does not resolve to a String are flagged but not
            // cached.
            for (int i = 0; i < ja.size(); i++) {
                JSONObject tmpJo = ja.getJSONObject(i);
                tmpJo.put("isPreFetch",true);

                Object cacheket = KeyParseUtil.getDataWithKeyPath(cacheKeyKeyPath(), tmpJo);
                if (cacheket instanceof String) {
                    writeCache((String) cacheket, tmpJo);
                }
            }
        }

    }

    @Override
    public String dataKeyPath() {
        return "result.list";
    }

    @Override
    public String cacheKeyKeyPath() {
        return "offerItem[0].offerId";
    }

    @Override
    public String getScene(){
        return "newD";
    }
}
