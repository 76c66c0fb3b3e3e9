/*
 * Gives the home data repository this variant's own cache and asset keys and its own protocol
 * request API. It also checks each layout response before the base repository accepts it.
 * validateResponse runs the slide check, which always passes here, and then the tab check. Any
 * exception thrown during the checks is logged with the last component label and makes the
 * response invalid.
 */
package com.alibaba.wireless.home.mro;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.HomeProtocolRequest;

import java.util.List;

public class MroHomeRepository extends HomeRepository {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MroHomeRepository() {
        // These overwrite the inherited cache key and bundled asset path with values for this
        // variant.
        this.MAIN_DATA_CACHE_KEY = "v9_home_main_data_mro";
        this.MAIN_DATA_ASSETS_KEY = "home/v9_main_data_mro.json";
    }

    @Override
    protected boolean validateResponse(LayoutProtocolDO lpdo) {
        try {
            // Because checkSlideData always returns true, the outcome depends only on checkTabData
            // or on an exception.
            if (!checkSlideData(lpdo)) return false;
            if (!checkTabData(lpdo)) return false;
        } catch (Exception e) {
            // errorComponent holds the label set by the last check that started, so a failure
            // inside checkTabData is logged under that check's label.
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("errorRequest", errorComponent);
            array.add(object);
            Log.e(TAG, array.toJSONString());
            return false;
        }
        return true;
    }

    @Override
    protected HomeProtocolRequest getProtocolRequest() {
        HomeProtocolRequest request = new HomeProtocolRequest();
        request.setAPI_NAME("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols");
        return request;
    }

    @Override
    protected boolean checkTabData(LayoutProtocolDO lpdo) {
        errorComponent = "9.0_home_tab_layout";
        boolean flag = true;
        List<CTComponentDO> components = lpdo.getComponents();
        // Reads the component at index 1. If there are fewer than two components, or the parsed
        // data lacks categoryConfig, list or items, an exception is thrown and validateResponse
        // returns false.
        CTComponentDO ctcdo = components.get(1);
        String prefetchPageLayout = ctcdo.getPrefetchPageLayout();
        CategoryComponentResponse response = JSON.parseObject(ctcdo.getComponentData(), CategoryComponentResponse.class);
        // Each check only clears the flag and does not return early, so all checks run. For
        // example, three items with a non-empty layout "x" give false but still store "x".
        if (response.categoryConfig.list.items.size() < 4) {
            flag = false;
        }
        if (TextUtils.isEmpty(prefetchPageLayout)) {
            flag = false;
        } else {
            firstTabLayoutProtocal = prefetchPageLayout;
        }
        for (V9TabItem item : response.categoryConfig.list.items) {
            // A null title throws here and makes the response invalid; a tab with this title also
            // needs a non-empty url.
            if (item.title.equals("首页")) {
                if (TextUtils.isEmpty(item.url)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    protected boolean checkSlideData(LayoutProtocolDO lpdo) {
        return true;
    }
}
