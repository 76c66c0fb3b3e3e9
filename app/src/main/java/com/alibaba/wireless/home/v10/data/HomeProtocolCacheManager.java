/*
 * Caches home page layout protocols in one named container cache, both as whole network responses
 * and as simplified copies that keep only cacheable components. saveCache and saveV12Cache parse a
 * raw protocol string after marking it as cached and write it under the caller's key. The two
 * simplify methods take the scene's stored parent response, filter a child layout's components,
 * embed that filtered layout as JSON into a copy of the parent's "_tab" component, and write the
 * rebuilt parent under the scene's cache name. Each cache write opens a trace span and ends it
 * with concatenated error codes, which stay empty on success. The class also holds first-tab
 * protocols and third-floor layout text that callers set and read in memory.
 */
package com.alibaba.wireless.home.v10.data;

import android.text.TextUtils;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V12HomeProtocol;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.ArrayList;
import java.util.Set;

public class HomeProtocolCacheManager {
    public static final String TAG = "HomeProtocolCacheManager";
    /**
     * The holder is initialised on the first getInstance call, and JVM class initialisation makes
     * that single construction thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final HomeProtocolCacheManager INSTANCE = new HomeProtocolCacheManager();

        private SingletonHolder() {}
    }
    public static HomeProtocolCacheManager getInstance() {
        return HomeProtocolCacheManager.SingletonHolder.INSTANCE;
    }
    private HomeProtocolCacheManager() {}
    /**
     * Shared store for every write below; keys are either the caller's cacheKey or a scene bean's
     * cache name.
     */
    public ContainerCacheFacade homeDataCache = new ContainerCacheFacade("v10homeDataCache");
    /**
     * Volatile so a value set on one thread is visible to readers on others; the setters store the
     * reference they are given.
     */
    protected volatile Protocol cachedFirstTabProtocol = null;
    protected volatile LayoutProtocolDO cachedFirstTabLayoutProtocol = null;

    protected volatile LayoutProtocolDO cachedFirstTabLayoutProtocol2C = null;
    /**
     * Not volatile; it is changed only by saveThirdLayout and stays null until that method
     * receives a non-null third layout.
     */
    private String thirdLayout = null;

    public LayoutProtocolDO getCachedFirstTabLayoutProtocol() {
        return cachedFirstTabLayoutProtocol;
    }

    public LayoutProtocolDO getCachedFirstTabLayoutProtocol2C() {
        return cachedFirstTabLayoutProtocol2C;
    }

    public Protocol getCachedFirstTabProtocol() {
        return cachedFirstTabProtocol;
    }

    public String getThirdLayout() {
        return thirdLayout;
    }

