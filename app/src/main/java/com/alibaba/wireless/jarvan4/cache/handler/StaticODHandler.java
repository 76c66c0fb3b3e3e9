/*
 * Configures the static offer-detail cache scene, keyed by offerId, by overriding DefaultHandler's
 * settings, filter rules and request builder. When a prefetched result arrives, attachCache takes
 * the "model" object, flags it as prefetched and stores it under its tempModel.offerId. It then
 * warms the image cache with the first offer image, read back from that stored entry. needFilter
 * reports whether every requested offerId is already in the scene's pool.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.jarvan4.cache.CacheItem;
import com.alibaba.wireless.jarvan4.cache.BrateFenManager;
import com.alibaba.wireless.jarvan4.cache.BrateFenPool;
import com.alibaba.wireless.jarvan4.cache.abtest.od.ODCacheABConfig;
import com.alibaba.wireless.jarvan4.cache.mtop.SceneMtopUtil;
import com.alibaba.wireless.jarvan4.utils.KeyParseUtil;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StaticODHandler extends DefaultHandler{

    boolean hasReadConfig = false;
    boolean enable = false;

    @Override
    public boolean enableCache() {
        return ODCacheABConfig.isEnableCache();
    }

    @Override
    public int cacheSize() {
        return 10;
    }

    @Override
    public String dataKeyPath() {
        return "model";
    }

    @Override
    public String cacheKeyKeyPath() {
        return "tempModel.offerId";
    }


    @Override
    public List<String> getFilteredList(Map<String, Object> params) {
        // Always holds exactly one entry, the offerId from params; if params has none the entry is
        // null, and a non-String value makes the cast throw.
        List<String> filterList = new LinkedList<>();
        filterList.add((String) params.get("offerId"));
        return filterList;
    }

    @Override
    public String getCacheKey() {
        return "offerId";
    }

    @Override
    public boolean needFilter(List<String> filteredList, String scene) {
        // filter only when every key is already cached
        for (String filterKey:filteredList){
            // A null pool does not stop the loop, so with no pool for the scene, or an empty list,
            // the method returns true.
            BrateFenPool brateFenPool = BrateFenManager.getInstance().getCachePool(scene);
            if (brateFenPool!=null&&!brateFenPool.containsCache(filterKey)){
                return false;
            }
        }
        return true;
    }

    @Override
    public String getScene() {
        return "staticOD";
    }

    @Override
    public void attachCache(JSONObject result, Object returnModel) {
        Object model = KeyParseUtil.getDataWithKeyPath(dataKeyPath(),result);
        if (model instanceof JSONObject){
            JSONObject jsonObject = (JSONObject)model;
            // The flag is set before writeCache, so the object handed to the cache already carries
            // it.
            jsonObject.put("isPreFetch", true);
            Object key = KeyParseUtil.getDataWithKeyPath(cacheKeyKeyPath(),jsonObject);
            if (key instanceof String){
                String uniqueKey = (String)key;
                // writeCache must run first, because preloadFirstImage reads the entry back from
                // the scene pool and does nothing if it is missing; a non-String or absent offerId
                // skips both steps.
                writeCache(uniqueKey,jsonObject);
                preloadFirstImage(uniqueKey);
            }
        }
    }

    private void preloadFirstImage(String uniqueKey) {
        try {
            BrateFenPool brateFenPool = BrateFenManager.getInstance().getCachePool(getScene());
            CacheItem cacheItem = null;
            if (brateFenPool!=null){
                cacheItem = brateFenPool.getCache(uniqueKey);
            }
            // Runs only for entries with no decideUrl whose data is a JSONObject.
            if (cacheItem!=null&&TextUtils.isEmpty(cacheItem.decideUrl)&&cacheItem.getData() instanceof JSONObject){
                JSONObject cacheData = (JSONObject)cacheItem.getData();
                // The chain expects components[0].componentData to be a JSON string holding
                // data.offerImgList with at least one URL; any missing or empty piece throws and
                // lands in the catch below, leaving the cached entry in place.
                JSONArray componentList = cacheData.getJSONObject("layoutProtocol").getJSONArray("components");

                JSONObject component = (JSONObject)componentList.get(0);

                JSONObject componentData = JSON.parseObject((String) component.get("componentData"));
                JSONObject data = componentData.getJSONObject("data");
                String firstImageUrl = (String) data.getJSONArray("offerImgList").get(0);

                ImageService imageService = ServiceManager.get(ImageService.class);

                if (imageService instanceof ImageServiceSupportByFresco){
                    ImageServiceSupportByFresco imageServiceSupportByFresco = (ImageServiceSupportByFresco)imageService;
                    int width = DisplayUtil.getScreenWidth();
                    // square for white-background images, otherwise 3:4
                    int height = (data.getBoolean("iswlImage") != null ? data.getBoolean("iswlImage") : false) ? width : width * 4 / 3;

                    // This ImageView is only passed to optimizeUrl alongside the target size.
                    ImageView imageView = new ImageView(AppUtil.getApplication().getApplicationContext());

                    String imageUrl = imageServiceSupportByFresco.optimizeUrl(firstImageUrl, width, height, imageView);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        firstImageUrl = HttpsUtil.fixHttpsScheme(imageUrl);
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(firstImageUrl);
                        // No completion listener is attached, so whether this preload succeeds is
                        // not tracked anywhere.
                        Phenix.instance().preload("common",imageList).fetch();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetRequest createNetRequest(Map<String, Object> params) {
        return SceneMtopUtil.createStaticODRequest(params);
    }


}
