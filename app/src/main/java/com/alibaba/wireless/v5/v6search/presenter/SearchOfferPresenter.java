/*
 * Runs a keyword offer search for a view held through weak references, page by page, and makes a
 * second "zero and less" request whenever a page returns fewer than ten offers. requestOfferByPage
 * sends each request with a fresh page id. Its callback first builds the row list in
 * processNormalOfferData, inserting extra rows identified by type numbers. It then hands that same
 * list to the view in refreshNormalOfferView. The zero request follows the same two-step path, and
 * its rows either replace the list or are appended after the normal rows. currentPage, offerIds,
 * isMergeSupplier and both row lists are shared between the steps, so the data step must finish
 * before the UI step reads them.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.I2IResultResponseData;
import com.alibaba.wireless.v5.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.request.search.WapOfferResultOffers;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.v6search.abconfig.SearchABConfig;
import com.alibaba.wireless.v5.v6search.model.V6SearchDataProcesser;
import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.util.SearchUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchOfferPresenter implements DiagnoseKey,ISearchOfferPresenter {
	/**
	 * Weak references keep the presenter from holding the view or context alive; getView and
	 * getContext return null once they are collected or after onDestroy.
	 */
	private WeakReference<ISearchOfferView> iViewRef;
	private WeakReference<Context> contextRef;
    protected String keyword;
    protected V6SearchFilterModel filterModel;
    /**
     * One-based page index: 1 makes the UI step replace the list and scroll to the top, while
     * higher values make it append.
     */
    protected long currentPage = 1;
    /**
     * Read from the intent at construction, but requestOfferByPage replaces it with a newly
     * generated id on every page request; the zero request, its rows and the UT logs reuse that
     * id.
     */
    protected String pageId = null;
    /**
     * Semicolon-joined offer ids of the current page, set only when that page held fewer than ten
     * offers, and sent with the zero request.
     */
    protected String offerIds; //少零次
    protected String sortType = "";
    protected boolean isGetMore = false;
    private boolean descendOrder;
    /**
     * Taken from the last non-empty response and kept across pages, so an empty later page can
     * still add the merge-supplier row.
     */
    private boolean isMergeSupplier;
    /**
     * Rows built from the latest normal response in the data step and handed to the view as they
     * are in the UI step.
     */
    private List<V6SearchItemModel> searchNormalItemModelListData;
  
    /**
     * Rows for the zero response: a header row, one row per offer, then an optional related-words
     * row.
     */
    private List<V6SearchItemModel> searchZeroLessItemModelList;
    
    public SearchOfferPresenter(Context context,ISearchOfferView iView, String sortType, boolean descendOrder){
    	iViewRef = new WeakReference<ISearchOfferView>(iView);
    	contextRef = new WeakReference<Context>(context);
    	this.sortType = sortType;
    	this.descendOrder = descendOrder;
    	// Keyword and page id come from the context's intent; sort type and order stay as given
    	// until a descend-order call changes the order.
    	keyword = SearchIntentUtil.getKey(context);
    	pageId = SearchIntentUtil.getValueByIntent(context, "pageId");
    }
    
    @Override
    public void setFilterModel(V6SearchFilterModel filterModel) {
    	this.filterModel  = filterModel;
    }
    
    @Override
    public void requestFirstPageOffer(){
    	Context context = getContext();
    	if(context != null){
    		// Resets to page 1 and rereads the keyword from the intent, so a changed search term
    		// takes effect; nothing happens once the context is gone.
    		currentPage = 1;
            keyword = SearchIntentUtil.getKey(context);
            requestOfferByPage();
    	}
    }

    @Override
    public void requestFirstPageOffer(boolean descendOrder){
    	// The order is stored even when the context is gone and no request follows.
    	this.descendOrder = descendOrder;
    	requestFirstPageOffer();
    }
    
    @Override
    public void requestNextPageOffer(){
    	// The page advances before the request, so the callbacks see the new number and append
    	// instead of replacing.
    	currentPage ++;
    	requestOfferByPage();
    }

    @Override
    public void reGetCurrentPageOffer(){
    	// Repeats the request for the current page without touching currentPage, showing the
    	// loading view first; the request is skipped when the view is gone.
    	ISearchOfferView view = getView();
    	if(view != null){
    		view.showLoadingView();
    		requestOfferByPage();
    	}
    }
    
    public void resetPageNum(){
        currentPage = 1;
    }

    protected void requestOfferByPage(){
    	Context context = getContext();
    	if(context != null){
    		if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                // Cleared so that a zero request never sends ids from an earlier page.
                offerIds = null; //每次请求正品之前置空，请求结果后设置，请求零次的时候使用
                // Each page request gets a fresh page id, shared by this request, its zero request
                // and the log entries.
                pageId = SearchSNUTUtil.generatePageId();
                StringBuilder sb = new StringBuilder();
                sb.append("type=offerSearch");
                sb.append(",");
                sb.append("pageId=");
                sb.append(pageId);
                sb.append(",");
                sb.append("keyWord=");
                sb.append(keyword);

                UTLog.pageButtonClickExt("offerSearch", sb.toString());
                // The filter model is converted to the request's filter form, and the A/B bucket
                // name goes with the query; the result arrives through offerCallBack.
                V5RequestApi.requestSearchOffers(keyword, SearchUtil.v6SearchFilterModelToSearchFilterModel(filterModel), sortType, descendOrder, currentPage,pageId,SearchABConfig.getInstance().getBucketName(false),offerCallBack);
            } else {
            	// With no network, no request is sent and the view shows its no-network state.
            	ISearchOfferView view = getView();
            	if(view != null)
            		view.showNoNetView();
            }
    	}
    }
    
	/**
	 * onThreadDataArrive builds the rows and onUIDataArrive shows them; progress is ignored.
	 */
	protected V5RequestListener<OffersResponseData> offerCallBack = new V5RequestListener<OffersResponseData>() {
		@Override
        public void onUIDataArrive(Object apicontext, OffersResponseData res) {
			refreshNormalOfferView(res);
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int progress, int max) {

        }
        
        @Override
        public void onThreadDataArrive(Object apicontext, OffersResponseData res) {
            processNormalOfferData(res);
        }

	};
	
	/**
	 * 背景线程处理数据，不改UI
	 */
	protected void processNormalOfferData(OffersResponseData res) {
        if (res != null && res.getOffers() != null && res.getOffers().size() > 0) {
        	// With a null filter model, debug builds throw and release builds skip all processing,
        	// so the previous rows and no zero request remain.
        	if(filterModel == null)
        	{
        		if(Global.isDebug())
        			throw new IllegalStateException("filterModel is null");
        	}else{
        		filterModel.setUniqfield(res.getUniqfield());
                isMergeSupplier = res.isMergeSupplier();
                // A new list is built here, and every extra row below is inserted into it.
                searchNormalItemModelListData = V6SearchDataProcesser.transToSearchOfferModels(res, pageId);
                //给少零次使用
                if (res.getOffers().size() < 10) {
                	// Ids are collected before any extra row is inserted, so every entry read here
                	// is an offer row.
                	offerIds = getLessOfferIds(searchNormalItemModelListData);
                }
                if (res.getOffers().size() < 10) {
                	// On a short page the merge-supplier row goes at the end, before any header is
                	// inserted at index 0.
                	handleMergeSupplier();
                }
                
                //ka馆
                KaShopModel kaShopModel = res.getKaShop();
                // The KA shop row (type 21) is placed only at index 0 or 1; any other index leaves
                // it out.
                if(kaShopModel != null && (kaShopModel.index == 0 || kaShopModel.index == 1))
                {
                	V6SearchItemModel searchItemModel = new V6SearchItemModel();
                	searchItemModel.setItemType(21);
                	searchItemModel.setKaShopModel(kaShopModel);
        			searchNormalItemModelListData.add(kaShopModel.index,searchItemModel);
                }
                
            	// The log records the keyword and whether the inner-filter row (type 23) was
            	// shown.
            	HashMap<String, String> utMap = new HashMap<String, String>();
            	utMap.put("se_keyword", keyword);
            	if(!CollectionUtil.isEmpty(res.getSnTips()))
            	{
                	V6SearchInnerFilterItemModel searchItemModel = new V6SearchInnerFilterItemModel();
                	searchItemModel.setItemType(23);
                	List<V6SearchInnerFilterModel> filterModelList = res.getSnTips();
                	searchItemModel.setFilterModel(filterModelList);
        			// Placed at position 2, or at the end when the list holds fewer than two items.
        			searchNormalItemModelListData.add(Math.min(2, searchNormalItemModelListData.size()),searchItemModel);
        			utMap.put("is_showInner", "true");
            	}else{
            		utMap.put("is_showInner", "false");
            	}
            	UTLog.pageButtonClickExt("InnerFilterData", utMap);
                
                //活动专区标识
                if (1 == currentPage) {
                    // Only page 1 gets a header row at index 0, which shifts the rows inserted
                    // above down by one. Type 17 means an activity and a non-empty userType; 18
                    // means no activity and a non-empty userType; 5 means an activity without
                    // userType; 6 means neither.
                    OfferResultOffersActivityType activityType = res.getActivityType();
	                // True only when user info exists and its userType is non-empty.
	                boolean isOpenSecondExtra = false; // 是否开启二跳
	                if (res.getUserInfo() != null) {
	                	if(TextUtils.isEmpty(res.getUserInfo().userType))
	                		isOpenSecondExtra = false;
	                	else{
	                		isOpenSecondExtra = true;
	                	}
	                }
                    if (null != activityType && isOpenSecondExtra) {//开启二跳
                    	SearchActivityModel searchActivityModel = new SearchActivityModel();
                    	searchActivityModel.setActivityName(activityType.getName());
                    	searchActivityModel.setKeyWord(keyword);
                    	searchActivityModel.setId(activityType.getId());
                    	searchActivityModel.setParam(activityType.getParam());
                    	searchActivityModel.setUserLink(res.getUserInfo().userLink);
                    	searchActivityModel.setUserName(res.getUserInfo().userName);
                    	searchActivityModel.setUserType(res.getUserInfo().userType);
                    	V6SearchItemModel searchItemModel = new V6SearchItemModel();
                    	searchItemModel.setSearchActivityModel(searchActivityModel);
                    	searchItemModel.setItemType(17);
                    	searchNormalItemModelListData.add(0,searchItemModel);
                    } else if(activityType == null && isOpenSecondExtra){//未配置主活动，并且开启二跳

                    	SearchActivityModel searchActivityModel = new SearchActivityModel();
                    	searchActivityModel.setKeyWord(keyword);
                    	searchActivityModel.setUserLink(res.getUserInfo().userLink);
                    	searchActivityModel.setUserName(res.getUserInfo().userName);
                    	searchActivityModel.setUserType(res.getUserInfo().userType);
                    	V6SearchItemModel searchItemModel = new V6SearchItemModel();
                    	searchItemModel.setSearchActivityModel(searchActivityModel);
                    	searchItemModel.setItemType(18);
                    	searchNormalItemModelListData.add(0,searchItemModel);
                    	
                    } else if(activityType != null){//配置了主活动
                    	
                    	SearchActivityModel searchActivityModel = new SearchActivityModel();
                    	searchActivityModel.setActivityName(activityType.getName());
                    	searchActivityModel.setKeyWord(keyword);
                    	searchActivityModel.setId(activityType.getId());
                    	searchActivityModel.setParam(activityType.getParam());
                    	V6SearchItemModel searchItemModel = new V6SearchItemModel();
                    	searchItemModel.setSearchActivityModel(searchActivityModel);
                    	searchItemModel.setItemType(5);
                    	searchNormalItemModelListData.add(0,searchItemModel);

                    } else{
                    	V6SearchItemModel searchItemModel = new V6SearchItemModel();
                    	searchItemModel.setItemType(6);
                    	searchNormalItemModelListData.add(0,searchItemModel);
                    }
                }
                
	            // 正品不足一页时，在此请求零次
                if((1 == currentPage && res.getOffers().size() < 10) || (currentPage > 1 && res.getOffers().size() < 10)) {
                    requestZeroOffer();
                }
        	}
        } else {
        	// An empty later page gets a fresh list holding only the merge-supplier row, which the
        	// UI thread appends; otherwise the list is reset to empty.
        	if(res != null && res.getOffers() != null && res.getOffers().size() == 0 && currentPage >1){
        		// When merging is off, the previous page's list stays as it was, and the UI step
        		// appends nothing because it also checks isMergeSupplier.
        		if(isMergeSupplier) {
        			searchNormalItemModelListData = new ArrayList<V6SearchItemModel>();
        		}
        		handleMergeSupplier();
        	}else{
        		// A null response, null offers or an empty first page leave an empty list, so the
        		// UI step shows the no-data view.
        		searchNormalItemModelListData = new ArrayList<V6SearchItemModel>();
        	}
        	// Only an empty offer list starts a zero request here; a null response or null offers
        	// do not.
        	if(res != null && res.getOffers() != null && res.getOffers().size() == 0) {
        		requestZeroOffer();
        	}
        }
    }
    
	/**
	 * 合并商家时，在列表末尾添加对应条目
	 */
	private void handleMergeSupplier() {
		// The type 20 row is appended at the end, after the offer rows already in the list.
		if(isMergeSupplier) {
        	V6SearchItemModel searchItemModel = new V6SearchItemModel();
        	searchItemModel.setItemType(20);
        	searchNormalItemModelListData.add(searchItemModel);
		}
	}

	/**
	 * 刷新列表
	 */
	protected void refreshNormalOfferView(OffersResponseData res) {
		// A null response leaves the loading view and the load-more state untouched.
		if(res == null)
			return;
		ISearchOfferView view = getView();
		if(view != null){
	        //正品不足一页时，不再加载更多
	        if (res.getOffers() != null && res.getOffers().size() < 10) {
	        	view.loadMoreComplete(false);
	        } else {
	        	view.loadMoreComplete(true);
	        }
	        
	        view.dismissLoadingView();
	        view.dismissNoDataView();
	        // Reads the list the data step built for this same response.
	        processOfferNormalDataInMainThread(res);
	        isGetMore = false;
	        view.showNewPeople(res.getUserInfo());
		}
    }
	
	/**
	 * UI线程处理正品
	 */
	 private void processOfferNormalDataInMainThread(OffersResponseData res) {
		ISearchOfferView view = getView();
		if(view == null)
			return;
         if (res != null && res.getOffers() != null && res.getOffers().size() > 0) {
        	 Log.d("v6_search", "processOfferNormalDataInMainThread start");
             // Later pages append their rows, and page 1 replaces the list and scrolls to the top.
             if (currentPage > 1) {
            	 view.appendOfferList(searchNormalItemModelListData);
             } else {
            	 view.setOfferList(searchNormalItemModelListData);
            	 view.scrollToPosition(0);
            	 
            	 Log.d("v6_search", "processOfferNormalDataInMainThread end");
             }
         } else {// 列表为空显示无数据展位，否则首页显示已有数据
        	 if(CollectionUtil.isEmpty(searchNormalItemModelListData)){
        		 view.showNoDataView();
        	 }else if(currentPage == 1) {
        		 view.setOfferList(searchNormalItemModelListData);
        		 view.scrollToPosition(0);
        	 }else if(isMergeSupplier && res != null && res.getOffers() != null) {
        		 view.appendOfferList(searchNormalItemModelListData);
        	 }
         }
    }

	/**
	 * Uses the keyword and page id of the normal request that triggered it; results arrive through
	 * zeroCallBack.
	 */
	protected void requestZeroOffer() {
        StringBuilder sb = new StringBuilder();
        sb.append("type=offerSearch");
        sb.append(",");
        sb.append("pageId=");
        sb.append(pageId);
        sb.append(",");
        sb.append("keyWord=");
        sb.append(keyword);

        UTLog.pageButtonClickExt("offerZeroSearch", sb.toString());
        // The category id stays 0 when there is no filter model or its category value is not a
        // number.
        long categoryId = 0;
        if(filterModel != null){
        	try{
        		categoryId = Long.parseLong(filterModel.getCategoryValue());
        	}catch(NumberFormatException e){
        		Log.e("SearchOffersFragment", "NumberFormatException");
        	}
        }
        boolean noFilter = false;
        if(filterModel != null)
        	noFilter = false;
        else {
        	// noFilter is true only when no filter model is set.
        	noFilter = true;
        }
        V5RequestApi.requestZeroAndLessOffers(keyword,offerIds, sortType, categoryId, noFilter, zeroCallBack, pageId);
    }

    /**
     * Same two-step pattern as offerCallBack: the rows are built in onThreadDataArrive and shown
     * in onUIDataArrive.
     */
    private V5RequestListener<I2IResultResponseData> zeroCallBack = new V5RequestListener<I2IResultResponseData>() {

        @Override
        public void onUIDataArrive(Object apicontext, I2IResultResponseData res) {
            refreshZeroOfferView(res);
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int progress, int max) {
        }

        @Override
        public void onThreadDataArrive(Object apicontext, I2IResultResponseData res) {
            processZeroOfferData(res);
        }
    };

    /**
     * 处理少零次数据
     */
    protected void processZeroOfferData(I2IResultResponseData res) {
        // A null or empty zero response leaves the previous zero rows in place;
        // refreshZeroOfferView then does not use them.
        if(res!=null&&res.getOffers()!=null&&res.getOffers().size()>0){

            int zeroAndLessOfferNum = res.getOffers().size();
            searchZeroLessItemModelList = new ArrayList<V6SearchItemModel>();
            V6SearchItemModel itemModel = new V6SearchItemModel();
            // The header is type 4 when there are no normal rows and type 3 otherwise; the count
            // is at least one in this branch, so a header is always added.
            if(CollectionUtil.isEmpty(searchNormalItemModelListData)) {
                itemModel.setItemType(4);
                searchZeroLessItemModelList.add(itemModel);
            }else if(zeroAndLessOfferNum != 0){//没有零次 不显示
	            itemModel.setItemType(3);
	            searchZeroLessItemModelList.add(itemModel);
            }
        	List<WapOfferResultOffers> offers = res.getOffers();
            for (WapOfferResultOffers o : offers) {
                V6SearchOfferModel searchOffer = V6SearchDataProcesser.transToSearchOfferModel(o);
                V6SearchItemModel searchItemModel = new V6SearchItemModel();
                // Type 19 is used for topic-market offers and 22 for other offers; each row
                // carries the current page id.
                searchItemModel.setItemType(searchOffer.isTopicMarketType()? 19 : 22);
                searchItemModel.setSearchOfferModel(searchOffer);
                searchItemModel.setPageId(pageId);
                searchZeroLessItemModelList.add(searchItemModel);
            }
            
            // The related-words row (type 2) is appended after the offer rows.
            if(zeroAndLessOfferNum > 0 && !CollectionUtil.isEmpty(res.getRelaviteWords())) {
            	V6SearchItemModel lessItemModel = new V6SearchItemModel();
            	lessItemModel.setItemType(2);
            	lessItemModel.setRelaviteWords(res.getRelaviteWords());
            	searchZeroLessItemModelList.add(lessItemModel);
            }
        }
    }
    
    protected void refreshZeroOfferView(I2IResultResponseData res) {
    	ISearchOfferView view = getView();
    	if(view == null)
    		return;
        // Zero results always end paging, so load-more is switched off whatever arrives.
        view.loadMoreComplete(false);
        view.dismissLoadingView();
        if(res == null || CollectionUtil.isEmpty(res.getOffers())) {
        	// With no zero offers, the no-data view appears only if the normal rows are empty too.
        	if(CollectionUtil.isEmpty(searchNormalItemModelListData))
        		view.showNoDataView();
        }else{
        	view.dismissNoDataView();
        	// Zero rows replace the list when there are no normal rows; otherwise they are
        	// appended below them.
        	if(CollectionUtil.isEmpty(searchNormalItemModelListData))
        		view.setOfferList(searchZeroLessItemModelList);
        	else
        		view.appendOfferList(searchZeroLessItemModelList);
        }
        isGetMore = false;
        
    }
    
    public void requestDataByDescendOrder(boolean descendOrder){
    	Context context = getContext();
    	if(context != null){
    		// Unlike requestFirstPageOffer(boolean), the order is stored only when the context is
    		// still present.
    		this.descendOrder = descendOrder;
        	keyword = SearchIntentUtil.getKey(context);
    		currentPage = 1;
    		requestOfferByPage();
    	}
    }
    
    /**
     * Joins offer ids with ';', so ids 11, 22 and 33 give "11;22;33", and an empty or null list
     * gives "". Every row must carry an offer model.
     */
    private String getLessOfferIds(List<V6SearchItemModel> list) {
    	String temp = "";
		if (!CollectionUtil.isEmpty(list)) {
			for(V6SearchItemModel searchItemModel : list) {
				if(temp.length() > 0)
				 temp = temp+";"+searchItemModel.getSearchOfferModel().getOfferID();
				else {
					temp = String.valueOf(searchItemModel.getSearchOfferModel().getOfferID());
				}
			}
			
		}
		return temp;
    }
    
	protected ISearchOfferView getView() {
		// Returns null after onDestroy or once the view has been collected.
		return iViewRef == null ? null : iViewRef.get();
	}
	
	protected Context getContext() {
		return contextRef == null ? null : contextRef.get();
	}

	@Override
	public void onDestroy() {
		// Clears and drops both references, after which requests are skipped and the UI callbacks
		// leave the view untouched.
		if(contextRef != null)
		{
			contextRef.clear();
			contextRef = null;
		}
		if(iViewRef != null)
		{
			iViewRef.clear();
			iViewRef = null;
		}
	}
    
}
