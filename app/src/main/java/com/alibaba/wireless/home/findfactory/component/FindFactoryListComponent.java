/*
 * Loads the factory list and falls back on stored data when the network is skipped or returns
 * nothing. loadListData and onNoData use the same fallback order: first the BackupStore entry
 * under getCacheKey, then a bundled JSON asset. Only onNoData posts a NO_DATA event when both are
 * missing. onLoadData writes back to BackupStore the first load that leaves the pager holding
 * items, so later fallbacks can replay it.
 */
package com.alibaba.wireless.home.findfactory.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.io.IOException;

public class FindFactoryListComponent extends CTPagingListComponent {

    /**
     * Set once a page has been queued for caching and never reset, so each instance writes to
     * BackupStore at most once.
     */
    private boolean hasCacheListData;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FindFactoryListComponent(Context context) {
        super(context);
    }

    @Override
    public void loadListData() {
        // When requestFromNet is false the network is skipped. If neither the cache nor the asset
        // yields data, nothing loads and no event is posted.
        if (HomeDataBindingManager.requestFromNet) {
            super.loadListData();
        } else {
            final Object object = BackupStore.getInstance().getCache(getCacheKey());
            if (object != null) {
                super.onLoadData(object, true);
            } else {
                ListComponentData emptyListComponentData = getEmptyDataFromAsset();
                if (emptyListComponentData != null) {
                    super.onLoadData(emptyListComponentData, true);
                }
            }
        }
    }

    @Override
    protected void onLoadData(final Object data) {
        final String key = getCacheKey();
        super.onLoadData(data);
        //只有第一页的时候才缓存数据
        if(!TextUtils.isEmpty(key) && mPaging != null && mPaging.getCurrentItemNum() != 0 && !hasCacheListData){
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    BackupStore.getInstance().putCache(key, data);
                }
            });
            // Set on this thread right after queueing, so a later page cannot queue a second
            // write.
            hasCacheListData = true;
        }

    }

    @Override
    protected void onNoData() {
        final String cacheKey = getCacheKey();
        // With no key there is no cache to read, so NO_DATA goes out at once when an event bus
        // exists.
        if (TextUtils.isEmpty(cacheKey)) {
            if (null != mEventBus) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            return;
        }

        final Object object = BackupStore.getInstance().getCache(cacheKey);
        if (object != null) {
            super.onLoadData(object, true);
        } else {
            ListComponentData emptyListComponentData = getEmptyDataFromAsset();
            if (emptyListComponentData != null) {
                super.onLoadData(emptyListComponentData, true);
            } else {
                if (null != mEventBus) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
        }
    }

    @Override
    protected void onLoadDataEmpty() {
        onNoData();
    }

    /**
     * The key is API_NAME + VERSION + cid + params text. For example, cid "12" with params {"a":1}
     * gives API_NAME + VERSION + "12{"a":1}". The domain model must be a ListModelSupport and cid
     * a String, or a cast throws.
     */
    protected String getCacheKey() {
        final MtopApi api = ((ListModelSupport) getDomainModel()).getApi();
        String cid = (String)api.get("cid");
        if (TextUtils.isEmpty(cid)) {
            cid = "";
        }
        Object params = api.get("params");
        String paramsStr;
        if (params instanceof JSONObject) {
            paramsStr = JSON.toJSONString(params);
        } else {
            // A null params renders as "null", so the key is empty only when cid is empty and
            // params renders as an empty string.
            paramsStr = String.valueOf(params);
        }
        String paramsMd5 = cid + paramsStr;
        if (TextUtils.isEmpty(paramsMd5)) {
            return "";
        }
        return api.API_NAME + api.VERSION + paramsMd5;
    }

    /**
     * Returns null on an IOException, and both callers then treat the asset as absent.
     */
    protected ListComponentData getEmptyDataFromAsset(){
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            return JSON.parseObject(IOUtils.readFromInputStream(assets.open("home/find_factory_empty_list_data_asset.json")), ListComponentData.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
