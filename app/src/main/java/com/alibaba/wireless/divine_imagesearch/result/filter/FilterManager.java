/*
 * Keeps one shared map of image search request parameters, keyed by ImageSearchParam names.
 * initSearchParam must run first for each search, because it clears the map and seeds the image,
 * region, gray and detection entries. Later calls add, overwrite or drop single entries, and any
 * new sort field is also passed to FeedbackManager.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>管理过滤参数</b>
 * </p>
 */
public class FilterManager {
    private static final FilterManager instance = FilterManagerHolder.INSTANCE;
    private final Map<String, String> args = new HashMap<>();

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return instance;
    }

    public void initSearchParam(SearchParamModel model) {
        args.clear();
        // With "base64", picUri is copied into the model's imageBase64 and sent. Otherwise the TFS
        // key is sent, so only one of the two image keys is ever present.
        if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")) {
            model.imageBase64 = model.picUri;
            args.put(ImageSearchParam.IMAGE_BASE64, model.imageBase64);//base64 图片
        } else {
            args.put(ImageSearchParam.IMAGE_ADDRESS, model.TFSkey);//tfs key
        }
        args.put(ImageSearchParam.REGION, model.queryRegion);//原裁剪的图像框
        args.put(ImageSearchParam.IS_GRAY, String.valueOf(Global.isGray()));
        args.put(ImageSearchParam.NEED_YOLOCROP,String.valueOf(model.needYolocrop));//用于控制server是否需要做检测框识别
    }

    public Map<String, String> getSearchParam() {
        return args;
    }

    public String getStringFromSearchParams(String key){
        // An empty or absent key gives "", but a key stored with a null value, such as a null
        // queryRegion, returns null.
        if(!TextUtils.isEmpty(key) && args.containsKey(key)){
            return args.get(key);
        }
        return "";
    }

    public void updateSearchParam(String key, String value) {
        args.put(key, value);
        if (ImageSearchParam.SORT_FIELD.equals(key)) {
            FeedbackManager.setImageImageTab(value);
        }
    }

    public void updateSearchParam(Map<String, String> construct) {
        args.putAll(construct);
        // putAll runs first, so the map already holds the new sort field when FeedbackManager is
        // told.
        if (construct.containsKey(ImageSearchParam.SORT_FIELD)) {
            FeedbackManager.setImageImageTab(construct.get(ImageSearchParam.SORT_FIELD));
        }
    }

    public void removeSearchParam(String key) {
        if (!args.containsKey(key)) {
            return;
        }
        args.remove(key);
    }

    public void clearSearchParam() {
        args.clear();
    }

    private static class FilterManagerHolder {
        private static final FilterManager INSTANCE = new FilterManager();
    }
}
