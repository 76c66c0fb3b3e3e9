/*
 * Runs the search result screen. It reads the keyword, search type and filter extras from the
 * launching Intent into fields and a SearchFilterModel, then configures a SearchResultView with
 * them and with tab items from SearchFragmentMang. Each onCreate or onNewIntent pass runs inside a
 * diagnose path: the previous path is cancelled, a new one is obtained, phases are started on it,
 * and it is marked successful at the end. A SearchCollectAction registered with DiagnoseMonitor
 * keeps the latest filter model and parameters, so diagnose collection reports the current search.
 * AppMonitor timers start in onCreate, and the onCreateInitTime timer ends in onResume.
 */
package com.alibaba.wireless.v5.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.search.manger.SearchFragmentMang;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.view.SearchInputView;
import com.alibaba.wireless.v5.search.view.SearchResultView;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Properties;

public class SearchResultActivity extends SearchBaseActivity implements DiagnoseKey {
    private SearchResultView resultView = null;
    private SearchFilterModel filterModel;
    private int searchType;
    private String keyword;
    private String verticalProductFlag;
    private String originalCountry;
    private SearchFragmentMang searchFragmentMang;
    /**
     * Current diagnose path; replaced on every onCreate and onNewIntent, with the previous one
     * cancelled first.
     */
    private DPath dPath;
    /**
     * Registered once in onCreate; each init call overwrites its model and parameters so later
     * collections describe the newest intent.
     */
    private SearchCollectAction searchCollectAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before init, which writes the filter model and parameters into it; until then
        // its model is null and collectDiagnoseInfo leaves out filterModel.
        searchCollectAction = new SearchCollectAction(null);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(searchCollectAction);
        DiagnoseMonitor.cancelPath(dPath);

        dPath = DiagnoseMonitor.instance().getDPath("path_activity", "page_activity",
                "module_search");

        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate");

        // Runs only after dPath is assigned, because init starts "phase_handleintent" on it; it
        // also fills keyword, verticalProductFlag and searchType, which the next lines read.
        init(getIntent());

        searchFragmentMang = new SearchFragmentMang(getBaseContext());
        searchFragmentMang.addParams(keyword, verticalProductFlag, searchType);
        searchFragmentMang.addSearchTag();
        /*******************性能统计start********************/
        if (filterModel != null) {
            // Search type 0 uses the SearchOfferResultActivity stat names and 1 uses
            // SearchCompanyResultActivity; any other type starts no timers.
            if (searchType == 0) {
                AppMonitor.Stat.begin("SearchOfferResultActivity",
                        "EnterTime", "totalTime");
                AppMonitor.Stat.begin("SearchOfferResultActivity",
                        "EnterTime",
                        "onCreateInitTime");
            } else if (1 == searchType) {
                AppMonitor.Stat.begin("SearchCompanyResultActivity",
                        "EnterTime", "totalTime");
                AppMonitor.Stat.begin("SearchCompanyResultActivity",
                        "EnterTime",
                        "onCreateInitTime");
            }
        }
        /*******************性能统计end********************/

        resultView = new SearchResultView(this, dPath);
        setContentView(resultView);
        // Tab items come from searchFragmentMang only after addParams and addSearchTag have run
        // with this intent's values.
        resultView.setTabPagerItems(searchFragmentMang.getData());
        resultView.setSearchType(searchType);
        resultView.setVerticalProductFlag(verticalProductFlag);
        resultView.setKeyword(keyword);
        resultView.setVisibility(View.VISIBLE);
        resultView.resetWormView();
        resultView.loadDetailFilterData(filterModel);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Reached only after every setup step above has completed.
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The existing resultView is reused here rather than rebuilt; only the diagnose path is
        // replaced, under the name "path_newintent".
        DiagnoseMonitor.cancelPath(dPath);

        dPath = DiagnoseMonitor.instance().getDPath("path_newintent", "page_activity",
                "module_search");

        DiagnoseMonitor.instance().startPhase(dPath, "phase_onnewintent");

