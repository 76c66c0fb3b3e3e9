/*
 * Hosts the search result view and connects it to diagnostics, timing, feedback reporting and
 * EventBus events. onCreate registers a summary of the intent for diagnosis, opens a diagnose
 * path, lets the base class inflate the layout and bind the result view, then subscribes to the
 * bus. onNewIntent swaps in a new path and refreshes the view. The view reports back through
 * onResultReturn and the network and refresh hooks, which feed a shared SearchAppMonitor.
 * onDestroy unsubscribes, commits the timing data and resets two static selection flags.
 */
package com.alibaba.wireless.search.v6search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.v6search.abconfig.SearchABConfig;
import com.alibaba.wireless.search.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.search.v6search.event.SearchTopEvent;
import com.alibaba.wireless.search.v6search.holder.SearchAcitivityAndDaixiaoViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchAcitivityViewHolder;
import com.alibaba.wireless.search.v6search.listener.ISearchRenderListener;
import com.alibaba.wireless.search.v6search.listener.V6SearchResultCallback;
import com.alibaba.wireless.search.v6search.monitor.SearchAppMonitor;
import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.view.V6SearchResultView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class V6SearchResultActivity extends V6SearchBaseActivity implements DiagnoseKey, ISearchRenderListener, V6SearchResultCallback {
    /**
     * Current diagnose path. It is replaced in onCreate and onNewIntent after the old one is
     * cancelled, and passed to the result view so the view reports into the same path.
     */
    private DPath dPath;
    private V6SearchResultView resultView = null;
    /**
     * Obtained from SearchAppMonitor.instance() rather than created per activity; the begin and
     * end calls here and in the callbacks bracket phases, and onDestroy commits them.
     */
    private SearchAppMonitor appMonitor = SearchAppMonitor.instance();

    static {
        ReportUtil.addClassCallTime(-393222524);
        ReportUtil.addClassCallTime(671189019);
        ReportUtil.addClassCallTime(-419063275);
        ReportUtil.addClassCallTime(-1839380304);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("v6_search", "V6SearchResultActivity oncreate start");
        appMonitor.beginInitView();

        // Semicolon-separated summary of three intent values; for example, keyword shoes with flag
        // 1 and country CN gives keyword=shoes;verticalProductFlag=1;originalCountry=CN.
        String intentString = "keyword=" + SearchIntentUtil.getKey(this) + ";" +
                "verticalProductFlag=" + SearchIntentUtil.getValueByIntent(this, "verticalProductFlag") + ";" +
                "originalCountry=" + SearchIntentUtil.getValueByIntent(this, "originalCountry");
        SearchDiagnose.registCollectDiagnose(intentString);

        // Any earlier path is cancelled before a fresh activity path is built and its onCreate
        // phase is started.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = SearchDiagnose.buildOfferPath(SearchDiagnose.PATH_ACTIVITY);
        SearchDiagnose.startDiagnosePhase(dPath, SearchDiagnose.PHASE_ONCREATE);
        // The path must exist before this call, because initViews runs inside it and hands dPath
        // to the result view.
        super.onCreate(savedInstanceState);

        SearchABConfig.getInstance().updateGmvABConfig();

        SearchIntentUtil.getValueByIntent(this, "verticalProductFlag");
        String searchType = SearchIntentUtil.getValueByIntent(this, "type");
        try {
            // only checks that the search type is numeric; the value is not used
            Long.parseLong(searchType);
        } catch (NumberFormatException e) {
            // A missing or non-numeric type is only logged, and creation continues.
            Log.e("V6SearchResultActivity", "NumberFormatException");
        }
        SearchDiagnose.pathSuccess(dPath);
        // Subscribing after setup means the handlers, which use resultView, are attached only once
        // the view is bound.
        EventBus.getDefault().register(this);
        // Closes the phase opened by beginInitView at the top of onCreate.
        appMonitor.endInitView();
        Log.d("v6_search", "V6SearchResultActivity oncreate end");
    }

    @Override
    protected void initViews() {
        super.initViews();
        resultView = (V6SearchResultView) findViewById(R.id.v6_search_result_content);
        // dPath was already built in onCreate before super.onCreate ran, so the view gets the
        // current path here.
        resultView.setdPath(dPath);
        resultView.setAttachActivity(this);
        resultView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.v6_search_result_layout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets a new path with the new-intent phase. reInitIntent is called with
        // the new and the current intent before the view is given the path and refreshed.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = SearchDiagnose.buildOfferPath(SearchDiagnose.PATH_ACTIVITY);
        SearchDiagnose.startDiagnosePhase(dPath, SearchDiagnose.PHASE_NEWINTENT);
        SearchIntentUtil.reInitIntent(intent, getIntent());
        SearchDiagnose.pathSuccess(dPath);
        resultView.setdPath(dPath);
        resultView.onNewIntent();
    }

    public V6SearchResultView getResultView() {
        return resultView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyword is set as a page tracking property on each resume.
        DataTrack.getInstance().updatePageProperty(this, "se_keyword", SearchIntentUtil.getKey(this));

        // Both monitors are added on each resume. This one supplies the search parameters as the
        // feedback description and no files.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public void prepare() {

            }

            @Override
            public Activity currentPage() {
                return V6SearchResultActivity.this;
            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                return collectFeedbackLog();
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });

        // This one ties the page to the search V6 diagnose module.
        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {
            @Override
            public String[] diagnoseModule() {
                return new String[]{SearchDiagnose.MODULE_SEARCH_V6};
            }

            @Override
            public Activity currentPage() {
                return V6SearchResultActivity.this;
            }
        });
    }

    /**
     * Each value is read through SearchIntentUtil when feedback is collected, so it reflects the
     * intent as it stands at that point.
     */
    private List<IMonitor.OutputItem> collectFeedbackLog() {
        List<IMonitor.OutputItem> logs = new ArrayList<IMonitor.OutputItem>();
        logs.add(new IMonitor.OutputItem("搜索关键词", SearchIntentUtil.getKey(this)));
        logs.add(new IMonitor.OutputItem("搜索类型", SearchIntentUtil.getValueByIntent(this, "type")));
        logs.add(new IMonitor.OutputItem("搜索属性", SearchIntentUtil.getValueByIntent(this, "feature")));
        logs.add(new IMonitor.OutputItem("搜索服务属性", SearchIntentUtil.getValueByIntent(this, "commonFiltId")));
        logs.add(new IMonitor.OutputItem("搜索快捷服务属性", SearchIntentUtil.getValueByIntent(this, "quickFiltId")));
        logs.add(new IMonitor.OutputItem("搜索城市", SearchIntentUtil.getValueByIntent(this, "city")));
        logs.add(new IMonitor.OutputItem("起批数量", SearchIntentUtil.getValueByIntent(this, "trade")));
        logs.add(new IMonitor.OutputItem("低价", SearchIntentUtil.getValueByIntent(this, "priceL")));
        logs.add(new IMonitor.OutputItem("高价", SearchIntentUtil.getValueByIntent(this, "priceH")));
        logs.add(new IMonitor.OutputItem("优惠类型", SearchIntentUtil.getValueByIntent(this, "sale")));
        return logs;
    }

    @Override
    public void onResultReturn(OffersResponseData result) {
        // A null response leaves the ad, quick filters and widget unchanged.
        if (result == null) {
            return;
        }

        String cateId1 = result.getFirstCategoryId();
        String cateId2 = result.getSecondCategoryId();
        String cateIdFinal = result.getLeafCategoryId();
        // Starts from the keyword, appends each non-empty category level with its prefix, and
        // always ends with a comma; keyword shoes, first level 12, empty second level and leaf 345
        // give shoes,c1_12,lc_345, while all empty levels give shoes,.
        String cateIdPath = SearchIntentUtil.getKey(this);
        if (!TextUtils.isEmpty(cateId1)) {
            cateIdPath += ",c1_" + cateId1;
        }
        if (!TextUtils.isEmpty(cateId2)) {
            cateIdPath += ",c2_" + cateId2;
        }
        if (!TextUtils.isEmpty(cateIdFinal)) {
            cateIdPath += ",lc_" + cateIdFinal;
        }
        cateIdPath += ",";
        resultView.initAd(cateIdPath);

        resultView.setQuickFilterViewData(result.getFilterItems());

        resultView.setWidgetData(result.getWidget());
    }

    /**
     * Delivered on the main thread because it moves views; it scrolls the result view to the
     * position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchTopEvent event) {
        resultView.scrollToTop(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchBtnShowEvent event) {
        resultView.setTopBtnVisible(event.isShow);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first keeps bus events away from resultView while it is being torn down;
        // the timing data are then committed.
        EventBus.getDefault().unregister(this);
        appMonitor.commit();
        super.onDestroy();
        resultView.onDestroy();
        // These flags are static, so they outlive this activity; they are cleared so the next
        // result page starts with both holders unselected.
        SearchAcitivityViewHolder.SELECTED = false;
        SearchAcitivityAndDaixiaoViewHolder.SELECTED = false;
    }

    @Override
    public void onFirstNetBegin() {
        appMonitor.onFirstNetBegin();
    }

    @Override
    public void onFirstNetEnd() {
        appMonitor.onFirstNetEnd();
    }

    @Override
    public void onSecondNetBegin() {
        appMonitor.onSecondNetBegin();

    }

    @Override
    public void onSecondNetEnd() {
        appMonitor.onSecondNetEnd();

    }

    @Override
    public void onViewFirstRefreshBegin() {
        appMonitor.onViewFirstRefreshBegin();

    }

    @Override
    public void onViewFirstRefreshEnd() {
        appMonitor.onViewFirstRefreshEnd();
    }

    @Override
    public void onViewSecondRefreshBegin() {
        appMonitor.onViewSecondRefreshBegin();
    }

    @Override
    public void onViewSecondRefreshEnd() {
        appMonitor.onViewSecondRefreshEnd();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is first offered to the result view; if it handles it, the key is consumed and
            // nothing is logged. Otherwise the click is logged and default handling proceeds.
            if (resultView != null && resultView.onBackKeyClick()) {
                return true;
            }
            UTLog.pageButtonClick("search_result_key_back_click");
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

}
