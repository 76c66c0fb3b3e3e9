/*
 * Registers performance-timing definitions with AppMonitor at startup. It first sets the sampling
 * rate and turns on AppMonitor logging in debug builds. It then builds one MeasureSet per screen
 * or request type and registers it under a module string and a monitor-point string. The work is
 * done only through the static method, which execute calls with a fixed rate; other callers can
 * invoke it directly with their own rate. Each registration is independent, so the order among
 * them only matters for reading.
 */
package com.alibaba.wireless.common.init.home;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.Global;

import java.util.HashMap;

/**
 * An init task that does all its work in one synchronous call and keeps no state.
 */
public class AppMonitorInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        new HashMap<>();
        // Uses a fixed sampling value of 10000 for every registration made below.
        initAppMonitorRegister(10000);
    }

    /**
     * The module, point and measure strings here must match exactly the strings that timing
     * reports elsewhere use, because nothing but these literals ties the two together.
     */
    public static void initAppMonitorRegister(int sampling) {
        // Sampling is set before any register call, so every measure set below is registered after
        // the rate is in place.
        AppMonitor.setSampling(sampling);
        // Log output follows the global debug flag, so release builds register the same sets with
        // logging off.
        AppMonitor.enableLog(Global.isDebug());
        // Each screen gets its own freshly created set, so no MeasureSet object is shared between
        // registrations, even when the measure names are the same.
        MeasureSet massmSet = MeasureSet.create();
        // The common screen pattern has four phases: creation, data response, rendering and the
        // total.
        massmSet.addMeasure("onCreateInitTime");
        massmSet.addMeasure("onDataResponseTime");
        massmSet.addMeasure("onDataRenderTime");
        massmSet.addMeasure("totalTime");
        // These screen sets use the screen name as the module and "EnterTime" as the point, so the
        // screens differ only by module string.
        AppMonitor.register("SearchInputActivity", "EnterTime", massmSet);

        MeasureSet massmSetSearch = MeasureSet.create();
        massmSetSearch.addMeasure("onCreateInitTime");
        massmSetSearch.addMeasure("onDataResponseTime");
        massmSetSearch.addMeasure("onDataRenderTime");
        massmSetSearch.addMeasure("totalTime");


        AppMonitor.register("SearchOfferResultActivity", "EnterTime", massmSetSearch);
        MeasureSet massmSetCompanySearch = MeasureSet.create();
        massmSetCompanySearch.addMeasure("onCreateInitTime");
        massmSetCompanySearch.addMeasure("onDataResponseTime");
        massmSetCompanySearch.addMeasure("onDataRenderTime");
        massmSetCompanySearch.addMeasure("totalTime");

        AppMonitor.register("SearchCompanyResultActivity", "EnterTime", massmSetCompanySearch);
        MeasureSet massmSetNearbySearch = MeasureSet.create();
        massmSetNearbySearch.addMeasure("onCreateInitTime");
        massmSetNearbySearch.addMeasure("onDataResponseTime");
        massmSetNearbySearch.addMeasure("onDataRenderTime");
        massmSetNearbySearch.addMeasure("totalTime");

        AppMonitor.register("SearchNearbyOfferResultActivity", "EnterTime", massmSetNearbySearch);
        MeasureSet massmSetNearbyCompanySearch = MeasureSet.create();
        massmSetNearbyCompanySearch.addMeasure("onCreateInitTime");
        massmSetNearbyCompanySearch.addMeasure("onDataResponseTime");
        massmSetNearbyCompanySearch.addMeasure("onDataRenderTime");
        massmSetNearbyCompanySearch.addMeasure("totalTime");

        AppMonitor.register("SearchNearyByCompanyResultActivity", "EnterTime", massmSetNearbyCompanySearch);

        MeasureSet massmSetFavorite = MeasureSet.create();
        massmSetFavorite.addMeasure("onCreateInitTime");
        massmSetFavorite.addMeasure("onDataResponseTime");
        massmSetFavorite.addMeasure("onDataRenderTime");
        massmSetFavorite.addMeasure("totalTime");
        // Same four-phase layout as the search screens, registered for a fragment instead of an
        // activity.
        AppMonitor.register("FavoriteOfferFragment", "EnterTime", massmSetFavorite);


        MeasureSet massmSetHuoPin = MeasureSet.create();
        massmSetHuoPin.addMeasure("onCreateInitTime");
        massmSetHuoPin.addMeasure("onDataResponseTime");
        massmSetHuoPin.addMeasure("onDataRenderTime");
        massmSetHuoPin.addMeasure("totalTime");
        AppMonitor.register("HuopinMainActivity", "EnterTime", massmSetHuoPin);
        // This set adds a main-tab init phase and a data-resolve phase, giving six measures
        // instead of the usual four.
        MeasureSet massmSetPurchaseOrder = MeasureSet.create();
        massmSetPurchaseOrder.addMeasure("onCreateInitTime");
        massmSetPurchaseOrder.addMeasure("onMainTabInitTime");
        massmSetPurchaseOrder.addMeasure("onDataResponseTime");
        massmSetPurchaseOrder.addMeasure("onDataResolveTime");
        massmSetPurchaseOrder.addMeasure("onDataRenderTime");
        massmSetPurchaseOrder.addMeasure("totalTime");
        AppMonitor.register("PurchaseOrder", "EnterTime", massmSetPurchaseOrder);
        MeasureSet talentBuyerSet = MeasureSet.create();
        talentBuyerSet.addMeasure("onCreateInitTime");
        talentBuyerSet.addMeasure("onDataResponseTime");
        talentBuyerSet.addMeasure("onDataRenderTime");
        talentBuyerSet.addMeasure("totalTime");
        AppMonitor.register("TalentBuyerOfferActivity", "EnterTime", talentBuyerSet);
        MeasureSet saleGoodBuyerSet = MeasureSet.create();
        saleGoodBuyerSet.addMeasure("onCreateInitTime");
        saleGoodBuyerSet.addMeasure("onDataResponseTime");
        saleGoodBuyerSet.addMeasure("onDataRenderTime");
        saleGoodBuyerSet.addMeasure("totalTime");
        AppMonitor.register("SaleGoodOfferActivity", "EnterTime", saleGoodBuyerSet);
        MeasureSet bellwetherSet = MeasureSet.create();
        bellwetherSet.addMeasure("onCreateInitTime");
        bellwetherSet.addMeasure("onDataResponseTime");
        bellwetherSet.addMeasure("onDataRenderTime");
        bellwetherSet.addMeasure("totalTime");
        AppMonitor.register("BellwetherOfferActivity", "EnterTime", bellwetherSet);

        // Splits loading into two response-and-merge rounds, numbered 1 and 2, before rendering,
        // giving seven measures.
        MeasureSet recentContactsMeasureSet = MeasureSet.create();
        recentContactsMeasureSet.addMeasure("onCreateInitTime");
        recentContactsMeasureSet.addMeasure("onDataResponseTime1");
        recentContactsMeasureSet.addMeasure("onDataMergeTime1");
        recentContactsMeasureSet.addMeasure("onDataResponseTime2");
        recentContactsMeasureSet.addMeasure("onDataMergeTime2");
        recentContactsMeasureSet.addMeasure("onDataRenderTime");
        recentContactsMeasureSet.addMeasure("totalTime");
        // From here on, one shared module string is used and the point string names the page or
        // request, the reverse of the screen sets above.
        AppMonitor.register("WangWang", "RecentContactList", recentContactsMeasureSet);

        // Adds a single merge phase between response and rendering.
        MeasureSet groupListMeasureSet = MeasureSet.create();
        groupListMeasureSet.addMeasure("onCreateInitTime");
        groupListMeasureSet.addMeasure("onDataResponseTime");
        groupListMeasureSet.addMeasure("onDataMergeTime");
        groupListMeasureSet.addMeasure("onDataRenderTime");
        groupListMeasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_ContactList", groupListMeasureSet);

        MeasureSet photoChooseMeasureSet = MeasureSet.create();
        photoChooseMeasureSet.addMeasure("onCreateInitTime");
        photoChooseMeasureSet.addMeasure("onDataResponseTime");
        photoChooseMeasureSet.addMeasure("onDataRenderTime");
        photoChooseMeasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_PhotoChoose", photoChooseMeasureSet);

        MeasureSet wwTalkingPageMeasureSet = MeasureSet.create();
        wwTalkingPageMeasureSet.addMeasure("onCreateInitTime");
        wwTalkingPageMeasureSet.addMeasure("onDataResponseTime");
        wwTalkingPageMeasureSet.addMeasure("onDataRenderTime");
        wwTalkingPageMeasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang", "PageWWtalkingRequestTrade", wwTalkingPageMeasureSet);

        // Times two responses and two renders separately, numbered 1 and 2, in addition to
        // creation and total.
        MeasureSet chattingMeasureSet = MeasureSet.create();
        chattingMeasureSet.addMeasure("onCreateInitTime");
        chattingMeasureSet.addMeasure("onDataResponseTime1");
        chattingMeasureSet.addMeasure("onDataResponseTime2");
        chattingMeasureSet.addMeasure("onDataRenderTime1");
        chattingMeasureSet.addMeasure("onDataRenderTime2");
        chattingMeasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_FriendDetail", chattingMeasureSet);

        MeasureSet wwTalkingPageMapMasureSet = MeasureSet.create();
        wwTalkingPageMapMasureSet.addMeasure("onCreateInitTime");
        // Measure names may contain spaces; they are passed as they stand.
        wwTalkingPageMapMasureSet.addMeasure("get address info");
        wwTalkingPageMapMasureSet.addMeasure("search query PIO");
        wwTalkingPageMapMasureSet.addMeasure("onDataRenderTime");
        wwTalkingPageMapMasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang", "PageWWtalkingMap", wwTalkingPageMapMasureSet);

        // Each request-level set has one measure, requestTime, and its point string names the
        // request.
        MeasureSet getContactOnlineSet = MeasureSet.create();
        getContactOnlineSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getContactOnline", getContactOnlineSet);

        MeasureSet getUserProfilesSet = MeasureSet.create();
        getUserProfilesSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getUserProfiles", getUserProfilesSet);

        // The login, logout and contact-change points follow the same one-measure request layout.
        MeasureSet loginSet = MeasureSet.create();
        loginSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "login", loginSet);

        MeasureSet addContactSet = MeasureSet.create();
        addContactSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "addContact", addContactSet);

        MeasureSet ackAddContactSet = MeasureSet.create();
        ackAddContactSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "ackAddContact", ackAddContactSet);

        MeasureSet deleteContactSet = MeasureSet.create();
        deleteContactSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "deleteContact", deleteContactSet);

        MeasureSet sendP2PInputSet = MeasureSet.create();
        sendP2PInputSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "sendP2PInputStatus", sendP2PInputSet);

        MeasureSet logoutSet = MeasureSet.create();
        logoutSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "logout", logoutSet);

        MeasureSet getGroupListSet = MeasureSet.create();
        getGroupListSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getGroupList", getGroupListSet);

        // Group and tribe requests are each registered as their own point, even though all their
        // sets are identical.
        MeasureSet getTribeListSet = MeasureSet.create();
        getTribeListSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeList", getTribeListSet);

        MeasureSet getTribeInfoSet = MeasureSet.create();
        getTribeInfoSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeInfo", getTribeInfoSet);

        MeasureSet getTribeMemberListSet = MeasureSet.create();
        getTribeMemberListSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "getTribeMemberList", getTribeMemberListSet);

        MeasureSet chgContactSet = MeasureSet.create();
        chgContactSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "chgContact", chgContactSet);

        MeasureSet readTribeMessageSet = MeasureSet.create();
        readTribeMessageSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "readTribeMessage", readTribeMessageSet);

        MeasureSet joinTribeSet = MeasureSet.create();
        joinTribeSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "joinTribe", joinTribeSet);

        MeasureSet quiteTribeSet = MeasureSet.create();
        quiteTribeSet.addMeasure("requestTime");
        AppMonitor.register("WangWang", "quiteTribe", quiteTribeSet);


        // A separate module holds three transport-level points, each with totalTime.
        MeasureSet accsPerformance = MeasureSet.create();
        accsPerformance.addMeasure("totalTime");
        AppMonitor.register("Hyperloop", "AccsPerformance", accsPerformance);

        // Only this point also breaks the total into request-creation time and data time.
        MeasureSet hyperloopPerformance = MeasureSet.create();
        hyperloopPerformance.addMeasure("totalTime");
        hyperloopPerformance.addMeasure("createRequestTime");
        hyperloopPerformance.addMeasure("getDataTime");
        AppMonitor.register("Hyperloop", "HyperloopPerformance", hyperloopPerformance);

        // The last registration; nothing follows it in the method, so adding new sets anywhere in
        // the body works the same.
        MeasureSet mtopPerformance = MeasureSet.create();
        mtopPerformance.addMeasure("totalTime");
        AppMonitor.register("Hyperloop", "MtopPerformance", mtopPerformance);
    }

    @Override
    public String getTaskName() {
        return "app_monitor";
    }
}
