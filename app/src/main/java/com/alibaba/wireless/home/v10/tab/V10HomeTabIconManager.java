/*
 * Decides whether one home tab shows a bubble icon (a static image or a Lottie animation) and
 * releases a one-shot sticky event when the page is ready for it. doMindBubbleRequest asks an mtop
 * API for a "mind" or "operation" bubble. A usable answer is posted as a sticky SplashResultEvent;
 * otherwise it falls back to requestTabIcon. requestTabIcon and postEvent share the needPost and
 * isReady flags: MroNewBBubbleEvent is posted only when both are true, and posting clears both. A
 * Lottie URL is only loaded if it is in a built-in list or in a remote SpaceX config list.
 */
package com.alibaba.wireless.home.v10.tab;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;
import com.alibaba.wireless.home.event.MroNewBBubbleEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public class V10HomeTabIconManager {

    /**
     * Sole instance, built in the static block, which also calls initLottieSpaceX once at class
     * load.
     */
    private static final V10HomeTabIconManager manager;
    private DPLTabLayoutV2 tabLayout;
    /**
     * Position of the tab that carries the bubble. canRequest refuses when the selected tab is
     * this one, and the hide/show paths need getTabCount() greater than it, so a layout with a
     * single tab is left untouched.
     */
    private int tabForFindFactoryIndex = 1;

    /**
     * Bubble data last fetched. Null means nothing is cached, or the cache was dropped because the
     * user changed, and it then forces a fresh fetch in requestTabIcon.
     */
    private FindFactoryIconModel iconModel;

    /**
     * Compared with the current user id in requestTabIcon; when they differ, the cached iconModel
     * is discarded.
     */
    private String lastLoginId = "";

    /**
     * Master switch. When false, requestTabIcon hides the bubble and returns before any fetch.
     */
    private boolean anAble = true;

    private boolean notShouldLoadXZ = false;

    private List<V10TabItem> tabItemList;
    /**
     * Set from outside through setReady, and cleared by postEvent once the event is posted.
     */
    private boolean isReady;
    /**
     * Marks that an event post is wanted. It is reset at the start of doMindBubbleRequest so a
     * flag left from an earlier round cannot fire before the response decides.
     */
    private boolean needPost;

    /**
     * Local whitelist, checked before the remote SpaceX list.
     */
    private String[] lottieUrls = new String[]{
        "https://gw.alipayobjects.com/os/bmw-prod/05085f89-beb1-4426-a55d-f42a4bb14ca6.json",
        "https://gw.alipayobjects.com/os/bmw-prod/08d7601d-4e6c-460b-9a79-db837821365c.json",
        "https://gw.alipayobjects.com/os/bmw-prod/b60e1bdb-8e5a-42e0-967e-1a4931e1aacd.json",
        "https://gw.alipayobjects.com/os/bmw-prod/6fefb950-16ff-415c-b137-ac0362153a09.json",
        "https://gw.alipayobjects.com/os/bmw-prod/0aa52331-5d2e-4785-ae54-a756629e2d65.json"
    };

    private V10HomeTabIconManager() {

    }

    private String getCurrentUserId() {
        String currentUserId = UserInfoManager.getInstance().getUserId();
        // Null is turned into "", so callers can use TextUtils.isEmpty and equals without null
        // checks.
        return currentUserId == null ? "" : currentUserId;
    }

    static {
        manager = new V10HomeTabIconManager();
        manager.initLottieSpaceX();
    }

    public static V10HomeTabIconManager getInstance() {
        return manager;
    }

    public void bindTabLayoutView(DPLTabLayoutV2 dplTabLayout) {
        tabLayout = dplTabLayout;
    }

    public void unBindTabLayoutView() {
        tabLayout = null;
    }

    /**
     * Acts only on the three known tab view types, and only when their Lottie is showing; any
     * other view is left as is.
     */
    private void hideTabIcon() {
        if (tabLayout == null) return;
        DPLTab2 dplTab = null;
        if (tabLayout.getTabCount() > tabForFindFactoryIndex) {
            dplTab = tabLayout.getTabAt(tabForFindFactoryIndex);
        }
        if (dplTab == null) return;
        View view = dplTab.getCustomView();
        if (view instanceof V10HomeTabView) {
            if (!((V10HomeTabView) view).isLottieShow()) return;
            ((V10HomeTabView) view).hideLottie();
        } else if (view instanceof V11HomeTabView) {
            if (!((V11HomeTabView) view).isLottieShow()) return;
            ((V11HomeTabView) view).hideLottie();
        } else if (view instanceof V11HomeTabView2B) {
            if (!((V11HomeTabView2B) view).isLottieShow()) return;
            ((V11HomeTabView2B) view).hideLottie();
        }
    }

    /**
     * Must only run with a non-null iconModel; requestTabIcon calls it only in that case. With
     * forStartUp true it refreshes only a tab whose Lottie is already visible. Static images skip
     * the whitelist, while Lottie URLs must pass isLottieInWhiteList.
     */
    private void showTabIcon(boolean forStartUp, boolean isHomeWhiteStyle) {
        if (tabLayout == null) return;
        DPLTab2 dplTab = null;
        if (tabLayout.getTabCount() > tabForFindFactoryIndex) {
            dplTab = tabLayout.getTabAt(tabForFindFactoryIndex);
        }
        if (dplTab == null) return;
        View view = dplTab.getCustomView();
        if (view instanceof V10HomeTabView) {
            if (forStartUp && !((V10HomeTabView) view).isLottieShow()) return;
            if ("staticImage".equals(iconModel.bubbleType)) {
                ((V10HomeTabView) view).loadImage(iconModel.bubbleUrl);
            } else if ("lottie".equals(iconModel.bubbleType) && isLottieInWhiteList(iconModel.bubbleUrl)) {
                ((V10HomeTabView) view).loadLottie(iconModel.bubbleUrl);
            }
        } else if (view instanceof V11HomeTabView) {
            if (forStartUp && !((V11HomeTabView) view).isLottieShow()) return;
            if ("staticImage".equals(iconModel.bubbleType)) {
                ((V11HomeTabView) view).loadImage(iconModel.bubbleUrl);
            } else if ("lottie".equals(iconModel.bubbleType) && isLottieInWhiteList(iconModel.bubbleUrl)) {
                ((V11HomeTabView) view).loadLottie(iconModel.bubbleUrl);
            }
        } else if (view instanceof V11HomeTabView2B) {
            if (forStartUp && !((V11HomeTabView2B) view).isLottieShow()) return;
            if ("staticImage".equals(iconModel.bubbleType)) {
                // Only V11HomeTabView2B honours the white home style, by switching to bubbleUrlV2
                // for both images and Lottie.
                if (isHomeWhiteStyle) {
                    ((V11HomeTabView2B) view).loadImage(iconModel.bubbleUrlV2);
                } else {
                    ((V11HomeTabView2B) view).loadImage(iconModel.bubbleUrl);
                }
            } else if ("lottie".equals(iconModel.bubbleType)) {
                if (isHomeWhiteStyle) {
                    if (isLottieInWhiteList(iconModel.bubbleUrlV2)) {
                        ((V11HomeTabView2B) view).loadLottie(iconModel.bubbleUrlV2);
                    }
                } else {
                    if (isLottieInWhiteList(iconModel.bubbleUrl)) {
                        ((V11HomeTabView2B) view).loadLottie(iconModel.bubbleUrl);
                    }
                }
            }
        }
    }

    /**
     * Loads the animation on the given tab and logs an exposure with the tab title, index and URL;
     * views other than V10HomeTabView get nothing.
     */
    private void showTabIcon(int index, String lottieUrl) {
        if (tabLayout == null) return;
        DPLTab2 dplTab = null;
        if (tabLayout.getTabCount() > index) {
            dplTab = tabLayout.getTabAt(index);
        }
        if (dplTab == null) return;
        View view = dplTab.getCustomView();
        if (view instanceof V10HomeTabView) {
            ((V10HomeTabView) view).loadLottieAndHide(lottieUrl);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("tabName", ((V10HomeTabView) view).getTitle());
            paramMap.put("tabIndex", String.valueOf(index));
            paramMap.put("lottieUrl", lottieUrl);
            paramMap.put("hasBadge", "hasBadge");
            UTLog.viewExpose("homeTabBadge", paramMap);
        }
    }

    /**
     * Example: with a non-empty tab list, index 1 returns false (the bubble tab itself) and 0
     * returns true; a null or empty list always returns false.
     */
    public boolean canRequest(int tabIndex) {
        if (tabItemList == null || tabItemList.size() == 0) {
            return false;
        }
        if (tabIndex == tabForFindFactoryIndex) {
            return false;
        }
        return true;
    }

    /**
     * Reuses the current bubbleId, so a tap can ask for the next bubble; it does nothing before a
     * model exists.
     */
    public void clickRequestTabIcon() {
        if (iconModel != null) {
            doFindFactoryIconRequest(iconModel.bubbleId, false);
        }
    }

    public void clickRequestTabIcon(boolean isHomeWhiteStyle) {
        if (iconModel != null) {
            doFindFactoryIconRequest(iconModel.bubbleId, isHomeWhiteStyle);
        }
    }

    public void doMindBubbleRequest(final boolean isWhiteStyle ,final int currentTabIndex) {
        needPost = false;
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.cbu.app.homepage.bubble";
        api.VERSION = "1.0";
        // Passes the debug flag as the gray-release parameter.
        api.put("isGray", AppDebugFlags.taobaoDebug);
        JSONObject jsonParam = new JSONObject();
        // Sends an empty JSON object as params.
        api.put("params", jsonParam.toJSONString());

        NetDataListener listener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult resultObject) {
                if (resultObject != null && resultObject.isApiSuccess() && resultObject.getData() != null &&
                    (resultObject.getData() instanceof MtopResponseData)) {
                    MtopResponseData responseData = (MtopResponseData) resultObject.getData();
                    // A successful call with no payload falls back to the regular tab icon flow.
                    if (responseData.getData() == null) {
                        requestTabIcon(isWhiteStyle,currentTabIndex);
                        return;
                    }
                    HashMap dataMap = responseData.getData();
                    // "mind" takes priority over "operation"; both are captured as finals for the
                    // posted Runnable.
                    final JSONObject mind = dataMap.containsKey("mind") ? (JSONObject) dataMap.get("mind") : null;
                    final JSONObject operation = dataMap.containsKey("operation") ? (JSONObject) dataMap.get("operation") : null;
                    Handler_.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // mind must be non-empty, but operation only needs to be non-null. An
                            // empty operation therefore enters its branch, reads null strings and
                            // ends in the needPost path.
                            if (mind != null && !mind.isEmpty()) {
                                String closeAnimTargetId = mind.getString("closeAnimTargetId");
                                String targetBubble = mind.getString("targetBubble");
                                String targetBubbleWhite = mind.getString("targetBubbleWhite");
                                // A bubble needs a target id plus at least one of the normal or
                                // white bubble URLs; otherwise only the MroNewBBubbleEvent is
                                // requested.
                                if (TextUtils.isEmpty(closeAnimTargetId) || (TextUtils.isEmpty(targetBubble)
                                    && TextUtils.isEmpty(targetBubbleWhite))
                                ) {
                                    //如果图标为空
                                    needPost = true;
                                    postEvent();
                                } else {
                                    EventBus.getDefault().postSticky(new SplashResultEvent(closeAnimTargetId, targetBubble, targetBubbleWhite));
                                    // For the "zgypTab" target, needPost stays false from the
                                    // start of this method, so MroNewBBubbleEvent is withheld.
                                    if (!"zgypTab".equals(closeAnimTargetId)) {
                                        needPost = true;
                                        postEvent();
                                    }
                                }
                            } else if (operation != null) {
                                String closeAnimTargetId = operation.getString("closeAnimTargetId");
                                String targetBubble = operation.getString("targetBubble");
                                String targetBubbleWhite = operation.getString("targetBubbleWhite");
                                if (TextUtils.isEmpty(closeAnimTargetId) || (TextUtils.isEmpty(targetBubble)
                                    && TextUtils.isEmpty(targetBubbleWhite))
                                ) {
                                    //如果图标为空
                                    needPost = true;
                                    postEvent();
                                } else {
                                    EventBus.getDefault().postSticky(new SplashResultEvent(closeAnimTargetId, targetBubble, targetBubbleWhite));
                                    if (!"zgypTab".equals(closeAnimTargetId)) {
                                        needPost = true;
                                        postEvent();
                                    }
                                }
                            } else {
                                // Neither key is present, so the regular tab icon flow runs.
                                requestTabIcon(isWhiteStyle,currentTabIndex);
                            }
                        }
                    });
                } else {
                    // A failed call, or data that is not an MtopResponseData, also falls back.
                    requestTabIcon(isWhiteStyle,currentTabIndex);
                }
            }

            @Override
            public void onProgress(String taskId, int current, int total) {

            }
        };

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService service = ServiceLocator.get(NetService.class);
        // Asynchronous; onDataArrive runs later, so callers must not assume needPost has been
        // decided when this returns.
        service.asynConnect(request, listener);
    }

    /**
     * Example: with needPost true and isReady false nothing happens, and a later setReady(true)
     * alone does not post, because postEvent must be called again. Clearing both flags makes a
     * second call a no-op. The old sticky instance is removed first so subscribers see the new
     * one.
     */
    public void postEvent() {
        if (needPost && isReady) {
            needPost = false;
            isReady = false;
            EventBus.getDefault().removeStickyEvent(MroNewBBubbleEvent.class);
            EventBus.getDefault().postSticky(new MroNewBBubbleEvent());
        }
    }

    /**
     * Tries to post the event first, before any gate. The order that follows is: switch off →
     * hide; bubble tab selected or no tabs → stop; logged out → hide; otherwise fetch or reuse the
     * model.
     */
    public void requestTabIcon(boolean isWhiteStyle, int tabIndex) {
        needPost = true;
        postEvent();
        if (!isAnAble()) {
            hideTabIcon();
            return;
        }
        if (!canRequest(tabIndex)) {
            return;
        }
        if (TextUtils.isEmpty(getCurrentUserId())) {
            hideTabIcon();
        } else {
            if (iconModel == null) {
                doFindFactoryIconRequest("", isWhiteStyle);
            } else if (lastLoginId.equals(getCurrentUserId())) {
                showTabIcon(true, isWhiteStyle);
            } else {
                iconModel = null;
                doFindFactoryIconRequest("", isWhiteStyle);
            }
        }

    }

    /**
     * The result is discarded; the call is only made so the config is read early.
     */
    public void initLottieSpaceX() {
        SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
    }

    /**
     * Expects a config shaped as {"lottie":{"urlList":[...]}} and matches by exact string
     * equality; lottieUrl must be non-null, which isLottieInWhiteList ensures.
     */
    public boolean isInLottieSpaceXWhiteList(String lottieUrl) {
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
        if (jsonObject == null || jsonObject.getJSONObject("lottie") == null) return false;
        JSONArray urlList = jsonObject.getJSONObject("lottie").getJSONArray("urlList");
        if (urlList != null) {
            for (int i = 0; i < urlList.size(); ++i) {
                if (lottieUrl.equals(urlList.get(i))) return true;
            }
        }
        return false;

    }

    /**
     * A null URL is rejected, then the local array is checked, then the remote list.
     */
    private boolean isLottieInWhiteList(String url) {
        if (url == null) return false;
        for (int i = 0; i < lottieUrls.length; ++i) {
            if (lottieUrls[i].equals(url)) {
                return true;
            }
        }
        return isInLottieSpaceXWhiteList(url);
    }

    private void doFindFactoryIconRequest(String bubbleId, boolean isWhiteStyle) {

    }

    public void setAnAble(boolean anAble) {
        this.anAble = anAble;
    }

    public boolean isAnAble() {
        return anAble;
    }

    public void setReady(boolean ready) {
        this.isReady = ready;
    }

    public boolean isReady() {
        return this.isReady;
    }

    /**
     * This group name and getSpaceXDataKey form the one config lookup used by both SpaceX calls.
     */
    private String getSpaceXBigCroupConfig() {
        return "com.alibaba.wireless.launch";
    }

    private String getSpaceXDataKey() {
        return "flowLottieUrl";
    }

    /**
     * Stores the reference as given; canRequest reads it to tell whether tabs exist.
     */
    public void setTabList(List<V10TabItem> tabList) {
        this.tabItemList = tabList;
    }
}