    /**
     * protocol must be non-null, since it is searched for the trackTime token before parsing.
     */
    public void saveCache(String protocol, String cacheKey) {
        FalcoBusinessSpan falcoBusinessSpan = FalcoTraceHelper.INSTANCE.traceWriteProtocolCacheStart();
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag("cacheKey", cacheKey);
            falcoBusinessSpan.setTag("saveType", "Normal");
        }
        String errorMsg = "";
        // String.replace inserts the marker before every "^trackTime@" occurrence, so
        // "x^trackTime@5" becomes "x^isCache@true^trackTime@5"; text without the token is parsed
        // unchanged.
        V11LayoutProtocolDO layoutProtocolDO = JSON.parseObject(protocol.replace("^trackTime@", "^isCache@true" + "^trackTime@"), V11LayoutProtocolDO.class);
        // The write runs before the null check, so a null parse result is still passed to put, and
        // both error codes can be appended back to back with no separator.
        boolean writeContainer = homeDataCache.put(cacheKey, layoutProtocolDO);
        if (layoutProtocolDO == null) {
            errorMsg += "falco_error_CacheObjNull";
        }
        if (!writeContainer) {
            errorMsg += "falco_error_saveCache_writeFail";
        }
        AppLogger.d("afterRefreshComponentData", "saveCache  " + cacheKey);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
    }


    /**
     * Requires cachedComponentNames to be non-null and V10HomeRepository.homeSceneBeans to hold at
     * least one bean when no scene name matches.
     */
    public void saveSimplifyProtocol(Set<String> cachedComponentNames, String inSceneName, String pageId, LayoutProtocolDO layoutProtocolDO) {
        // 保存简化协议

        FalcoBusinessSpan falcoBusinessSpan = FalcoTraceHelper.INSTANCE.traceWriteProtocolCacheStart();
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag("saveType", "Simplify");
        }
        HomeSceneBean hsb = null;
        // There is no break, so when several beans share the scene name the last one wins; each
        // bean's scene name must be non-null for equals.
        for (HomeSceneBean sb : V10HomeRepository.homeSceneBeans) {
            if (sb.getSceneName().equals(inSceneName)) {
                hsb = sb;
            }
        }
        if (hsb == null) {
            // Falls back to the first bean; an empty list throws here.
            hsb = V10HomeRepository.homeSceneBeans.get(0);
        }

        // 需要获取到完整网络请求的最外层的 V11LayoutProtocolDO
        V11LayoutProtocolDO currentParentPageLayoutProtocolDO = null;
        // Only a cached protocol of type HomeSharedData supplies the parent response; any other
        // type leads to the failure tag at the end.
        if (hsb != null && hsb.getCachedProtocol() instanceof HomeSharedData) {
            HomeSharedData hsd = (HomeSharedData) hsb.getCachedProtocol();
            currentParentPageLayoutProtocolDO = hsd.getOriginOldData();
        }

        if (hsb != null && (currentParentPageLayoutProtocolDO != null) && layoutProtocolDO != null) {
            // A layout from another page is not cached; both page ids go into the errorMsg2 tag
            // and the span ends with no error code.
            if (!TextUtils.equals(layoutProtocolDO.getPageId(), pageId)) {
                if (falcoBusinessSpan != null) {
                    falcoBusinessSpan.setTag("errorMsg2", "not equal " + layoutProtocolDO.getPageId() + "," + pageId);
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
                return;
            }

            String errorMsg = "";
            // With no component names to keep, the parent response is written unchanged and no
            // simplified layout is embedded.
            if (cachedComponentNames.isEmpty()) {
                boolean writeContainer = homeDataCache.put(hsb.getCacheName(), currentParentPageLayoutProtocolDO);
                if (!writeContainer) {
                    errorMsg += "falco_error_saveSimplifyProtocol_writeFail";
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
                return;
            }

            // 保存缓存后的二楼数据
            if (falcoBusinessSpan != null) {
                falcoBusinessSpan.setTag("cacheKey", hsb.getCacheName());
            }
            // The clone keeps the layout's other fields while its component list is replaced
            // below, so layoutProtocolDO's own list is left as it was.
            LayoutProtocolDO tc = layoutProtocolDO.clone();
            ArrayList<CTComponentDO> arr = new ArrayList<>();
            for (CTComponentDO c : layoutProtocolDO.getComponents()) {
                if (c != null) {
                    JSONObject ej = c.getExtraInfo();
                    JSONObject cacheConfig = (ej != null && ej.containsKey("cacheConfig")) ? ej.getJSONObject("cacheConfig") : null;
                    // This component is copied and its children cut down to those whose type is in
                    // cachedComponentNames; the copy is changed, not the original.
                    if (TextUtils.equals(c.getComponentType(), "v8_guess_prefer_tab")) {
                        CTComponentDO cc = c.clone();
                        ArrayList<CTComponentDO> children = new ArrayList<>();
                        for (CTComponentDO child : c.getChildren()) {
                            if (child != null && cachedComponentNames.contains(child.getComponentType())) {
                                children.add(child);
                            }
                        }
                        cc.setChildren(children);
                        arr.add(cc);
                    } else if (cacheConfig != null && cacheConfig.containsKey("needCache")) {
                        boolean needCache = cacheConfig.getBoolean("needCache");
                        if (needCache) {
                            arr.add(c);
                        }
                    } else {
                        arr.add(c);
                    }
                }
            }
            tc.setComponents(arr);


            // 确保一楼的数据，也是简化的数据
            LayoutProtocolDO currentPageLayout = currentParentPageLayoutProtocolDO.clone();
            CTComponentDO currentFirstTabLayoutNode = V10HomeRepository.findComponentByName(currentPageLayout, "_tab");
            // findComponentByName must find a "_tab" component, since its result is cloned without
            // a null check.
            CTComponentDO clonedCurrentFirstTabLayoutNode = currentFirstTabLayoutNode.clone();
            // The simplified child layout travels as a JSON string inside the tab node's
            // prefetchPageLayout, and the parent's own tab node is left as it was.
            clonedCurrentFirstTabLayoutNode.setPrefetchPageLayout(JSON.toJSONString(tc));

            ArrayList<CTComponentDO> arr2 = new ArrayList<>();
            for (CTComponentDO c : currentParentPageLayoutProtocolDO.getComponents()) {
                if (c == currentFirstTabLayoutNode) {
                    arr2.add(clonedCurrentFirstTabLayoutNode);
                } else {
                    arr2.add(c);
                }
            }
            currentPageLayout.setComponents(arr2);

            AppLogger.d("afterRefreshComponentData", "saveSimplifyProtocol  " + hsb.getCacheName());
            // The rebuilt parent is written under the scene's cache name, the same key the
            // empty-names branch uses.
            boolean writeContainer = homeDataCache.put(hsb.getCacheName(), currentPageLayout);
            if (!writeContainer) {
                errorMsg += "falco_error_saveSimplifyProtocol_writeFail1";
            }
            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
            return;
        }
        // Reached when the scene bean, its parent response or layoutProtocolDO is null; nothing is
        // written.
        FalcoTraceHelper.INSTANCE.addTag(falcoBusinessSpan, "errorMsg1", "falco_error_WriteProtocolCache_LayoutProtocolNull");
        FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
    }

    /**
     * Follows the same steps as saveSimplifyProtocol, but the scene bean is the single
     * V10HomeRepository.homeSceneBean2C rather than a match on inSceneName, and its error codes
     * differ.
     */
    public void saveSimplifyProtocol2C(Set<String> cachedComponentNames, String inSceneName, String pageId, LayoutProtocolDO layoutProtocolDO) {
        // 保存简化协议

        FalcoBusinessSpan falcoBusinessSpan = FalcoTraceHelper.INSTANCE.traceWriteProtocolCacheStart();
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag("saveType", "Simplify");
        }
        HomeSceneBean2C hsb = V10HomeRepository.homeSceneBean2C;
        // 需要获取到完整网络请求的最外层的 V11LayoutProtocolDO
        V11LayoutProtocolDO currentParentPageLayoutProtocolDO = null;
        if (hsb != null && hsb.getCachedProtocol() instanceof HomeSharedData) {
            HomeSharedData hsd = (HomeSharedData) hsb.getCachedProtocol();
            currentParentPageLayoutProtocolDO = hsd.getOriginOldData();
        }

        if (hsb != null && (currentParentPageLayoutProtocolDO != null) && layoutProtocolDO != null) {
            // A layout from another page is not cached; the span records both ids and ends with no
            // error code.
            if (!TextUtils.equals(layoutProtocolDO.getPageId(), pageId)) {
                if (falcoBusinessSpan != null) {
                    falcoBusinessSpan.setTag("errorMsg2", "not equal " + layoutProtocolDO.getPageId() + "," + pageId);
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
                return;
            }

            String errorMsg = "";
            // With no component names to keep, the parent response is stored unchanged.
            if (cachedComponentNames.isEmpty()) {
                // 没有缓存组件
                boolean writeContainer = homeDataCache.put(hsb.getCacheName(), currentParentPageLayoutProtocolDO);
                if (!writeContainer) {
                    errorMsg += "falco_error_CPageWriteFail";
                }
                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
                return;
            }

            // 保存缓存后的二楼数据
            if (falcoBusinessSpan != null) {
                falcoBusinessSpan.setTag("cacheKey", hsb.getCacheName());
            }
            LayoutProtocolDO tc = layoutProtocolDO.clone();
            ArrayList<CTComponentDO> arr = new ArrayList<>();
            for (CTComponentDO c : layoutProtocolDO.getComponents()) {
                if (c != null) {
                    JSONObject ej = c.getExtraInfo();
                    JSONObject cacheConfig = (ej != null && ej.containsKey("cacheConfig")) ? ej.getJSONObject("cacheConfig") : null;
                    // This component is copied with only the children whose type is in
                    // cachedComponentNames.
                    if (TextUtils.equals(c.getComponentType(), "v8_guess_prefer_tab")) {
                        CTComponentDO cc = c.clone();
                        ArrayList<CTComponentDO> children = new ArrayList<>();
                        for (CTComponentDO child : c.getChildren()) {
                            if (child != null && cachedComponentNames.contains(child.getComponentType())) {
                                children.add(child);
                            }
                        }
                        cc.setChildren(children);
                        arr.add(cc);
                    } else if (cacheConfig != null && cacheConfig.containsKey("needCache")) {
                        boolean needCache = cacheConfig.getBoolean("needCache");
                        if (needCache) {
                            arr.add(c);
                        }
                    } else {
                        arr.add(c);
                    }
                }
            }
            tc.setComponents(arr);


            // 确保一楼的数据，也是简化的数据
            LayoutProtocolDO currentPageLayout = currentParentPageLayoutProtocolDO.clone();
            CTComponentDO currentFirstTabLayoutNode = V10HomeRepository.findComponentByName(currentPageLayout, "_tab");
            CTComponentDO clonedCurrentFirstTabLayoutNode = currentFirstTabLayoutNode.clone();
            clonedCurrentFirstTabLayoutNode.setPrefetchPageLayout(JSON.toJSONString(tc));

            ArrayList<CTComponentDO> arr2 = new ArrayList<>();
            for (CTComponentDO c : currentParentPageLayoutProtocolDO.getComponents()) {
                if (c == currentFirstTabLayoutNode) {
                    arr2.add(clonedCurrentFirstTabLayoutNode);
                } else {
                    arr2.add(c);
                }
            }
            currentPageLayout.setComponents(arr2);

            AppLogger.log("afterRefreshComponentData", "saveSimplifyProtocol  " + hsb.getCacheName());
            // Written under homeSceneBean2C's cache name.
            boolean writeContainer = homeDataCache.put(hsb.getCacheName(), currentPageLayout);
            if (!writeContainer) {
                errorMsg += "falco_error_CPageWriteContainerCacheFail";
            }
            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
            return;
        }
        // Reached when homeSceneBean2C, its parent response or layoutProtocolDO is null.
        FalcoTraceHelper.INSTANCE.addTag(falcoBusinessSpan, "errorMsg1", "falco_error_WriteProtocolCache_CPageLayoutProtocolNull");
        FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
    }

    /**
     * A null argument, missing new data or null third layout keeps the previously saved value
     * rather than clearing it.
     */
    public void saveThirdLayout(HomeSharedData hsd) {
        // 保存三楼内容
        if (hsd != null && hsd.getOriginNewData() != null && hsd.getOriginNewData().getThirdLayout() != null) {
            thirdLayout = hsd.getOriginNewData().getThirdLayout();
        }
    }

    /**
     * Same flow as saveCache, but the string is parsed into V12HomeProtocol and failures use
     * V12-specific error codes.
     */
    public void saveV12Cache(String protocol, String cacheKey) {
        FalcoBusinessSpan falcoBusinessSpan = FalcoTraceHelper.INSTANCE.traceWriteProtocolCacheStart();
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag("cacheKey", cacheKey);
            falcoBusinessSpan.setTag("saveType", "Normal");
        }
        String errorMsg = "";
        // Every "^trackTime@" gets "^isCache@true" inserted before it, as in saveCache.
        V12HomeProtocol layoutProtocolDO = JSON.parseObject(protocol.replace("^trackTime@", "^isCache@true" + "^trackTime@"), V12HomeProtocol.class);
        // The write happens before the null check, so a null parse result still reaches put.
        boolean writeContainer = homeDataCache.put(cacheKey, layoutProtocolDO);
        if (layoutProtocolDO == null) {
            errorMsg += "falco_error_V12CacheObjNull";
        }
        if (!writeContainer) {
            errorMsg += "falco_error_saveV12Cache_writeFail";
        }
        AppLogger.d("afterRefreshComponentData", "saveCache  " + cacheKey);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, errorMsg, TAG);
    }

    public void setCachedFirstTabLayoutProtocol(LayoutProtocolDO cachedFirstTabLayoutProtocol) {
        this.cachedFirstTabLayoutProtocol = cachedFirstTabLayoutProtocol;
    }


    public void setCachedFirstTabLayoutProtocol2C(LayoutProtocolDO cachedFirstTabLayoutProtocol) {
        this.cachedFirstTabLayoutProtocol2C = cachedFirstTabLayoutProtocol;
    }

    public void setCachedFirstTabProtocol(Protocol cachedFirstTabProtocol) {
        this.cachedFirstTabProtocol = cachedFirstTabProtocol;
    }
}
