/*
 * Shows search results for a keyword and filter values that arrive as string extras on the
 * launching Intent. init parses those extras into numbers with fallbacks, stores the keyword,
 * search type and vertical flag, fills a SearchFilterModel and passes the same values to a
 * diagnostic collector. onCreate then builds the tab fragments and the SearchResultView from them,
 * while onNewIntent parses again and reloads the existing view. Each entry point cancels the
 * previous diagnostic path and opens a new one before init, so init can record its phase on it,
 * and marks it successful at the end. Offer and company searches are timed separately between
 * onCreate and onResume.
 */
package com.alibaba.wireless.search.v5search;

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
import com.alibaba.wireless.search.v5search.manger.SearchFragmentMang;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.view.SearchResultView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Properties;

public class SearchResultActivity extends SearchBaseActivity implements DiagnoseKey {
    private String keyword;
    private String verticalProductFlag;
    private String originalCountry;
    /**
     * 0 selects offer search and 1 company search, parsed from the "type" extra; any other value
     * still builds the view but starts no timing.
     */
    private int searchType;
    private SearchFragmentMang searchFragmentMang;
    private SearchFilterModel filterModel;
    private SearchResultView resultView = null;
    private SearchCollectAction searchCollectAction;
    /**
     * Diagnostic path for the current entry, replaced on every onCreate and onNewIntent after the
     * previous one is handed to cancelPath.
     */
    private DPath dPath;

