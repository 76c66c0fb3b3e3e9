/*
 * Hosts the offer search result screen and links it to monitoring. onCreate wraps its work between
 * the shared SearchAppMonitor's begin and end calls and a diagnose path; the base class then
 * inflates the layout, and initViews binds V6SearchResultView with that path. Some intents are
 * also sent on to a web search page. Event bus messages scroll the list or toggle the top button,
 * and onResultReturn passes category-keyed ad text and quick filters to the view. The network and
 * refresh callbacks relay timings to the monitor, which is committed in onDestroy.
 */
package com.alibaba.wireless.v5.v6search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.v6search.abconfig.SearchABConfig;
import com.alibaba.wireless.v5.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.v5.v6search.event.SearchTopEvent;
import com.alibaba.wireless.v5.v6search.listener.ISearchRenderListener;
import com.alibaba.wireless.v5.v6search.listener.V6SearchResultCallback;
import com.alibaba.wireless.v5.v6search.monitor.SearchAppMonitor;
import com.alibaba.wireless.v5.v6search.util.SearchDiagnose;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.view.V6SearchResultView;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor.OutputItem;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class V6SearchResultActivity extends V6SearchBaseActivity implements DiagnoseKey, ISearchRenderListener,
		V6SearchResultCallback{

	private V6SearchResultView resultView = null;
	
	/**
	 * Diagnose path for the current start. It is rebuilt in both onCreate and onNewIntent and
	 * handed to resultView each time.
	 */
	private DPath dPath;

	/**
	 * Shared singleton that collects the init, network and refresh timings reported by this
	 * activity.
	 */
	private SearchAppMonitor appMonitor = SearchAppMonitor.instance();
	
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("v6_search", "V6SearchResultActivity oncreate start");
		appMonitor.beginInitView();
		// Builds the collected diagnose text, for example
		// "keyword=shoes;verticalProductFlag=x;originalCountry=y", from the launching intent.
		StringBuilder sb = new StringBuilder();
		sb.append("keyword=" + SearchIntentUtil.getKey(this));
		sb.append(";verticalProductFlag=" + SearchIntentUtil.getValueByIntent(this, "verticalProductFlag"));
		sb.append(";originalCountry=" + SearchIntentUtil.getValueByIntent(this, "originalCountry"));
		SearchDiagnose.registCollectDiagnose(sb.toString());
		// Any path already held is cancelled before a new activity path is built; onNewIntent
		// repeats this same sequence.
		DiagnoseMonitor.cancelPath(dPath);
		dPath = SearchDiagnose.buildOfferPath(SearchDiagnose.PATH_ACTIVITY);
		SearchDiagnose.startDiagnosePhase(dPath, SearchDiagnose.PHASE_ONCREATE);
		// super.onCreate sets the layout and calls initViews, which passes dPath to resultView, so
		// dPath must already be built at this point.
		super.onCreate(savedInstanceState);
		SearchABConfig.getInstance().updateGmvABConfig();

		// type stays 0 when the extra is missing or not numeric, because Long.parseLong throws
		// NumberFormatException for both.
		long type = 0l;
		String typeStr = SearchIntentUtil.getValueByIntent(this, "type");
		String verticalProductFlag = SearchIntentUtil.getValueByIntent(this, "verticalProductFlag");
		try{
			type = Long.parseLong(typeStr);
		}catch(NumberFormatException exception){
			Log.e("V6SearchResultActivity", "NumberFormatException");
		}
		// A "wapimport" flag or type 1 hands the search to the web search page with the same
		// extras. finish() does not end onCreate, so the path success, event registration and
		// monitor steps below still run.
		if("wapimport".equals(verticalProductFlag) || 1 == type){
			finish();
			Intent intent = new Intent();
			if (getIntent() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			Nav.from(null).to(Uri.parse("http://v5search.m.market.example/index.htm"), intent);
		}
		SearchDiagnose.pathSuccess(dPath);
		EventBus.getDefault().register(this);
		appMonitor.endInitView();
		Log.d("v6_search", "V6SearchResultActivity oncreate end");
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Binds the result view and gives it the diagnose path built before super.onCreate.
		resultView = (V6SearchResultView)findViewById(R.id.v6_search_result_content);
		resultView.setdPath(dPath);
		resultView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.v6_search_result_layout;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DiagnoseMonitor.cancelPath(dPath);
		dPath = SearchDiagnose.buildOfferPath(SearchDiagnose.PATH_ACTIVITY);
		SearchDiagnose.startDiagnosePhase(dPath, SearchDiagnose.PHASE_NEWINTENT);
		// The view gets the new path first and only then reloads through its own onNewIntent.
		SearchIntentUtil.reInitIntent(intent, getIntent());
		SearchDiagnose.pathSuccess(dPath);
		resultView.setdPath(dPath);
		resultView.onNewIntent();
	}
	
	public V6SearchResultView getResultView(){
		return resultView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, an open person-view dialog is dismissed and the key is consumed; otherwise the
		// activity finishes. The method returns false in every other case, including for keys
		// other than back.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(resultView != null && resultView.getPersonView() != null){
				if(resultView.getPersonView().isShowDialog()){
					resultView.getPersonView().disMissDalag();
					return true;
				}
				finish();
			}else{
				finish();
			}
				
		}
		
		return false;
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Registers two feedback monitors on each resume. The first describes the page with the
		// search parameters from collectFeedbackLog, and the second names the search diagnose
		// module; both report this activity as the current page.
		FeedbackMgr.addPageMonitor(new IPageMonitor(){

			@Override
			public void prepare() {
			}

			@Override
			public Activity currentPage() {
				return V6SearchResultActivity.this;
			}

			@Override
			public List<OutputItem> outputDesc() {
				return collectFeedbackLog();
			}

			@Override
			public List<OutputItem> outputFile() {
				return null;
			}
			
		});
		FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor(){

			@Override
			public String[] diagnoseModule() {
				return new String[] {SearchDiagnose.MODULE_SEARCH_V6};
			}

			@Override
			public Activity currentPage() {
				return V6SearchResultActivity.this;
			}
			
		});
	}

	/**
	 * Returns ten label/value pairs, reading the keyword and filter extras from the activity's
	 * intent each time it is called.
	 */
	private List<OutputItem> collectFeedbackLog(){
		List<OutputItem> logList = new ArrayList<OutputItem>();
		OutputItem element = new OutputItem("搜索关键词", SearchIntentUtil.getKey(this));
		logList.add(element);
		
		element = new OutputItem("搜索类型", SearchIntentUtil.getValueByIntent(this, "type"));
		logList.add(element);
		
		element = new OutputItem("搜索属性", SearchIntentUtil.getValueByIntent(this, "feature"));
		logList.add(element);
		
		element = new OutputItem("搜索服务属性", SearchIntentUtil.getValueByIntent(this, "commonFiltId"));
		logList.add(element);
		
		element = new OutputItem("搜索快捷服务属性", SearchIntentUtil.getValueByIntent(this, "quickFiltId"));
		logList.add(element);
		
		element = new OutputItem("搜索城市", SearchIntentUtil.getValueByIntent(this, "city"));
		logList.add(element);
		
		element = new OutputItem("起批数量", SearchIntentUtil.getValueByIntent(this, "trade"));
		logList.add(element);
		
		element = new OutputItem("低价", SearchIntentUtil.getValueByIntent(this, "priceL"));
		logList.add(element);
		
		element = new OutputItem("高价", SearchIntentUtil.getValueByIntent(this, "priceH"));
		logList.add(element);
		
		element = new OutputItem("优惠类型", SearchIntentUtil.getValueByIntent(this, "sale"));
		logList.add(element);
		
		return logList;
	}

	@Override
	public void onResultReturn(OffersResponseData result) {
		if(result != null){
			String firstCategoryId = result.getFirstCategoryId();
			String secondCategoryId = result.getSecondCategoryId();
			String leafCategoryId = result.getLeafCategoryId();
			String words = SearchIntentUtil.getKey(this);
			// Builds the ad key from the keyword plus any non-empty category ids. For keyword
			// "phone", first id "10", empty second id and leaf id "30", the result is
			// "phone,c1_10,lc_30,", always with a trailing comma.
			StringBuilder sb = new StringBuilder();
			sb.append(words);
			if(!TextUtils.isEmpty(firstCategoryId)){
				sb.append(",");
				sb.append("c1_");
				sb.append(firstCategoryId);
			}
			if(!TextUtils.isEmpty(secondCategoryId)){
				sb.append(",");
				sb.append("c2_");
				sb.append(secondCategoryId);
			}
			if(!TextUtils.isEmpty(leafCategoryId)){
				sb.append(",");
				sb.append("lc_");
				sb.append(leafCategoryId);
			}
			sb.append(",");
			resultView.initAd(sb.toString());
			resultView.setQuickFilterViewData(result.getFilterItems());
			
		}
	}
	
	/**
	 * Both handlers run on the main thread because they change views. They receive events only
	 * between the register call at the end of onCreate and the unregister call in onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(SearchTopEvent event){
		resultView.scrollToTop(event.position);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(SearchBtnShowEvent event){
		resultView.setTopBtnVisible(event.isShow);
	}

	@Override
	protected void onDestroy() {
		// Stops event delivery before the timings gathered by appMonitor are committed and the
		// activity is torn down.
		EventBus.getDefault().unregister(this);
		appMonitor.commit();
		super.onDestroy();
	}
	
	/**
	 * This and the following callbacks come from the result view's loading flow. Each forwards its
	 * network or refresh phase to appMonitor unchanged.
	 */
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
	
	
}
