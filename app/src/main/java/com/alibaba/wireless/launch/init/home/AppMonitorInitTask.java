/*
 * Registers performance monitor points with the AppMonitor library at startup, so each later
 * timing record has a declared set of measures to fall into. The task's execute delegates to the
 * static initAppMonitorRegister. That method first sets sampling and logging, then builds one
 * MeasureSet per point and registers it under a module name and a point name. The points fall into
 * three groups, each with its own numbering in the comments: page entry timings keyed by screen
 * name under a shared "EnterTime" point, chat screens and request timings sharing one module name,
 * and a third module with three performance points. No state is kept, so each call rebuilds and
 * re-registers every set.
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Startup task with no fields of its own; everything it does happens inside the static
 * registration method, so running it twice repeats the same registrations.
 */
public class AppMonitorInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "app_monitor";
    }

    /**
     * The arg value is never read, and the local map built below is never used, so every run does
     * exactly the same work whatever it is passed.
     */
    @Override
    public void execute(String arg) {
        Map<String, String> param = new HashMap<>();
        initAppMonitorRegister();
    }


    /**
     * Public and static so the registrations can be run without a task instance. The only required
     * order is that sampling and logging are configured before the first register call. After
     * that, each block is independent: it creates a fresh MeasureSet, adds measure names to it,
     * and registers it against one module/point pair. Adding a new point means adding a new block
     * of the same shape anywhere below.
     */
    public static void initAppMonitorRegister() {
        // One global sampling setting, applied on every call before any point is registered; the
        // value is passed through unchanged.
        AppMonitor.setSampling(10000);
        // Library logging follows the debug flag, so log output is on only when Global.isDebug()
        // returns true.
        AppMonitor.enableLog(Global.isDebug());

        //1.搜索框
        MeasureSet searchInputMasureSet = MeasureSet.create();
        // Every page in this first group gets the same four measure names: onCreateInitTime,
        // onDataResponseTime, onDataRenderTime and totalTime. The one exception is the order page
        // further down.
        searchInputMasureSet.addMeasure("onCreateInitTime");
        searchInputMasureSet.addMeasure("onDataResponseTime");
        searchInputMasureSet.addMeasure("onDataRenderTime");
        searchInputMasureSet.addMeasure("totalTime");
        // Throughout this group the point name is always "EnterTime" and the module name is the
        // screen string, so the screen string alone tells these eleven points apart. Each screen
        // string is a registration key and is kept exactly as written.
        AppMonitor.register("SearchInputActivity", "EnterTime", searchInputMasureSet);

        //2.搜索商品结果页
        MeasureSet searchOfferResultMasureSet = MeasureSet.create();
        searchOfferResultMasureSet.addMeasure("onCreateInitTime");
        searchOfferResultMasureSet.addMeasure("onDataResponseTime");
        searchOfferResultMasureSet.addMeasure("onDataRenderTime");
        searchOfferResultMasureSet.addMeasure("totalTime");
        AppMonitor.register("SearchOfferResultActivity", "EnterTime", searchOfferResultMasureSet);

        //3.搜索公司结果页
        MeasureSet searchCompanyResultMasureSet = MeasureSet.create();
        searchCompanyResultMasureSet.addMeasure("onCreateInitTime");
        searchCompanyResultMasureSet.addMeasure("onDataResponseTime");
        searchCompanyResultMasureSet.addMeasure("onDataRenderTime");
        searchCompanyResultMasureSet.addMeasure("totalTime");
        AppMonitor.register("SearchCompanyResultActivity", "EnterTime", searchCompanyResultMasureSet);

        //4.附近搜索商品结果页
        MeasureSet searchNeaybyOfferResultMasureSet = MeasureSet.create();
        searchNeaybyOfferResultMasureSet.addMeasure("onCreateInitTime");
        searchNeaybyOfferResultMasureSet.addMeasure("onDataResponseTime");
        searchNeaybyOfferResultMasureSet.addMeasure("onDataRenderTime");
        searchNeaybyOfferResultMasureSet.addMeasure("totalTime");
        AppMonitor.register("SearchNearbyOfferResultActivity", "EnterTime", searchNeaybyOfferResultMasureSet);

        //5.附近搜索公司结果页
        MeasureSet searchNearbyCompanyResultMasureSet = MeasureSet.create();
        searchNearbyCompanyResultMasureSet.addMeasure("onCreateInitTime");
        searchNearbyCompanyResultMasureSet.addMeasure("onDataResponseTime");
        searchNearbyCompanyResultMasureSet.addMeasure("onDataRenderTime");
        searchNearbyCompanyResultMasureSet.addMeasure("totalTime");
        // Registered under the exact module string "SearchNearyByCompanyResultActivity"; a
        // recording only lands on this point if it uses that same string character for character.
        AppMonitor.register("SearchNearyByCompanyResultActivity", "EnterTime", searchNearbyCompanyResultMasureSet);

        //6.我的收藏商品
        MeasureSet favoriteMasureSet = MeasureSet.create();
        favoriteMasureSet.addMeasure("onCreateInitTime");
        favoriteMasureSet.addMeasure("onDataResponseTime");
        favoriteMasureSet.addMeasure("onDataRenderTime");
        favoriteMasureSet.addMeasure("totalTime");
        // The module string here names a fragment rather than an activity, but it uses the same
        // four-measure layout and the same "EnterTime" point as the rest of the group.
        AppMonitor.register("FavoriteOfferFragment", "EnterTime", favoriteMasureSet);

        //7.货品档口街
        MeasureSet huoPinMasureSet = MeasureSet.create();
        huoPinMasureSet.addMeasure("onCreateInitTime");
        huoPinMasureSet.addMeasure("onDataResponseTime");
        huoPinMasureSet.addMeasure("onDataRenderTime");
        huoPinMasureSet.addMeasure("totalTime");
        AppMonitor.register("HuopinMainActivity", "EnterTime", huoPinMasureSet);

        //8.交易订单
        MeasureSet purchaseMasureSet = MeasureSet.create();
        purchaseMasureSet.addMeasure("onCreateInitTime");
        // The order-page set is the only one in this group with six measures. It adds
        // onMainTabInitTime and onDataResolveTime to the common four, in the order they are added
        // here.
        purchaseMasureSet.addMeasure("onMainTabInitTime");
        purchaseMasureSet.addMeasure("onDataResponseTime");
        purchaseMasureSet.addMeasure("onDataResolveTime");
        purchaseMasureSet.addMeasure("onDataRenderTime");
        purchaseMasureSet.addMeasure("totalTime");
        AppMonitor.register("PurchaseOrder", "EnterTime", purchaseMasureSet);

        //9.TalentBuyerOffer
        MeasureSet talentBuyerMasureSet = MeasureSet.create();
        talentBuyerMasureSet.addMeasure("onCreateInitTime");
        talentBuyerMasureSet.addMeasure("onDataResponseTime");
        talentBuyerMasureSet.addMeasure("onDataRenderTime");
        talentBuyerMasureSet.addMeasure("totalTime");
        AppMonitor.register("TalentBuyerOfferActivity", "EnterTime", talentBuyerMasureSet);

        //10.SaleGoodOffer
        MeasureSet saleGoodBuyerMasureSet = MeasureSet.create();
        saleGoodBuyerMasureSet.addMeasure("onCreateInitTime");
        saleGoodBuyerMasureSet.addMeasure("onDataResponseTime");
        saleGoodBuyerMasureSet.addMeasure("onDataRenderTime");
        saleGoodBuyerMasureSet.addMeasure("totalTime");
        AppMonitor.register("SaleGoodOfferActivity", "EnterTime", saleGoodBuyerMasureSet);

        //11.BellwetherOffer
        MeasureSet bellwetherMasureSet = MeasureSet.create();
        bellwetherMasureSet.addMeasure("onCreateInitTime");
        bellwetherMasureSet.addMeasure("onDataResponseTime");
        bellwetherMasureSet.addMeasure("onDataRenderTime");
        bellwetherMasureSet.addMeasure("totalTime");
        AppMonitor.register("BellwetherOfferActivity", "EnterTime", bellwetherMasureSet);

        //1.WW最近联系人
        MeasureSet wangwangMasureSet1 = MeasureSet.create();
        // A second group starts here, with its numbering restarting at 1. Every point in it shares
        // the same module name and is told apart by its point name, instead of a shared
        // "EnterTime" point.
        wangwangMasureSet1.addMeasure("onCreateInitTime");
        // The recent-contact set carries seven measures. Two numbered response/merge pairs (1 and
        // 2) are added between onCreateInitTime and onDataRenderTime.
        wangwangMasureSet1.addMeasure("onDataResponseTime1");
        wangwangMasureSet1.addMeasure("onDataMergeTime1");
        wangwangMasureSet1.addMeasure("onDataResponseTime2");
        wangwangMasureSet1.addMeasure("onDataMergeTime2");
        wangwangMasureSet1.addMeasure("onDataRenderTime");
        wangwangMasureSet1.addMeasure("totalTime");
        AppMonitor.register("WangWang",
                "RecentContactList", wangwangMasureSet1);

        //2.WW联系人列表
        MeasureSet wangwangMasureSet5 = MeasureSet.create();
        wangwangMasureSet5.addMeasure("onCreateInitTime");
        wangwangMasureSet5.addMeasure("onDataResponseTime");
        // The contact-list set has a single unnumbered response/merge pair, so it carries five
        // measures rather than the seven above.
        wangwangMasureSet5.addMeasure("onDataMergeTime");
        wangwangMasureSet5.addMeasure("onDataRenderTime");
        wangwangMasureSet5.addMeasure("totalTime");
        AppMonitor.register("WangWang",
                "Page_ContactList", wangwangMasureSet5);

        //3. WW  照片选择
        MeasureSet wangwangMasureSetPhotoChoose = MeasureSet.create();
        wangwangMasureSetPhotoChoose.addMeasure("onCreateInitTime");
        wangwangMasureSetPhotoChoose.addMeasure("onDataResponseTime");
        wangwangMasureSetPhotoChoose.addMeasure("onDataRenderTime");
        wangwangMasureSetPhotoChoose.addMeasure("totalTime");
        AppMonitor.register("WangWang", "Page_PhotoChoose",
                wangwangMasureSetPhotoChoose);

        //4.PageWWtalkingRequestTrade
        MeasureSet wwTalkingPageMeasureSet = MeasureSet.create();
        wwTalkingPageMeasureSet.addMeasure("onCreateInitTime");
        wwTalkingPageMeasureSet.addMeasure("onDataResponseTime");
        wwTalkingPageMeasureSet.addMeasure("onDataRenderTime");
        wwTalkingPageMeasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang",
                "PageWWtalkingRequestTrade", wwTalkingPageMeasureSet);

        //5.好友详情页
        MeasureSet wwDetailMasureSet = MeasureSet.create();
        wwDetailMasureSet.addMeasure("onCreateInitTime");
        // The friend-detail set numbers both its response and its render measures 1 and 2, giving
        // six measures in all.
        wwDetailMasureSet.addMeasure("onDataResponseTime1");
        wwDetailMasureSet.addMeasure("onDataResponseTime2");
        wwDetailMasureSet.addMeasure("onDataRenderTime1");
        wwDetailMasureSet.addMeasure("onDataRenderTime2");
        wwDetailMasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang",
                "Page_FriendDetail", wwDetailMasureSet);

        //6.PageWWtalkingMap 地址信息与地点查询到渲染
        MeasureSet wwTalkingPageMapMasureSet = MeasureSet.create();
        wwTalkingPageMapMasureSet.addMeasure("onCreateInitTime");
        // Measure names in this set include plain phrases with spaces and no Time suffix; they are
        // registration keys and must be used exactly as written.
        wwTalkingPageMapMasureSet.addMeasure("get address info");
        wwTalkingPageMapMasureSet.addMeasure("search query PIO");
        wwTalkingPageMapMasureSet.addMeasure("onDataRenderTime");
        wwTalkingPageMapMasureSet.addMeasure("totalTime");
        AppMonitor.register("WangWang",
                "PageWWtalkingMap", wwTalkingPageMapMasureSet);

        //7. getContactOnline 耗时
        MeasureSet contactOnLineMasureSet = MeasureSet.create();
        // From here to the end of this group, each point carries only a single requestTime
        // measure. Only the point name differs between blocks, for example "getContactOnline" here
        // and "login" further down.
        contactOnLineMasureSet.addMeasure("requestTime");

        AppMonitor.register("WangWang",
                "getContactOnline", contactOnLineMasureSet);

        //8. getUserProfiles 耗时
        MeasureSet userProfilesMasureSet = MeasureSet.create();
        userProfilesMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "getUserProfiles", userProfilesMasureSet);

        //9.登陆接口耗时
        MeasureSet loginMasureSet = MeasureSet.create();
        loginMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "login", loginMasureSet);

        //10.添加联系人接口耗时
        MeasureSet addContactMasureSet = MeasureSet.create();
        addContactMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "addContact", addContactMasureSet);

        //11.确认添加联系人接口耗时
        MeasureSet ackAddContactMasureSet = MeasureSet.create();
        ackAddContactMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "ackAddContact", ackAddContactMasureSet);

        //12.删除联系人接口耗时
        MeasureSet deleteContactMasureSet = MeasureSet.create();
        deleteContactMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "deleteContact", deleteContactMasureSet);

        //13.正在输入接口耗时
        MeasureSet sendP2PInputStatusMasureSet = MeasureSet.create();
        sendP2PInputStatusMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "sendP2PInputStatus", sendP2PInputStatusMasureSet);

        //14.退出接口耗时
        MeasureSet logoutMasureSet = MeasureSet.create();
        logoutMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "logout", logoutMasureSet);

        //15.分组列表接口耗时
        MeasureSet getGroupListMasureSet = MeasureSet.create();
        getGroupListMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "getGroupList", getGroupListMasureSet);

        //16.群列表接口耗时
        MeasureSet getTribeListMasureSet = MeasureSet.create();
        getTribeListMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "getTribeList", getTribeListMasureSet);

        //17.群信息接口耗时
        MeasureSet getTribeInfoMasureSet = MeasureSet.create();
        getTribeInfoMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "getTribeInfo", getTribeInfoMasureSet);

        //18.群成员列表接口耗时
        MeasureSet getTribeMemberListMasureSet = MeasureSet.create();
        getTribeMemberListMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "getTribeMemberList", getTribeMemberListMasureSet);

        //19.更新联系人接口耗时
        MeasureSet chgContactMasureSet = MeasureSet.create();
        chgContactMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "chgContact", chgContactMasureSet);

        //20.设置群消息已读接口耗时
        MeasureSet readTribeMessageMasureSet = MeasureSet.create();
        readTribeMessageMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "readTribeMessage", readTribeMessageMasureSet);

        //21.加入群接口耗时
        MeasureSet joinTribeMasureSet = MeasureSet.create();
        joinTribeMasureSet.addMeasure("requestTime");
        AppMonitor.register("WangWang",
                "joinTribe", joinTribeMasureSet);

        //22.退出群接口耗时
        MeasureSet quiteTribeMasureSet = MeasureSet.create();
        quiteTribeMasureSet.addMeasure("requestTime");
        // Last single-measure point of the group; its point string "quiteTribe" is registered
        // exactly as spelled.
        AppMonitor.register("WangWang",
                "quiteTribe", quiteTribeMasureSet);

        //1.ACCS性能
        MeasureSet hyperloopAccsMeasureSet = MeasureSet.create();
        // A third group starts here, with its numbering restarting again, under another shared
        // module name. Its first and third points carry only totalTime.
        hyperloopAccsMeasureSet.addMeasure("totalTime");
        AppMonitor.register("Hyperloop",
                "AccsPerformance", hyperloopAccsMeasureSet);

        //2.Hyperloop 性能
        MeasureSet hyperloopHyperloopMeasureSet = MeasureSet.create();
        hyperloopHyperloopMeasureSet.addMeasure("totalTime");
        // The second point of this group is the only one with extra measures: createRequestTime
        // and getDataTime are added alongside totalTime, for three in all.
        hyperloopHyperloopMeasureSet.addMeasure("createRequestTime");
        hyperloopHyperloopMeasureSet.addMeasure("getDataTime");
        AppMonitor.register("Hyperloop",
                "HyperloopPerformance", hyperloopHyperloopMeasureSet);

        //3.Mtop性能：mtop总的请求耗时
        MeasureSet hyperloopMtopMeasureSet = MeasureSet.create();
        hyperloopMtopMeasureSet.addMeasure("totalTime");
        AppMonitor.register("Hyperloop",
                "MtopPerformance", hyperloopMtopMeasureSet);

    }
}
