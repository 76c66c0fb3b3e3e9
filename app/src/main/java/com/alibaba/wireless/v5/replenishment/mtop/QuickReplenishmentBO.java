/*
 * Builds request objects for five replenishment endpoints and dispatches each one through a new
 * AliApiProxy. Each call pairs the request with the response class to parse into and with the
 * caller's NetDataListener. The two paged calls use PAGE_SIZE as the page size, and the three list
 * calls cap results with MAX_SIZE. The singleton holds no mutable state, so its methods can be
 * called in any order. Every method returns void, so any result must reach the caller through the
 * listener.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class QuickReplenishmentBO {
    /**
     * 刷新每页显示的条数
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 请求返回的最大条数
     */
    public static final int MAX_SIZE = 100;
    /**
     * Created eagerly when the class loads; because the constructor is private, instance() is the
     * only way to obtain it.
     */
    private static QuickReplenishmentBO instance = new QuickReplenishmentBO();

    private QuickReplenishmentBO() {

    }

    public static final QuickReplenishmentBO instance() {
        return instance;
    }

    /**
     * 获取最近下过单的采购商发过来的询盘
     */
    public void getRecentBuyerOffer(String uid, final int sortType, int pageIndex, NetDataListener listener) {
        // Each call builds its own request object, so concurrent calls share no request state
        // inside this class.
        GetRecentBuyerOfferRequest inputDO = new GetRecentBuyerOfferRequest();
        inputDO.setUid(uid);
        inputDO.setSortType(sortType);
        inputDO.setPageIndex(pageIndex);
        inputDO.setPageSize(PAGE_SIZE);
        // A new proxy per call; nothing from earlier calls is reused.
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetRecentBuyerOfferResponse.class, listener);
    }

    /**
     * 获取和指定采购商最近交易过的产品的询盘
     */
    public void getBuyerTradeOffer(String uid, String memberId, int pageIndex, NetDataListener listener) {
        // Same shape as getRecentBuyerOffer, but scoped by memberId and with no sortType.
        GetBuyerTradeOfferRequest inputDO = new GetBuyerTradeOfferRequest();
        inputDO.setUid(uid);
        inputDO.setMemberid(memberId);
        inputDO.setPageIndex(pageIndex);
        inputDO.setPageSize(PAGE_SIZE);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetBuyerTradeOfferResponse.class, listener);
    }

    /**
     * 获取指定买家的新询盘列表
     */
    public void getNewOffers(String uid, String memberId, NetDataListener listener) {
        GetBuyersNewOffersRequest inputDO = new GetBuyersNewOffersRequest();
        inputDO.setUid(uid);
        inputDO.setMemberid(memberId);
        // The new-offers and hot-offers methods both name GetOffersResponse as the result type. A
        // listener shared by both therefore cannot tell the two results apart by their type alone.
        inputDO.setMaxCount(MAX_SIZE);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetOffersResponse.class, listener);
    }

    /**
     * 获取指定买家的热订产品询盘列表
     */
    public void getHotOffers(String uid, String memberId, NetDataListener listener) {
        GetBuyersHotOffersRequest inputDO = new GetBuyersHotOffersRequest();
        inputDO.setUid(uid);
        inputDO.setMemberid(memberId);
        inputDO.setMaxCount(MAX_SIZE);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetOffersResponse.class, listener);
    }

    /**
     * 获取最近热订的采购商列表
     */
    public void getHotRestockedCompany(String uid, NetDataListener listener) {
        GetHotRestockedCompanyRequest inputDO = new GetHotRestockedCompanyRequest();
        inputDO.setUid(uid);
        // Uses the same cap of 100 as the two offer-list calls, with no paging.
        inputDO.setMaxCount(MAX_SIZE);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(inputDO, GetHotRestockedCompanyResponse.class, listener);
    }

}