    static {
        ReportUtil.addClassCallTime(33099909);
        ReportUtil.addClassCallTime(671189019);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no model, but it must exist before init runs, because init writes the
        // parsed model and parameters into it.
        searchCollectAction = new SearchCollectAction(null);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(searchCollectAction);
        DiagnoseMonitor.cancelPath(dPath);
        // The path is opened before init because init starts its "phase_handleintent" phase on
        // dPath.
        dPath = DiagnoseMonitor.instance().getDPath("path_activity", "page_activity", "module_search");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate");
        init(getIntent());
        // Built after init because addParams needs the keyword, vertical flag and search type that
        // init has just parsed.
        searchFragmentMang = new SearchFragmentMang(getBaseContext());
        searchFragmentMang.addParams(keyword, verticalProductFlag, searchType);
        searchFragmentMang.addSearchTag();

        //进入搜索结果统计性能用
        if (filterModel != null) {
            if (searchType == 0) {
                // totalTime and onCreateInitTime start here; onResume ends onCreateInitTime, so
                // that measure spans creation up to the resume.
                AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime",
                        "totalTime");
                AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime",
                        "onCreateInitTime");
            } else if (1 == searchType) {
                AppMonitor.Stat
                        .begin("SearchCompanyResultActivity", "EnterTime",
                                "totalTime");
                AppMonitor.Stat.begin("SearchCompanyResultActivity",
                        "EnterTime", "onCreateInitTime");
            }
        }
        // The view gets the same dPath, so its work is reported under this creation path.
        resultView = new SearchResultView(this, dPath);
        setContentView(resultView);
        resultView.setTabPagerItems(searchFragmentMang.getData());
        resultView.setSearchType(searchType);
        resultView.setVerticalProductFlag(verticalProductFlag);
        resultView.setKeyword(keyword);
        resultView.setVisibility(View.VISIBLE);
        resultView.resetWormView();
        // The parsed filter values are pushed into the view last, after the tabs, search type and
        // keyword have been set.
        resultView.loadDetailFilterData(filterModel);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_newintent", "page_activity", "module_search");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_onnewintent");
        // The existing view is reused and searchFragmentMang is not given the new values; only the
        // filters, the worm view and the title are refreshed from the new intent.
        init(intent);
        resultView.loadDetailFilterData(filterModel);
        resultView.resetWormView();
        resultView.setTitle(keyword);
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterModel != null) {
            if (searchType == 0) {
                AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime",
                        "onCreateInitTime");
            } else if (1 == searchType) {
                AppMonitor.Stat.end("SearchCompanyResultActivity",
                        "EnterTime", "onCreateInitTime");
            }
        }
    }

    /**
     * Reads every search parameter as a string extra and converts the numeric ones, keeping a
     * default when a value is empty or does not parse: prices 0.0, type 0, category -1 and trade
     * 0. For example priceH "12.5" gives 12.5f, while "abc" is logged and stays 0.0f. filterModel
     * is replaced with a new instance on each call, so no filter from an earlier intent carries
     * over.
     */
    private void init(Intent intent) {
        filterModel = new SearchFilterModel();
        String verticalProduct = intent.getStringExtra("verticalProductFlag");

        String originalCountry = intent.getStringExtra("originalCountry");
        String city = intent.getStringExtra("city");
        String province = intent.getStringExtra("province");
        String feature = intent.getStringExtra("feature");
        String featureLable = intent.getStringExtra("featureLable");
        float priceh = 0.0f;
        float pricel = 0.0f;
        String priceHStr = intent.getStringExtra("priceH");
        String priceLStr = intent.getStringExtra("priceL");
        if (!TextUtils.isEmpty(priceHStr)) {
            try {
                priceh = Float.valueOf(priceHStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity",
                        "NumberFormatException");
            }
        }
        if (!TextUtils.isEmpty(priceLStr)) {
            try {
                pricel = Float.valueOf(priceLStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity",
                        "NumberFormatException");
            }
        }
        String typetmp = intent.getStringExtra("type");
        String sales = intent.getStringExtra("sale");
        String saleLable = intent.getStringExtra("saleLable");
        String category = intent.getStringExtra("category");
        String categoryLable = intent.getStringExtra("categoryLable");
        String tags = intent.getStringExtra("tags");
        String trade = intent.getStringExtra("trade");
        int type = 0;
        // A non-numeric type is dropped without logging and falls back to 0.
        if (!TextUtils.isEmpty(typetmp)) {
            try {
                type = Integer.valueOf(typetmp);
            } catch (NumberFormatException e) {

            }
        }

        String key = intent.getStringExtra("key");
        try {
            if (!TextUtils.isEmpty(key)) {
                // Decodes percent escapes and '+' as UTF-8, so "red%20shoes" or "red+shoes"
                // becomes "red shoes"; if decoding throws, key keeps the raw extra.
                key = URLDecoder.decode(key, "UTF-8");
            }
        } catch (Exception e) {
        }
        // -1 stands for no category and stays when the extra is missing or not a whole number,
        // such as "12a".
        long categoryValue = -1l;
        if (!TextUtils.isEmpty(category)) {
            try {
                categoryValue = Long.valueOf(category);
            } catch (NumberFormatException e) {
            }
        }
        int tradeValue = 0;
        if (!TextUtils.isEmpty(trade)) {
            try {
                tradeValue = Integer.valueOf(trade);
            } catch (NumberFormatException e) {
            }
        }
        searchType = type;
        this.keyword = key;
        this.verticalProductFlag = verticalProduct;
        // A local variable of the same name shadows the field, hence the explicit this.
        this.originalCountry = originalCountry;

        // 加载filter筛选框的值
        filterModel.setCity(city);
        filterModel.setProvince(province);
        filterModel.setCategoryValue(categoryValue);
        filterModel.setCategoryLabel(categoryLable);
        filterModel.setFeatureValue(feature);
        filterModel.setFeatureLabel(featureLable);
        filterModel.setSale(sales);
        filterModel.setSaleLable(saleLable);
        filterModel.setTrade(tradeValue);
        filterModel.setPriceH(priceh);
        filterModel.setPriceL(pricel);
        filterModel.setTags(tags);

        // The collector holds this same model instance, so a later diagnostic collection reports
        // these filters.
        searchCollectAction.setSearchFilterModel(filterModel);
        searchCollectAction.setParams(keyword, verticalProduct, originalCountry);

        Properties properties = new DiagnoseProperties();
        properties.put("filterModel", JSON.toJSONString(filterModel));
        properties.put("keyword", keyword);
        properties.put("verticalProductFlag", verticalProduct);
        properties.put("originalCountry", originalCountry);
        // Attaches the parsed inputs to the handleintent phase of the path the caller opened; that
        // is why both callers assign dPath before calling init.
        DiagnoseMonitor.instance().startPhase(dPath, "phase_handleintent", properties);
    }

    /**
     * Carries only type and key. type is stored as a string because init reads "type" with
     * getStringExtra and parses it, and key will be URL-decoded by init.
     */
    public static Intent getToMeIntent(Context context, int type, String key) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        // 关键字
        bundle.putString("key", key);
        intent.putExtras(bundle);
        // type 0：offer 1：company
        intent.setClass(context, SearchResultActivity.class);
        return intent;
    }

    /**
     * Joins the device ID, with every '_' and '-' removed, to the server time, so "ab-c_d" with
     * 12345 gives "abcd12345". A null device ID is concatenated as the text "null".
     */
    private String generatePageId() {
        String deviceId = null;
        deviceId = DeviceIDManager.getInstance().getDeviceID(
                AppUtil.getApplication());
        if (deviceId != null) {
            if (deviceId.contains("_")) {
                deviceId = deviceId.replace("_", "");
            }

            if (deviceId.contains("-")) {
                deviceId = deviceId.replace("-", "");
            }
        }
        Long input = TimeStampManager.getServerTime();
        return deviceId + input;
    }

    public SearchResultView getResultView() {
        return resultView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the person view's dialog and consumes the key when the dialog is showing;
        // otherwise it finishes the activity. Every other path returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultView == null || resultView.getPersonView() == null) {
                finish();
            } else {
                if (resultView.getPersonView().isShowDialog()) {
                    resultView.getPersonView().disMissDalag();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    /**
     * 搜索结果诊断信息收集器
     */
    private static class SearchCollectAction implements CollectDiagnoseInfoAction {
        /**
         * Null from the constructor call in onCreate until init sets it; each init replaces it.
         */
        private SearchFilterModel searchFilterModel;
        private String keyword;
        private String verticalProductFlag;
        private String originalCountry;

        static {
            ReportUtil.addClassCallTime(1944094841);
            ReportUtil.addClassCallTime(-125779197);
        }

        public SearchCollectAction(SearchFilterModel searchFilterModel) {
            this.searchFilterModel = searchFilterModel;
        }

        public void setSearchFilterModel(SearchFilterModel searchFilterModel) {
            this.searchFilterModel = searchFilterModel;
        }

        public void setParams(String keyword, String verticalProductFlag, String originalCountry) {
            this.keyword = keyword;
            this.verticalProductFlag = verticalProductFlag;
            this.originalCountry = originalCountry;
        }

        @Override
        public Map collectDiagnoseInfo(String key) {
            Map map = DiagnoseMonitor.collectDiagnoseInfo();
            if (searchFilterModel != null) {
                map.put("filterModel", JSON.toJSONString(searchFilterModel));
            }
            map.put("keyword", keyword);
            map.put("verticalProductFlag", verticalProductFlag);
            map.put("originalCountry", originalCountry);
            return map;
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public String getModuleName() {
            // Same module name as the diagnostic paths opened in onCreate and onNewIntent.
            return "module_search";
        }
    }
}
