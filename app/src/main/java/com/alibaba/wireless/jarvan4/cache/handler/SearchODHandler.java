/*
 * Handles the searchOD scene, whose items are JSON objects with offerId, imageUrl and an optional
 * ratio. createNetRequest preloads each image, pools a state-0 placeholder for each uncached
 * offerId and requests only those ids. attachCache marks requested ids that are absent from the
 * response as state 2, caches each entry that has a model, and preloads its first image. The
 * sourceFrom field links getFilteredList, which sets it, to attachCache, which copies it.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.jarvan4.cache.CacheItem;
import com.alibaba.wireless.jarvan4.cache.BrateFenManager;
import com.alibaba.wireless.jarvan4.cache.BrateFenPool;
import com.alibaba.wireless.jarvan4.cache.mtop.SceneMtopUtil;
import com.alibaba.wireless.jarvan4.cache.utils.ImagePreloadUtils;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchODHandler extends DefaultHandler {
    /**
     * Starts as "search" and holds the last sourceFrom string seen by getFilteredList, so its
     * value depends on the order in which calls reach this instance.
     */
    String sourceFrom="search";
    @Override
    public int cacheSize() {
        return 20;
    }

    @Override
    public boolean enableCache() {
        return true;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public List<String> getFilteredList(Map<String, Object> params) {
        Object items=params.get("items");
        Object from=params.get("sourceFrom");
        if(from instanceof String){
            sourceFrom=(String)from;
        }

        if(items instanceof List){
            List list=(List)items;
            // An empty list, a first element that is not a JSONObject, or an items value that is
            // not a list all give null, and needFilter treats null as already cached.
            if(list.isEmpty()){
                return null;
            }
            // Only the first element is checked, so every element must be a JSONObject.
            if(list.get(0) instanceof JSONObject){
                return processJsonList((List<JSONObject>)list);
            }
        }
        return null;
    }

    private List<String> processJsonList(List<JSONObject> list){
        List<String> result=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            result.add(list.get(i).getString("offerId"));
        }

        return result;
    }
    @Override
    public boolean needFilter(List<String> list, String idStr) {
        // Looks ids up in this scene's pool and returns false at the first offerId that has no
        // item.
        if(list==null){
            return true;
        }
        for (String id:list) {
            CacheItem cacheItem = BrateFenManager.getInstance().getCachePool(getScene()).getCacheItem(id);
            if(cacheItem==null){
                return false;
            }
        }
        return true;
    }

    @Override
    public NetRequest createNetRequest(Map<String, Object> params) {
        List unCachedOfferId = new ArrayList<>();
        Object items=params.get("items");
        if(items instanceof List){
            List list=(List)items;
            if(list.isEmpty()){
                return null;
            }
            if(list.get(0) instanceof JSONObject){
                // Every item is processed, even when it is already cached: its image is preloaded
                // and its decideUrl, originUrl and ratio are refreshed.
                for(int i=0;i<list.size();i++){


                    JSONObject jo=(JSONObject)list.get(i);

                    String offerId=jo.getString("offerId");
                    String url=jo.getString("imageUrl");
                    // A missing ratio defaults to 1.0; for example, {offerId:"7", imageUrl:u}
                    // preloads u at ratio 1.0.
                    double ratio=jo.getDouble("ratio")!=null?jo.getDouble("ratio"):1.0f;
                    String tmpUrl= ImagePreloadUtils.preloadImage(url,ratio);

                    BrateFenPool brateFenPool=BrateFenManager.getInstance().getCachePool(getScene());
                    CacheItem cacheItem = brateFenPool.getCacheItem(offerId);

                    // Uncached ids get a placeholder in state 0 before the request is sent, so
                    // they are already in the pool while the request is pending.
                    if(cacheItem==null){
                        unCachedOfferId.add(offerId);
                        cacheItem=new CacheItem(offerId);
                        cacheItem.setExpiredTime(cacheValidTime());
                        brateFenPool.setCache(offerId,cacheItem);

                        cacheItem.setState(0);
                    }
                    cacheItem.decideUrl=tmpUrl;
                    cacheItem.originUrl=url;
                    cacheItem.ratio=ratio;
                }

                // When every id was already pooled, no request is made and null is returned.
                if(unCachedOfferId.size()==0) {
                    return null;
                }
                // The caller's map is changed in place: for ids 1, 2 and 3 with 2 already pooled,
                // items becomes [1, 3].
                params.put("items",unCachedOfferId);
                return SceneMtopUtil.createSearchODRequest(params);
            }
            return null;
        }
        // A missing items value, or one that is not a list, reaches the request builder unchanged.
        return SceneMtopUtil.createSearchODRequest(params);
    }

    @Override
    public void attachCache(JSONObject jo, Object params) {
        // Requested ids that have no key in the response get sourceFrom and state 2, but only if
        // their placeholder is still pooled.
        List<String> ids=filterOfferId(params);
        for(String id:ids){
            if(!jo.containsKey(id)){
                CacheItem cacheItem=BrateFenManager.getInstance().getCachePool(getScene()).getCacheItem(id);
                if(cacheItem!=null){
                    cacheItem.sourceFrom=sourceFrom;
                    cacheItem.setState(2);
                }
            }
        }
        Set<Map.Entry<String,Object>> entrys=jo.entrySet();
        for(Map.Entry<String,Object> entry:entrys){
            // Only object values with a model key are cached, and only the model object is stored,
            // under the entry key.
            if(entry.getValue() instanceof JSONObject){
                if(((JSONObject) entry.getValue()).containsKey("model")){
                    writeCache(entry.getKey(),(((JSONObject) entry.getValue()).getJSONObject("model")));
                    preloadFirstImage(entry.getKey());
                }

            }
        }
    }

    private void preloadFirstImage(String offerId){
        try{
            BrateFenPool brateFenPool=BrateFenManager.getInstance().getCachePool(getScene());
            CacheItem cacheItem=brateFenPool!=null?brateFenPool.getCache(offerId):null;
            // Runs only for cached items whose decideUrl is empty and whose data is a JSONObject.
            // The url is read from
            // layoutProtocol.components[0].componentData.data.offerImgList[0], where componentData
            // is a JSON string.
            if(cacheItem!=null && TextUtils.isEmpty(cacheItem.decideUrl) && cacheItem.getData() instanceof JSONObject){

                JSONObject data =  (JSONObject)(cacheItem.getData());
                JSONObject item = ((JSONObject) (data.getJSONObject("layoutProtocol").
                        getJSONArray("components").get(0)));
                JSONObject offerCard = JSON.parseObject((String)item.
                        get("componentData")).getJSONObject("data");
                String firstUrl= (String) offerCard.getJSONArray("offerImgList").get(0);

               ImageService is =  ServiceManager.get(ImageService.class);
               if(is!=null && is instanceof ImageServiceSupportByFresco ){
                   int iScreenWidth = DisplayUtil.getScreenWidth();
                   ImageServiceSupportByFresco im = (ImageServiceSupportByFresco) is;
                   boolean  isWLImg = offerCard.getBoolean("iswlImage")!=null?offerCard.getBoolean("iswlImage"):false;
                   // The target height is the screen width when iswlImage is true and four thirds
                   // of it otherwise; a width of 1080 gives 1080 or 1440.
                   String bUrl =  im.optimizeUrl(firstUrl,iScreenWidth, isWLImg? iScreenWidth: iScreenWidth * 4 / 3,new ImageView(AppUtil.getApplication().getApplicationContext()));
                   if (!TextUtils.isEmpty(bUrl)) {
                       bUrl = HttpsUtil.fixHttpsScheme(bUrl);
                       ArrayList<String> preImg = new ArrayList<>();
                       preImg.add(bUrl);
                       Phenix.instance().preload("common", preImg).fetch();
                   }
               }
            }
        }catch (Exception e){
            // Any failure along the nested path, such as a missing key or an index out of range,
            // is only logged, so preload errors do not affect caching.
            e.printStackTrace();
        }
    }

    private List<String> filterOfferId(Object params){
        List<String> result=new ArrayList<>();
        // Anything that is not a HashMap gives an empty list. A HashMap must hold a JSONObject
        // under "params", and String.valueOf turns a numeric id such as 123 into the response key
        // "123".
        if (params instanceof HashMap) {
            HashMap<String, JSONObject> p = (HashMap<String, JSONObject>) params;
            JSONObject mtopParams = p.get("params");
            Object idObj = mtopParams.get("offerIds");
            if (idObj instanceof List) {
                List ids = (List) idObj;

                for (Object id : ids) {
                    result.add(String.valueOf(id));
                }
            }
        }
        return result;
    }

    @Override
    public String dataKeyPath() {
        return null;
    }

    @Override
    public String cacheKeyKeyPath() {
        return null;
    }

    @Override
    public String getScene() {
        return "searchOD";
    }
}
