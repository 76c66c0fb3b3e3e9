/*
 * Drives the ad area of search results. initAd sends one ad request as a JSON string. The request
 * carries the keyword, the place "search", the app version, the last known city and the device
 * identifiers. When the response arrives, the common ad component is loaded with the same keyword
 * if the response has a common ad. The nested shop card is shown and filled if the response has a
 * star ad with a company name. A diagnostic path set through setdPath is attached to the common ad
 * when it loads.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.SearchGetAdvDataResponseData;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvCommon;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvShop;
import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V6SearchAdvView extends AlibabaViewStub {
    /**
     * Both child views are bound in onCreateInflateView, and the response callback uses them
     * directly.
     */
    private AliPublicAd searchAd = null;
    private V6SearchAdvShopView shopView;
    private DPath dPath;


    public V6SearchAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_adv_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        searchAd = (AliPublicAd) findViewByID(R.id.v6_search_result_ad);
        shopView = (V6SearchAdvShopView) findViewByID(R.id.v6_search_adv_shop_view);
    }

    public void initAd(String keyWord) {
        requestData(keyWord);
    }

    /**
     * The keyword and the diagnostic path are given to the ad component before initAd starts its
     * load. Without a path, the load runs untracked.
     */
    private void loadAdv(String keyWord) {
        searchAd.setKeyWord(keyWord);
        if (dPath != null) {
            searchAd.initDPath(SearchDiagnose.PATH_AD, dPath);
        }
        searchAd.initAd();
    }

    /**
     * The previously held path is cancelled before it is replaced, so only the latest path stays
     * open.
     */
    public void setdPath(DPath dPath) {
        DiagnoseMonitor.cancelPath(this.dPath);
        this.dPath = dPath;
    }

    private void requestData(final String nameStr) {
        String params = getParams(nameStr);
        V5RequestApi.requestSearchAdv(params, new V5RequestListener<SearchGetAdvDataResponseData>() {
            @Override
            public void onUIDataArrive(Object sender, SearchGetAdvDataResponseData data) {
                // The two ads are handled independently: either, both or neither may show. A null
                // response shows nothing, and nothing here ever hides a view shown earlier.
                if (data != null) {
                    V6SearchAdvCommon commonAdvData = data.common_adv;
                    V6SearchAdvShop shopAdvData = data.star_adv;
                    if (commonAdvData != null) {
                        // Only the presence of the common ad is checked. Its content is not passed
                        // on, and the component loads its own data from the keyword.
                        loadAdv(nameStr);
                    }
                    if (shopAdvData != null && !TextUtils.isEmpty(shopAdvData.company)) {
                        shopView.setVisibility(View.VISIBLE);
                        shopView.setData(shopAdvData);
                    }
                }
            }

            @Override
            public void onUIProgress(Object sender, String keyToken, int progress, int total) {

            }
        });
    }

    /**
     * Builds the request body: a scene part with the keyword and place, and a system part with app
     * and device details. Both are serialized together by fastjson.
     */
    private String getParams(String keyWord) {
        AdSceneParameter scene = new AdSceneParameter();
        scene.setKeyword(keyWord);
        scene.setPlace("search");

        LocateInfo lastLocation = LocateManager.getLastLocation();

        AdSysParamter sysParamNew = new AdSysParamter();
        sysParamNew.setAppver(AliBaseApplication.getInstance().getV5Version());
        sysParamNew.setCity(lastLocation.getCity());
        sysParamNew.setImei(AliConfig.getOsImei());
        sysParamNew.setImsi(AliConfig.getOsImsi());
        sysParamNew.setOsVer(AliConfig.getOsVersion());
        sysParamNew.setTtid("");
        sysParamNew.setUserId("");

        AdRequestParameter advRequest = new AdRequestParameter();
        advRequest.setScene(scene);
        advRequest.setSys(sysParamNew);

        return JSONObject.toJSONString(advRequest);
    }
}
