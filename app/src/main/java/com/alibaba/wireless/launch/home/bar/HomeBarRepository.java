/*
 * Supplies bottom-bar tab data from three sources: a local cache, a remote request and a
 * hard-coded default. loadCachedBar reads the cached bean, fills in missing selected icons, and
 * returns the bean marked as cached only if isValidBar accepts it. saveCachedBar writes a bean
 * back under the same key. fetchRemote sends the bottom-bar request and hands a HomeBarResponse to
 * the caller's listener. createDefaultBar builds five fixed tabs for when neither other source is
 * usable. The cache store is the only state shared across calls.
 */
package com.alibaba.wireless.launch.home.bar;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarResponse;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;

import service.ServiceLocator;

public final class HomeBarRepository {
    private static transient ISurgeon $surgeonFlag;
    /**
     * loadCachedBar and saveCachedBar both use the key "homebar_cache_data" in this store, so the
     * two must change together.
     */
    public final ContainerCacheFacade cache = new ContainerCacheFacade("1688_homebar");

    /**
     * Returns null instead of throwing when the cache is empty, unreadable or invalid, so callers
     * must handle null.
     */
    public final HomeBarDataBean loadCachedBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeBarDataBean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A second surgeon check, id "6", covers just the cache-read step, separate from id "1"
        // for the whole method.
        ISurgeon surgeon2 = $surgeonFlag;
        HomeBarDataBean homeBarDataBean;
        if (InstrumentAPI.support(surgeon2, "6")) {
            homeBarDataBean = (HomeBarDataBean) surgeon2.surgeon$dispatch("6", new Object[]{this});
        } else {
            try {
                // Any exception here is caught and turns the result into null. This includes a
                // failed cast and a NullPointerException from a missing bean or tab list.
                homeBarDataBean = (HomeBarDataBean) cache.getObject("homebar_cache_data");
                // Fill in missing selected icons from the built-in tab defaults
                for (HomeBarTabEntity homeBarTabEntity : homeBarDataBean.getBottomBarTabList()) {
                    // Only empty selected URLs are replaced, using the default image for that
                    // tab's type; the filled-in bean is not written back to the cache here.
                    if (TextUtils.isEmpty(homeBarTabEntity.getSelectedImageUrl())) {
                        homeBarTabEntity.setSelectedImageUrl(HomeBarTabs.getTabImageUrl(homeBarTabEntity.getTabType()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                homeBarDataBean = null;
            }
        }
        // The cache flag is set only after validation, so a rejected bean is dropped and null is
        // returned.
        if (isValidBar(homeBarDataBean)) {
            homeBarDataBean.setCache(true);
            return homeBarDataBean;
        }
        return null;
    }

    /**
     * A bar is valid when the bean and its tab list are non-null and every tab has a non-empty
     * link URL and tab type. An empty list passes. For example, a list whose second tab has an
     * empty tabType returns false as soon as the loop reaches that tab.
     */
    public final boolean isValidBar(HomeBarDataBean homeBarDataBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, homeBarDataBean})).booleanValue();
        }
        if (homeBarDataBean == null) {
            return false;
        }
        ArrayList<HomeBarTabEntity> bottomBarTabList = homeBarDataBean.getBottomBarTabList();
        if (bottomBarTabList == null) {
            return false;
        }
        for (HomeBarTabEntity next : bottomBarTabList) {
            if (TextUtils.isEmpty(next.getLinkUrl()) || TextUtils.isEmpty(next.getTabType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the fallback bar in this fixed order: homepage, plusvip, message, purchase,
     * workplatform. Each tab uses one string for both tabType and spmd, has no Lottie URLs, and is
     * neither big nor outer. The bar has no background colour or short background URL. The result
     * passes isValidBar, since every tab has a link and a type.
     */
    public final HomeBarDataBean createDefaultBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HomeBarDataBean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        HomeBarDataBean homeBarDataBean = new HomeBarDataBean(true);
        ArrayList<HomeBarTabEntity> arrayList = new ArrayList<>();
        HomeBarTabEntity homeBarTabEntity = new HomeBarTabEntity();
        homeBarTabEntity.setDesc("首页");
        homeBarTabEntity.setBigIcon(false);
        homeBarTabEntity.setOuter(false);
        homeBarTabEntity.setLinkUrl("https://home.m.market.example/index.htm");
        homeBarTabEntity.setNormalImageUrl("https://img.shop.example/imgextra/i2/O1CN01k1togI1UxWISCtjVR_!!6000000002584-2-tps-196-196.png");
        homeBarTabEntity.setNormalLottieUrl(null);
        homeBarTabEntity.setSelectedImageUrl("https://img.shop.example/imgextra/i1/O1CN01K1kl0R1NRH6VH1i6E_!!6000000001566-2-tps-196-196.png");
        homeBarTabEntity.setSelectedLottieUrl(null);
        homeBarTabEntity.setTabType("homepage");
        homeBarTabEntity.setSpmd("homepage");
        arrayList.add(homeBarTabEntity);
        HomeBarTabEntity plusVipTab = new HomeBarTabEntity();
        plusVipTab.setDesc("会员店");
        plusVipTab.setBigIcon(false);
        plusVipTab.setOuter(false);
        plusVipTab.setLinkUrl("http://valdenor.m.shop.example/page/index.html");
        plusVipTab.setNormalImageUrl("https://img.shop.example/imgextra/i2/O1CN01I81Nuq1aly3KpWbHU_!!6000000003371-2-tps-196-196.png");
        plusVipTab.setNormalLottieUrl(null);
        plusVipTab.setSelectedImageUrl("https://img.shop.example/imgextra/i2/O1CN01oXan9e1nK6y7VBgl3_!!6000000005070-2-tps-196-196.png");
        plusVipTab.setSelectedLottieUrl(null);
        plusVipTab.setTabType("plusvip");
        plusVipTab.setSpmd("plusvip");
        arrayList.add(plusVipTab);
        HomeBarTabEntity messageTab = new HomeBarTabEntity();
        messageTab.setDesc("消息");
        messageTab.setBigIcon(false);
        messageTab.setOuter(false);
        messageTab.setLinkUrl("https://message.m.shop.example/index.htm");
        messageTab.setNormalImageUrl("https://img.shop.example/imgextra/i3/O1CN01BKGiDq1aly05UCTDj_!!6000000003371-2-tps-196-196.png");
        messageTab.setNormalLottieUrl(null);
        messageTab.setSelectedImageUrl("https://img.shop.example/imgextra/i1/O1CN01qBxR1z1gEt5gffR7z_!!6000000004111-2-tps-196-196.png");
        messageTab.setSelectedLottieUrl(null);
        messageTab.setTabType("message");
        messageTab.setSpmd("message");
        arrayList.add(messageTab);
        HomeBarTabEntity purchaseTab = new HomeBarTabEntity();
        purchaseTab.setDesc("采购车");
        purchaseTab.setBigIcon(false);
        purchaseTab.setOuter(false);
        purchaseTab.setLinkUrl("https://cart.m.shop.example/page/cart.html");
        purchaseTab.setNormalImageUrl("https://img.shop.example/imgextra/i3/O1CN01CZoTF729rTJULbOJA_!!6000000008121-2-tps-196-196.png");
        purchaseTab.setNormalLottieUrl(null);
        purchaseTab.setSelectedImageUrl("https://img.shop.example/imgextra/i2/O1CN01vBzb541Qu4rHs0asb_!!6000000002035-2-tps-196-196.png");
        purchaseTab.setSelectedLottieUrl(null);
        purchaseTab.setTabType("purchase");
        purchaseTab.setSpmd("purchase");
        arrayList.add(purchaseTab);
        HomeBarTabEntity workPlatformTab = new HomeBarTabEntity();
        workPlatformTab.setDesc("工作台");
        workPlatformTab.setBigIcon(false);
        workPlatformTab.setOuter(false);
        // The workplatform tab reuses the homepage link URL.
        workPlatformTab.setLinkUrl("https://home.m.market.example/index.htm");
        workPlatformTab.setNormalImageUrl("https://img.shop.example/imgextra/i2/O1CN01O0RzR51DOqql3d9mt_!!6000000000207-2-tps-196-196.png");
        workPlatformTab.setNormalLottieUrl(null);
        workPlatformTab.setSelectedImageUrl("https://img.shop.example/imgextra/i1/O1CN01ECqJOg1nWTc11UiGy_!!6000000005097-2-tps-196-196.png");
        workPlatformTab.setSelectedLottieUrl(null);
        workPlatformTab.setTabType("workplatform");
        workPlatformTab.setSpmd("workplatform");
        arrayList.add(workPlatformTab);
        homeBarDataBean.setBottomBarTabList(arrayList);
        homeBarDataBean.setBackColor(null);
        homeBarDataBean.setShortBackUrl(null);
        return homeBarDataBean;
    }

    /**
     * Sends the request asynchronously; the listener receives the result parsed as
     * HomeBarResponse. isGray carries the global gray flag.
     */
    public final void fetchRemote(NetDataListener homeBarNetListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, homeBarNetListener});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.app.homepage.bottomBar";
        mtopApi.VERSION = "1.0";
        mtopApi.put("isGray", Global.isGray());
        JSONObject jSONObject = new JSONObject();
        // For a logged-in user, the home version they last selected is read from a private
        // preferences file. The key ends in their user id; for example, user id 42 gives
        // "user_select_version_42". A missing or empty value is left out of the request.
        if (MemberServiceHolder.getInstance().isLogin()) {
            String string = AppUtil.getApplication().getSharedPreferences("ali_home_version", Context.MODE_PRIVATE).getString("user_select_version_" + UserInfoManager.getInstance().getUserId(), "");
            if (!TextUtils.isEmpty(string)) {
                jSONObject.put("memory", (Object) string);
            }
        }
        // The JSON object is sent as a string, so a logged-out user, or one with no saved version,
        // sends "{}".
        mtopApi.put("paramsStr", jSONObject.toJSONString());
        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtopApi, HomeBarResponse.class), homeBarNetListener);
    }

    /**
     * Stored under the same key that loadCachedBar reads, through putObjectAsync rather than a
     * blocking write.
     */
    public final void saveCachedBar(HomeBarDataBean homeBarDataBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, homeBarDataBean});
        } else {
            cache.putObjectAsync("homebar_cache_data", homeBarDataBean);
        }
    }
}
