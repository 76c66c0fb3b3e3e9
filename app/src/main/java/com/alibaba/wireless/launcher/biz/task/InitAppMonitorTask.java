/*
 * Registers AppMonitor measure sets at launch so that timing values can later be recorded against
 * named monitoring points. The task's run ignores its arguments and calls the static
 * initAppMonitorRegister, which can also be called directly. That method first sets sampling and
 * logging. It then builds one MeasureSet per page or operation and registers it under a pair of
 * strings. The page sets all share "EnterTime" as the second string, while the WangWang sets share
 * "WangWang" as the first and the Hyperloop sets share "Hyperloop" as the first.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitAppMonitorTask extends TaggedTask {
    /**
     * The name is passed straight to TaggedTask; this class keeps no state of its own.
     */
    public InitAppMonitorTask(String name) {
        super(name);
    }

    /**
     * Both the application and the map are unused; registration depends only on the static calls
     * below.
     */
    @Override
    public void run(Application application, HashMap<String, Object> map) {
        initAppMonitorRegister();
    }

    /**
     * Each point gets a freshly created MeasureSet that is filled with measure names and then
     * handed to register, so no set is shared between two points.
     */
    public static void initAppMonitorRegister() {
        // Sampling and logging are configured before any register call; the value 10000 is passed
        // as it stands.
        AppMonitor.setSampling(10000);
        // Log output follows whatever Global.isDebug returns at the moment this runs.
        AppMonitor.enableLog(Global.isDebug());
        // Most page sets hold the same four timings: onCreateInitTime, onDataResponseTime,
        // onDataRenderTime and totalTime. Measure names are plain strings, so code recording a
        // value must spell them exactly as they are written here.
        MeasureSet SearchInputPage = MeasureSet.create();
        SearchInputPage.addMeasure("onCreateInitTime");
        SearchInputPage.addMeasure("onDataResponseTime");
        SearchInputPage.addMeasure("onDataRenderTime");
        SearchInputPage.addMeasure("totalTime");
        // Page sets are told apart only by the first argument, because every one of them passes
        // "EnterTime" as the second.
        AppMonitor.register("SearchInputActivity", "EnterTime", SearchInputPage);
        //宝贝列表
        MeasureSet SearchOfferResultPage = MeasureSet.create();
        SearchOfferResultPage.addMeasure("onCreateInitTime");
        SearchOfferResultPage.addMeasure("onDataResponseTime");
        SearchOfferResultPage.addMeasure("onDataRenderTime");
        SearchOfferResultPage.addMeasure("totalTime");
        AppMonitor.register("SearchOfferResultActivity", "EnterTime", SearchOfferResultPage);
        //供应商列表
        MeasureSet SearchCompanyResultPage = MeasureSet.create();
        SearchCompanyResultPage.addMeasure("onCreateInitTime");
        SearchCompanyResultPage.addMeasure("onDataResponseTime");
        SearchCompanyResultPage.addMeasure("onDataRenderTime");
        SearchCompanyResultPage.addMeasure("totalTime");
        AppMonitor.register("SearchCompanyResultActivity", "EnterTime", SearchCompanyResultPage);
        //附近宝贝列表
        MeasureSet SearchNearbyOfferResultPage = MeasureSet.create();
        SearchNearbyOfferResultPage.addMeasure("onCreateInitTime");
        SearchNearbyOfferResultPage.addMeasure("onDataResponseTime");
        SearchNearbyOfferResultPage.addMeasure("onDataRenderTime");
        SearchNearbyOfferResultPage.addMeasure("totalTime");
        AppMonitor.register("SearchNearbyOfferResultActivity", "EnterTime", SearchNearbyOfferResultPage);
        //附近供应商列表
        MeasureSet SearchNearyByCompanyResultPage = MeasureSet.create();
        SearchNearyByCompanyResultPage.addMeasure("onCreateInitTime");
        SearchNearyByCompanyResultPage.addMeasure("onDataResponseTime");
        SearchNearyByCompanyResultPage.addMeasure("onDataRenderTime");
        SearchNearyByCompanyResultPage.addMeasure("totalTime");
        AppMonitor.register("SearchNearyByCompanyResultActivity", "EnterTime", SearchNearyByCompanyResultPage);
        //收藏宝贝
        MeasureSet FavoriteOfferFragment = MeasureSet.create();
        FavoriteOfferFragment.addMeasure("onCreateInitTime");
        FavoriteOfferFragment.addMeasure("onDataResponseTime");
        FavoriteOfferFragment.addMeasure("onDataRenderTime");
        FavoriteOfferFragment.addMeasure("totalTime");
        AppMonitor.register("FavoriteOfferFragment", "EnterTime", FavoriteOfferFragment);
        //货品首页
        MeasureSet HuopinMainPage = MeasureSet.create();
        HuopinMainPage.addMeasure("onCreateInitTime");
        HuopinMainPage.addMeasure("onDataResponseTime");
        HuopinMainPage.addMeasure("onDataRenderTime");
        HuopinMainPage.addMeasure("totalTime");
        AppMonitor.register("HuopinMainActivity", "EnterTime", HuopinMainPage);
        //我的采购单
        MeasureSet Page_PurchaseOrder = MeasureSet.create();
        // This set has six measures instead of four, adding onMainTabInitTime after the init time
        // and onDataResolveTime between response and render.
        Page_PurchaseOrder.addMeasure("onCreateInitTime");
        Page_PurchaseOrder.addMeasure("onMainTabInitTime");
        Page_PurchaseOrder.addMeasure("onDataResponseTime");
        Page_PurchaseOrder.addMeasure("onDataResolveTime");
        Page_PurchaseOrder.addMeasure("onDataRenderTime");
        Page_PurchaseOrder.addMeasure("totalTime");
        AppMonitor.register("PurchaseOrder", "EnterTime", Page_PurchaseOrder);

        //淘货源专属货品页面
        MeasureSet Page_TalentBuyerOffer = MeasureSet.create();
        Page_TalentBuyerOffer.addMeasure("onCreateInitTime");
        Page_TalentBuyerOffer.addMeasure("onDataResponseTime");
        Page_TalentBuyerOffer.addMeasure("onDataRenderTime");
        Page_TalentBuyerOffer.addMeasure("totalTime");
        AppMonitor.register("TalentBuyerOfferActivity", "EnterTime", Page_TalentBuyerOffer);

        // No label precedes this set or the next, but both follow the same four-measure page
        // layout as the ones above.
        MeasureSet Page_SaleGoodOffer = MeasureSet.create();
        Page_SaleGoodOffer.addMeasure("onCreateInitTime");
        Page_SaleGoodOffer.addMeasure("onDataResponseTime");
        Page_SaleGoodOffer.addMeasure("onDataRenderTime");
        Page_SaleGoodOffer.addMeasure("totalTime");
        AppMonitor.register("SaleGoodOfferActivity", "EnterTime", Page_SaleGoodOffer);

        MeasureSet Page_BellwetherOffer = MeasureSet.create();
        Page_BellwetherOffer.addMeasure("onCreateInitTime");
        Page_BellwetherOffer.addMeasure("onDataResponseTime");
        Page_BellwetherOffer.addMeasure("onDataRenderTime");
        Page_BellwetherOffer.addMeasure("totalTime");
        AppMonitor.register("BellwetherOfferActivity", "EnterTime", Page_BellwetherOffer);

        //旺旺相关页面
        MeasureSet Page_RecentContact = MeasureSet.create();
        Page_RecentContact.addMeasure("onCreateInitTime");
        // Response and merge appear as numbered pairs, which gives this set seven measures; the
        // numeric suffix is what makes each name a separate measure.
        Page_RecentContact.addMeasure("onDataResponseTime1");
        Page_RecentContact.addMeasure("onDataMergeTime1");
        Page_RecentContact.addMeasure("onDataResponseTime2");
        Page_RecentContact.addMeasure("onDataMergeTime2");
        Page_RecentContact.addMeasure("onDataRenderTime");
        Page_RecentContact.addMeasure("totalTime");
        // From here through the end of the WangWang block the first argument is always "WangWang",
        // so the second argument alone distinguishes each point and has to stay different for
        // every set.
        AppMonitor.register("WangWang", "RecentContactList", Page_RecentContact);

        MeasureSet Page_ContactList = MeasureSet.create();
        Page_ContactList.addMeasure("onCreateInitTime");
        Page_ContactList.addMeasure("onDataResponseTime");
        Page_ContactList.addMeasure("onDataMergeTime");
        Page_ContactList.addMeasure("onDataRenderTime");
        Page_ContactList.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_ContactList", Page_ContactList);

        MeasureSet Page_PhotoChoose = MeasureSet.create();
        Page_PhotoChoose.addMeasure("onCreateInitTime");
        Page_PhotoChoose.addMeasure("onDataResponseTime");
        Page_PhotoChoose.addMeasure("onDataRenderTime");
        Page_PhotoChoose.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_PhotoChoose", Page_PhotoChoose);

        MeasureSet Page_TalkingRequestTrade = MeasureSet.create();
        Page_TalkingRequestTrade.addMeasure("onCreateInitTime");
        Page_TalkingRequestTrade.addMeasure("onDataResponseTime");
        Page_TalkingRequestTrade.addMeasure("onDataRenderTime");
        Page_TalkingRequestTrade.addMeasure("totalTime");
        AppMonitor.register("WangWang", "PageWWtalkingRequestTrade", Page_TalkingRequestTrade);

        MeasureSet Page_ContactInfo = MeasureSet.create();
        Page_ContactInfo.addMeasure("onCreateInitTime");
        // Here response and render are the numbered pairs, unlike the recent-contact set, which
        // numbers response and merge.
        Page_ContactInfo.addMeasure("onDataResponseTime1");
        Page_ContactInfo.addMeasure("onDataResponseTime2");
        Page_ContactInfo.addMeasure("onDataRenderTime1");
        Page_ContactInfo.addMeasure("onDataRenderTime2");
        Page_ContactInfo.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_FriendDetail", Page_ContactInfo);

        MeasureSet Page_TalkingMap = MeasureSet.create();
        Page_TalkingMap.addMeasure("onCreateInitTime");
        // These two measure names contain spaces, unlike the camelCase names elsewhere; recording
        // code must use them verbatim.
        Page_TalkingMap.addMeasure("get address info");
        Page_TalkingMap.addMeasure("search query PIO");
        Page_TalkingMap.addMeasure("onDataRenderTime");
        Page_TalkingMap.addMeasure("totalTime");
        AppMonitor.register("WangWang", "PageWWtalkingMap", Page_TalkingMap);

        // 性能
        MeasureSet netContactsonline = MeasureSet.create();
        // Every set from here through quiteTribe holds only requestTime, so each of these points
        // records a single duration.
        netContactsonline.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getContactOnline", netContactsonline);

        MeasureSet getUserProfiles = MeasureSet.create();
        getUserProfiles.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getUserProfiles", getUserProfiles);

        MeasureSet performanceLogin = MeasureSet.create();
        performanceLogin.addMeasure("requestTime");
        AppMonitor.register("WangWang", "login", performanceLogin);

        MeasureSet performanceAddC = MeasureSet.create();
        performanceAddC.addMeasure("requestTime");
        AppMonitor.register("WangWang", "addContact", performanceAddC);

        MeasureSet performanceAckAddC = MeasureSet.create();
        performanceAckAddC.addMeasure("requestTime");
        AppMonitor.register("WangWang", "ackAddContact", performanceAckAddC);

        MeasureSet performanceDCon = MeasureSet.create();
        performanceDCon.addMeasure("requestTime");
        AppMonitor.register("WangWang", "deleteContact", performanceDCon);

        MeasureSet performanceSI = MeasureSet.create();
        performanceSI.addMeasure("requestTime");
        AppMonitor.register("WangWang", "sendP2PInputStatus", performanceSI);

        MeasureSet performanceLogOut = MeasureSet.create();
        performanceLogOut.addMeasure("requestTime");
        AppMonitor.register("WangWang", "logout", performanceLogOut);

        MeasureSet performanceGetGroup = MeasureSet.create();
        performanceGetGroup.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getGroupList", performanceGetGroup);

        MeasureSet performanceGetTribes = MeasureSet.create();
        performanceGetTribes.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeList", performanceGetTribes);

        MeasureSet performanceGetTribeInfo = MeasureSet.create();
        performanceGetTribeInfo.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeInfo", performanceGetTribeInfo);

        MeasureSet performanceGetTribeMembers = MeasureSet.create();
        performanceGetTribeMembers.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeMemberList", performanceGetTribeMembers);

        MeasureSet performanceChgCon = MeasureSet.create();
        performanceChgCon.addMeasure("requestTime");
        AppMonitor.register("WangWang", "chgContact", performanceChgCon);

        MeasureSet performanceReadMessage = MeasureSet.create();
        performanceReadMessage.addMeasure("requestTime");
        AppMonitor.register("WangWang", "readTribeMessage", performanceReadMessage);

        MeasureSet performanceJoinT = MeasureSet.create();
        performanceJoinT.addMeasure("requestTime");
        AppMonitor.register("WangWang", "joinTribe", performanceJoinT);

        MeasureSet performanceQuite = MeasureSet.create();
        performanceQuite.addMeasure("requestTime");
        AppMonitor.register("WangWang", "quiteTribe", performanceQuite);

        MeasureSet accsPerformance = MeasureSet.create();
        // The last three sets share the first argument "Hyperloop". Each of them has totalTime,
        // and HyperloopPerformance adds createRequestTime and getDataTime.
        accsPerformance.addMeasure("totalTime");
        AppMonitor.register("Hyperloop", "AccsPerformance", accsPerformance);

        MeasureSet totalPerformance = MeasureSet.create();
        totalPerformance.addMeasure("totalTime");
        totalPerformance.addMeasure("createRequestTime");
        totalPerformance.addMeasure("getDataTime");
        AppMonitor.register("Hyperloop", "HyperloopPerformance", totalPerformance);

        MeasureSet requestPerformance = MeasureSet.create();
        requestPerformance.addMeasure("totalTime");
        AppMonitor.register("Hyperloop", "MtopPerformance", requestPerformance);
    }


}
