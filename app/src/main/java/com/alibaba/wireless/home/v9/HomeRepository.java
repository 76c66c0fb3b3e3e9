package com.alibaba.wireless.home.v9;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.v9.network.HomeProtocolRequest;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Layout protocol of the v9 home: the first slide and tab components, with the first tab's page
 * layout. getDataFromCache answers from memory, then the disk cache under MAIN_DATA_CACHE_KEY, then
 * the bundled asset MAIN_DATA_ASSETS_KEY; cached data is used only when validateResponse accepts it.
 * Variants (MroHomeRepository) set their own keys and request.
 */
public class HomeRepository {

    protected static final String TAG = "HomeRepository";

    protected String MAIN_DATA_CACHE_KEY = "v9_home_main_data";
    protected String MAIN_DATA_ASSETS_KEY = "home/v9_main_data.json";

    /** The check that was running when validation failed. */
    protected String errorComponent;
    /** The first tab's page layout, found while checking the tab data. */
    protected String firstTabLayoutProtocal;

    private final ContainerCacheFacade mCache = new ContainerCacheFacade("v9homeDataCache");
    private LayoutProtocolDO mData;

    public static HomeRepository getInstance() {
        return SingletonHolder.instance;
    }

    public LayoutProtocolDO getDataFromCache() {
        if (mData != null) {
            return mData;
        }
        LayoutProtocolDO data = null;
        try {
            Object cached = mCache.getObject(MAIN_DATA_CACHE_KEY);
            if (cached instanceof LayoutProtocolDO) {
                data = (LayoutProtocolDO) cached;
            } else if (cached instanceof String) {
                data = JSON.parseObject((String) cached, LayoutProtocolDO.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "read cache failed: " + e);
        }
        if (data == null || !validateResponse(data)) {
            data = readAsset(MAIN_DATA_ASSETS_KEY);
            if (data != null) {
                validateResponse(data);
            }
        }
        mData = data;
        return data;
    }

    /** The first tab's page layout, as the last valid data carried it (null before any). */
    public String getFirstTabLayoutProtocal() {
        return firstTabLayoutProtocal;
    }

    protected boolean validateResponse(LayoutProtocolDO lpdo) {
        try {
            if (!checkSlideData(lpdo)) return false;
            if (!checkTabData(lpdo)) return false;
        } catch (Exception e) {
            Log.e(TAG, "invalid response at " + errorComponent + ": " + e);
            return false;
        }
        return true;
    }

    protected HomeProtocolRequest getProtocolRequest() {
        return new HomeProtocolRequest();
    }

    /**
     * The tab component stands second and carries the first tab's page layout.
     */
    protected boolean checkTabData(LayoutProtocolDO lpdo) {
        errorComponent = "9.0_home_tab_layout";
        List<CTComponentDO> components = lpdo.getComponents();
        String prefetchPageLayout = components.get(1).getPrefetchPageLayout();
        if (TextUtils.isEmpty(prefetchPageLayout)) {
            return false;
        }
        firstTabLayoutProtocal = prefetchPageLayout;
        return true;
    }

    /**
     * The slide component stands first and carries its data.
     */
    protected boolean checkSlideData(LayoutProtocolDO lpdo) {
        errorComponent = "9.0_home_slide";
        List<CTComponentDO> components = lpdo.getComponents();
        return !TextUtils.isEmpty(components.get(0).getComponentData());
    }

    private static LayoutProtocolDO readAsset(String name) {
        try {
            InputStream is = AppUtil.getApplication().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            return JSON.parseObject(out.toString("UTF-8"), LayoutProtocolDO.class);
        } catch (Exception e) {
            Log.e(TAG, "read asset " + name + " failed: " + e);
            return null;
        }
    }

    private static class SingletonHolder {
        private static HomeRepository instance = new HomeRepository();
    }
}
