/*
 * Single entry point for the huopin network calls. Each method builds a fresh request object,
 * fills in its parameters and hands it to a new AliApiProxy. The proxy makes an asynchronous call
 * whose result is parsed into the matching response class. Results reach only the NetDataListener
 * passed in. The object holds no per-call state, so calls need no set order and may overlap.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class HuopinBO {
	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static HuopinBO instance=new HuopinBO();
	
	/**
	 * Page size sent by every paged query except queryFactoryPageData.
	 */
	public static final long PAGE_SIZE = 20;
	/**
	 * Used only by queryFactoryPageData: 200 per page, against 20 everywhere else.
	 */
	public static final long PAGE_SIZE_FCTORY = 200;
	
	private HuopinBO() {

	}

	public static final HuopinBO instance() {
		return instance;
	}
	
	public void queryMainPageData(long navId,long page,NetDataListener listener){
		    HuopinQueryMainPageDataRequest request = new HuopinQueryMainPageDataRequest();
		    request.setNavId(navId);
		    request.setPage(page);
		    request.setPageSize(PAGE_SIZE);
		    // A new proxy per call, so nothing is reused between requests.
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinQueryMainPageDataResponse.class,listener);
	}
	
	/**
	 * orderBy is forwarded as given, so a null argument leaves the request's orderBy null.
	 */
	public void queryChannelPageData(long navId,long leafNavId,String orderBy,long page,NetDataListener listener){
		    HuopinQueryChannelPageDataRequest request = new HuopinQueryChannelPageDataRequest();
		    request.setNavId(navId);
		    request.setLeafNavId(leafNavId);
		    request.setOrderBy(orderBy);
		    request.setPage(page);
		    request.setPageSize(PAGE_SIZE);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinQueryChannelPageDataResponse.class,listener);
	}
	
	public void queryFactoryPageData(long navId,long page,NetDataListener listener){
		    HuopinQueryFactoryPageDataRequest request = new HuopinQueryFactoryPageDataRequest();
		    request.setNavId(navId);
		    request.setPage(page);
		    request.setPageSize(PAGE_SIZE_FCTORY);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinQueryFactoryPageDataResponse.class,listener);
	}
	
	public void queryFactoryDetailPageData(long factoryId,long page,NetDataListener listener){
		HuopinQueryFactoryDetailPageDataRequest request = new HuopinQueryFactoryDetailPageDataRequest();
		request.setFactoryId(factoryId);
		request.setPage(page);
		// Paged by PAGE_SIZE (20), not by PAGE_SIZE_FCTORY.
		request.setPageSize(PAGE_SIZE);
	    AliApiProxy proxy = new AliApiProxy();
	    proxy.asyncApiCall(request, HuopinQueryFactoryDetailPageDataResponse.class,listener);
	}
	
	public void queryAnnouncePageData(long navId,long page,String queryDate,NetDataListener listener){
		    HuopinQueryAnnouncePageDataRequest request = new HuopinQueryAnnouncePageDataRequest();
		    request.setNavId(navId);
		    request.setPage(page);
		    request.setPageSize(PAGE_SIZE);
		    request.setQueryDate(queryDate);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinQueryAnnouncePageDataResponse.class,listener);
	}		
	
	public void queryFeatureMarketPageData(long featureTagId,long page,String orderBy,NetDataListener listener){
		HuopinQueryFeatureMarketPageRequest request=new HuopinQueryFeatureMarketPageRequest();
		request.setFeatureTagId(featureTagId);
		request.setPage(page);
		request.setPageSize(PAGE_SIZE);
		request.setOrderBy(orderBy);
		AliApiProxy proxy=new AliApiProxy();
		proxy.asyncApiCall(request, HuopinQueryFeatureMarketPageResponse.class,listener);
	}
	
	/**
	 * Fetches the nav list keyed by pageKey; no paging parameters are sent.
	 */
	public void getNavListData(long pageKey,NetDataListener listener){
		    HuopinGetNavListRequest request = new HuopinGetNavListRequest();
		    request.setPageKey(pageKey);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinGetNavListResponse.class,listener);
	}

    /**
     * navList goes into the request's allNavInfo unchanged, as one string built by the caller.
     */
    public void commitNavList(String navList,NetDataListener listener){
		    HuopinCommitNavListRequest request = new HuopinCommitNavListRequest();
		    request.setAllNavInfo(navList);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinCommitNavListResponse.class,listener);
	}
	
	/**
	 * orderBy and page are forwarded unchanged, and the page size is fixed at PAGE_SIZE.
	 */
	public void queryCrazyFeastPageData(String orderBy,long page,NetDataListener listener){
		    HuopinQueryCrazyFeastPageRequest request = new HuopinQueryCrazyFeastPageRequest();
		    request.setOrderBy(orderBy);
		    request.setPage(page);
		    request.setPageSize(PAGE_SIZE);
		    AliApiProxy proxy = new AliApiProxy();
		    proxy.asyncApiCall(request, HuopinQueryCrazyFeastPageResponse.class,listener);
	}
}