        // init builds a fresh SearchFilterModel, so a filter missing from the new intent falls
        // back to its default instead of keeping the previous value.
        init(intent);
        resultView.loadDetailFilterData(filterModel);
        resultView.resetWormView();
        resultView.setTitle(keyword);

        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends the onCreateInitTime timer started in onCreate under the same names; the totalTime
        // timer is not ended here.
        if (filterModel != null) {
            if (searchType == 0) {
                AppMonitor.Stat.end("SearchOfferResultActivity",
                        "EnterTime",
                        "onCreateInitTime");
            } else if (1 == searchType) {
                AppMonitor.Stat.end("SearchCompanyResultActivity",
                        "EnterTime",
                        "onCreateInitTime");
            }
        }
    }

    /**
     * Parses numeric extras with fallbacks when they are missing or malformed: prices 0, type 0,
     * category -1, trade 0. It then stores the results in fields, the filter model and the collect
     * action, and records them on the current diagnose path.
     */
    private void init(Intent intent) {

        filterModel = new SearchFilterModel();
        String verticalProductFlag = intent.getStringExtra("verticalProductFlag");
        String originalCountry = intent.getStringExtra("originalCountry");
        String city = intent.getStringExtra("city");
        String prvince = intent.getStringExtra("province");
        String featrue = intent.getStringExtra("feature");
        String featrueLable = intent.getStringExtra("featureLable");

        String priceHStr = intent.getStringExtra("priceH");
        String priceLStr = intent.getStringExtra("priceL");

        // Example: a priceH of "12.5" becomes 12.5f, while "abc" is logged and leaves 0.
        float priceH = 0;
        float priceL = 0;

        if (!TextUtils.isEmpty(priceHStr)) {
            try {
                priceH = Float.valueOf(priceHStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }
        if (!TextUtils.isEmpty(priceLStr)) {
            try {
                priceL = Float.valueOf(priceLStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }
        String typeStr = intent.getStringExtra("type");
        String sale = intent.getStringExtra("sale");
        String saleLable = intent.getStringExtra("saleLable");
        String categoryStr = intent.getStringExtra("category");
        String categoryLabale = intent.getStringExtra("categoryLable");
        String tags = intent.getStringExtra("tags");
        String tradeStr = intent.getStringExtra("trade");
        int type = 0;
        // -1 is kept when the category extra is absent or not a number.
        long category = -1;
        int trade = 0;
        // An unparseable type stays 0 without logging, which also selects the offer stat names in
        // onCreate and onResume.
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                type = Integer.valueOf(typeStr);
            } catch (NumberFormatException e) {

            }
        }

        String key = intent.getStringExtra("key");

        // URL-decoded as UTF-8, so "a%20b" and "a+b" both become "a b"; if decoding throws, the
        // raw value is kept.
        if (!TextUtils.isEmpty(key)) {
            try {
                key = URLDecoder.decode(key, "UTF-8");
            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(categoryStr)) {
            try {
                category = Long.valueOf(categoryStr);
            } catch (NumberFormatException e) {

            }
        }

        if (!TextUtils.isEmpty(tradeStr)) {
            try {
                trade = Integer.valueOf(tradeStr);
            } catch (NumberFormatException e) {

            }
        }

        // History is saved with the decoded keyword and the parsed type, before the fields are
        // updated.
        SearchInputView.saveSearchWordHistory(key, type);
        this.searchType = type;
        this.keyword = key;
        this.verticalProductFlag = verticalProductFlag;
        this.originalCountry = originalCountry;
        filterModel.setCity(city);
        filterModel.setProvince(prvince);

        filterModel.setCategoryValue(category);
        filterModel.setCategoryLabel(categoryLabale);

        filterModel.setFeatureValue(featrue);
        filterModel.setFeatureLabel(featrueLable);

        filterModel.setSale(sale);
        filterModel.setSaleLable(saleLable);
        filterModel.setTrade(trade);

        filterModel.setPriceH(priceH);
        filterModel.setPriceL(priceL);

        filterModel.setTags(tags);

        searchCollectAction.setSearchFilterModel(filterModel);
        searchCollectAction.setParams(keyword, this.verticalProductFlag, this.originalCountry);

        // Snapshot of this intent's values, with the model serialized to JSON, attached to the
        // handleintent phase of the current dPath.
        Properties properties = new DiagnoseProperties();
        properties.put("filterModel", JSON.toJSONString(filterModel));
        properties.put("keyword", keyword);
        properties.put("verticalProductFlag", verticalProductFlag);
        properties.put("originalCountry", originalCountry);

        DiagnoseMonitor.instance().startPhase(dPath, "phase_handleintent", properties);
    }

    /**
     * Writes the type as a decimal string under "type" and the keyword under "key", the keys init
     * reads; for example, searchType 1 is stored as "1".
     */
    public static Intent getToMeIntent(Context context, int searchType, String keyword) {
        Intent rtn = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(searchType));
        bundle.putString("key", keyword);
        rtn.putExtras(bundle);
        rtn.setClass(context, SearchResultActivity.class);
        return rtn;
    }

    /**
     * Strips underscores and hyphens from the device ID and appends the server time, so "ab-c_d"
     * with time 1700 gives "abcd1700"; a null ID produces the text "null" followed by the time.
     */
    private String generatePageId() {
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        if (deviceId != null) {
            if (deviceId.contains("_")) {
                deviceId = deviceId.replace("_", "");
            }
            if (deviceId.contains("-")) {
                deviceId = deviceId.replace("-", "");
            }
        }
        long time = TimeStampManager.getServerTime();
        return deviceId + time;
    }

    public SearchResultView getResultView() {
        return resultView;
    }

    /**
     * On back, an open dialog in the person view is dismissed and the key is consumed; otherwise
     * the activity finishes. Every path that does not dismiss a dialog returns false, and super is
     * never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultView != null && resultView.getPersonView() != null) {
                if (resultView.getPersonView().isShowDialog()) {
                    resultView.getPersonView().disMissDalag();
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
                return false;
            }

        }
        return false;
    }

    /**
     * Static nested class with no reference to the activity; its values come only from the
     * constructor and the setters that init calls.
     */
    private static class SearchCollectAction implements CollectDiagnoseInfoAction {

        private SearchFilterModel searchFilterModel;
        private String keyword;
        private String verticalProductFlag;
        private String originalCountry;

        public SearchCollectAction(SearchFilterModel searchFilterModel) {
            this.searchFilterModel = searchFilterModel;
        }

        public void setSearchFilterModel(SearchFilterModel searchFilterModel){
            this.searchFilterModel = searchFilterModel;
        }

        public void setParams(String keyword, String verticalProductFlag, String originalCountry) {
            this.keyword = keyword;
            this.verticalProductFlag = verticalProductFlag;
            this.originalCountry = originalCountry;
        }

        @Override
        public String getModuleName() {
            return "module_search";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Map collectDiagnoseInfo(String path) {
            Map map = DiagnoseMonitor.collectDiagnoseInfo();

            if (searchFilterModel != null) {
                map.put("filterModel", JSON.toJSONString(searchFilterModel));
            }
            map.put("keyword", keyword);
            map.put("verticalProductFlag", verticalProductFlag);
            map.put("originalCountry", originalCountry);

            return map;
        }
    }
}
