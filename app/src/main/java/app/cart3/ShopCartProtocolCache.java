/*
 * Caches the cart page protocol in ComponentCacheManager's page-protocol and component-data maps,
 * and keeps a JSON copy in a "cartPage" container cache. loadProtocolCache parses the stored JSON
 * and registers it through saveProtocol. When nothing is stored, it starts a cart render if the
 * user is logged in and adds a ShopCartLoginListener. cachePage trims the product list with
 * limitProductCards and hands both the full and trimmed protocols to a ProtocolCacheTask.
 * preloadTemplates pre-renders the dinamic templates already present and downloads the rest;
 * ShopCartTemplateCallback pre-renders them once they arrive. Every method first offers its call
 * to the static surgeon dispatcher.
 */
package app.cart3;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.v2.common.DXTemplateFetchResult;
import com.alibaba.wireless.cyber.v2.common.DXTemplateState;
import com.alibaba.wireless.cyber.v2.component.DXRenderer;
import com.alibaba.wireless.cyber.v2.model.Template;
import com.alibaba.wireless.orderlistV2.model.ShopCartCyberLiveConfig;
import com.alibaba.wireless.orderlistV2.model.ShopCartPageProtocol;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.orange.OrangeConfig;

import app.cyber.render.ComponentCacheManager;
import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ShopCartProtocolCache {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Container cache named "cartPage"; loadProtocolCache reads the stored protocol string from it
     * through getInstance().getCartCache().
     */
    public final ContainerCacheFacade cartCache = new ContainerCacheFacade("cartPage");

    /**
     * Static helper that takes the cache instance explicitly. The page data is read from
     * componentProtocol before anything else, so componentProtocol must be non-null; a null list
     * then does nothing. That same data is passed to the immediate pre-renders and to the download
     * callback.
     */
    public static void preloadTemplates(ShopCartProtocolCache shopCartProtocolCache, List list, String str, ComponentProtocol componentProtocol) {
        JSONObject jSONObject = componentProtocol.getComponentData();
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{shopCartProtocolCache, list, str, jSONObject});
            return;
        }
        if (list != null) {
            DXRenderer dXRenderer = new DXRenderer();
            // Templates not yet present, downloaded together in one call after the loop.
            HashSet hashSet = new HashSet();
            // Counts the "1688_carts4_sku" components among the dinamic ones.
            int i2 = 0;
            for (int i3 = 0; i3 < list.size(); i3++) {
                ComponentProtocol componentProtocol2 = (ComponentProtocol) list.get(i3);
                if ("dinamic".equals(componentProtocol2.getRenderType())) {
                    if ("1688_carts4_sku".equals(componentProtocol2.getComponentType())) {
                        i2++;
                    }
                    Template template = new Template();
                    template.setComponentType(componentProtocol2.getComponentType());
                    template.setVersion(componentProtocol2.getVersion());
                    template.setRenderType("dinamic");
                    template.setTemplateUrl(componentProtocol2.getTemplateUrl());
                    // A null result or any state other than EXIST counts as missing and queues the
                    // template for download; an existing template is pre-rendered at once.
                    DXTemplateFetchResult isTemplateExist = dXRenderer.isTemplateExist("roc_default_pelrito_engine", null, template);
                    if (isTemplateExist == null || isTemplateExist.getState() != DXTemplateState.EXIST) {
                        hashSet.add(template);
                    } else {
                        shopCartProtocolCache.renderComponentWithData(componentProtocol2, str, jSONObject);
                    }
                }
            }
            // With 0, 1 or 2 sku components the visible-percent threshold of the native cart tab
            // fragment is set to 0.5; with 3 or more it is left unchanged.
            if (i2 <= 2) {
                PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.orderlistV2.ui.fragment.NativeShopCartTabFragment", 0.5f);
            }
            // Called even when the set is empty; the callback keeps the scene name and page data
            // for the pre-render after download.
            dXRenderer.downloadTemplate("roc_default_pelrito_engine", null, hashSet, new ShopCartTemplateCallback(shopCartProtocolCache, str, jSONObject));
        }
    }

    public final ContainerCacheFacade getCartCache() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (ContainerCacheFacade) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : this.cartCache;
    }

    /**
     * Holder.instance is created on first access to Holder, so all callers share one instance.
     */
    public static ShopCartProtocolCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (ShopCartProtocolCache) iSurgeon.surgeon$dispatch("1", new Object[0]) : Holder.instance;
    }

    /**
     * Any exception, from parsing or from the listener calls, is caught and logged, which ends the
     * method early.
     */
    public final void loadProtocolCache() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        try {
            PageProtocol pageProtocol;
            // Key is "main_purchase_type" followed by the Pegasus name; saveProtocol stores under
            // the same prefix plus the protocol's scene name.
            String purchaseTypePage = new StringBuilder().append("main_purchase_type").append(PegasusConfig.getPegasusName()).toString();
            String protocolCacheString = (String) getInstance().getCartCache().getObject(purchaseTypePage);
            if (!TextUtils.isEmpty(protocolCacheString)) {
                pageProtocol = JSON.parseObject(protocolCacheString, PageProtocol.class);
                saveProtocol(pageProtocol);
            }
            // The listener is registered whether or not a cached protocol was found.
            CartRecommendLoader instance = CartRecommendLoader.INSTANCE;
            instance.registerZenlaRexListener();
            // Only without a stored protocol. If MemberServiceHolder has no instance, neither the
            // render nor the listener happens. The listener is added even when already logged in.
            if (TextUtils.isEmpty(protocolCacheString) && MemberServiceHolder.getInstance() != null) {
                if (MemberServiceHolder.getInstance().isLogin()) {
                    instance.loadCartRender();
                }
                MemberServiceHolder.getInstance().addLoginListener(new ShopCartLoginListener());
            }
        } catch (Exception e) {
            Log.e("ShopCartProtocolCache", e.toString());
        }
    }

    /**
     * True only when a page protocol is stored under the key built by h.a from the prefix and
     * Pegasus name, and isCached also finds its scene and all its components.
     */
    public final boolean hasCachedProtocol() {
        boolean z = false;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        String purchaseTypePage = android.taobao.zenlarex.extra.uc.h.a("main_purchase_type", PegasusConfig.getPegasusName());
        PageProtocol exist = ComponentCacheManager.INSTANCE.getPageProtocols().get(purchaseTypePage);
        if (exist != null && isCached(exist)) {
            z = true;
        }
        return z;
    }

    /**
     * Returns null when no component has type "product_card_list". Otherwise it returns a copy
     * whose product list component data holds only a trimmed "items" array, dropping any other
     * keys of the original data.
     */
    public final PageProtocol limitProductCards(PageProtocol pageProtocol) {
        JSONArray cardEntities;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (PageProtocol) iSurgeon.surgeon$dispatch("2", new Object[]{this, pageProtocol});
        }
        List<ComponentProtocol> components = pageProtocol.getComponents();
        JSONObject jSONObject = null;
        // Only the first product list component supplies the items.
        for (int i = 0; i < components.size(); i++) {
            ComponentProtocol componentProtocol = components.get(i);
            if ("product_card_list".equals(componentProtocol.getComponentType())) {
                jSONObject = componentProtocol.getComponentData();
                break;
            }
        }
        if (jSONObject == null) {
            return null;
        }
        JSONObject mCopyComponentData = new JSONObject();
        cardEntities = new JSONArray();
        JSONArray componentCards = jSONObject.getJSONArray("items");
        int nativeCards = 0;
        // copy the items up to and including the fourth native item
        for (int j = 0; componentCards != null && j < componentCards.size(); j++) {
            Object cardItem = componentCards.get(j);
            if (cardItem instanceof JSONObject) {
                JSONObject card = (JSONObject) cardItem;
                Object itemType = card.get("type");
                if (itemType instanceof String && itemType.equals("native-item")) {
                    nativeCards++;
                }
                cardEntities.add(card);
                if (nativeCards >= 4) {
                    break;
                }
            }
        }
        mCopyComponentData.put("items", cardEntities);
        PageProtocol pageProtocol2 = pageProtocol;
        JSONObject jSONObject2 = mCopyComponentData;
        PageProtocol copyPageProtocol;
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Second dispatcher check (id "4"), which receives the original protocol and the trimmed
        // data and may build the copy itself.
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            copyPageProtocol = (PageProtocol) iSurgeon2.surgeon$dispatch("4", new Object[]{this, pageProtocol2, jSONObject2});
        } else {
            List<ComponentProtocol> mCopyComponents = new ArrayList<>();
            // Every "product_card_list" component is replaced by a new one carrying the trimmed
            // data; the other component objects are reused in the new list rather than rebuilt.
            for (ComponentProtocol tempProtocol : pageProtocol.getComponents()) {
                if ("product_card_list".equals(tempProtocol.getComponentType())) {
                    ComponentProtocol mNewComponentProtocol = new ComponentProtocol(tempProtocol.getId(), tempProtocol.getType(), tempProtocol.getComponentType(), tempProtocol.getTemplateUrl(), tempProtocol.getVersion(), tempProtocol.getRenderType(), tempProtocol.getDataBinding(), tempProtocol.getExtraInfo(), tempProtocol.getSpmc(), tempProtocol.getArrangement(), tempProtocol.getPrefetchPageLayout(), tempProtocol.getChildren(), tempProtocol.getSupportSSR(), tempProtocol.getStyleBinding(), jSONObject2);
                    mCopyComponents.add(mNewComponentProtocol);
                } else {
                    mCopyComponents.add(tempProtocol);
                }
            }
            // Same page fields as the input, with only the component list swapped, so the input
            // protocol is left unchanged.
            copyPageProtocol = new PageProtocol(pageProtocol.getName(), pageProtocol.getTitle(), pageProtocol.getPageUrl(), pageProtocol.getPageId(), pageProtocol.getSceneName(), pageProtocol.getPageLayoutType(), pageProtocol.getExtraInfo(), pageProtocol.getSpma(), pageProtocol.getSpmb(), mCopyComponents, pageProtocol.getCacheTime(), pageProtocol.getRenderType(), pageProtocol.getStyleBinding());
        }
        return copyPageProtocol;
    }

    /**
     * Null protocols and protocols that isCached already finds are ignored. Otherwise the page is
     * stored under the prefix plus scene name, and each component's data is stored under the key
     * h.a builds from the prefix and component type.
     */
    public final void saveProtocol(PageProtocol pageProtocol) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, pageProtocol, "main_purchase_type"});
            return;
        }
        if (pageProtocol != null) {
            if (!isCached(pageProtocol)) {
                ComponentCacheManager.INSTANCE.getPageProtocols().put(new StringBuilder().append("main_purchase_type").append(pageProtocol.getSceneName()).toString(), pageProtocol);
                List<ComponentProtocol> components = pageProtocol.getComponents();
                for (int i = 0; i < components.size(); i++) {
                    ComponentProtocol componentProtocol = components.get(i);
                    String mProcessType = componentProtocol.getComponentType();
                    ComponentCacheManager.INSTANCE.getComponentDataMap().put(android.taobao.zenlarex.extra.uc.h.a("main_purchase_type", mProcessType), componentProtocol.getComponentData());
                    if ("product_card_list".equals(componentProtocol.getComponentType())) {
                        List<ComponentProtocol> cards = componentProtocol.getChildren();
                        if (cards != null) {
                            // Product list components with children get an ArgRunnable (mode 0)
                            // run through TaskExecutor2.j, holding the component, this cache, the
                            // children and the prefix.
                            TaskExecutor2.j(new ArgRunnable(0, componentProtocol, this, cards, "main_purchase_type"));
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the page key and every component's data key exist. A protocol with no
     * components counts as cached once its page key exists; pageProtocol must be non-null.
     */
    public final boolean isCached(PageProtocol pageProtocol) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, pageProtocol, "main_purchase_type"})).booleanValue();
        }
        if (!ComponentCacheManager.INSTANCE.getPageProtocols().containsKey(new StringBuilder().append("main_purchase_type").append(pageProtocol.getSceneName()).toString())) {
            return false;
        }
        for (ComponentProtocol componentProtocol : pageProtocol.getComponents()) {
            if (!ComponentCacheManager.INSTANCE.getComponentDataMap().containsKey(new StringBuilder().append("main_purchase_type").append(componentProtocol.getComponentType()).toString())) {
                return false;
            }
        }
        return true;
    }

    public static final class Holder {
        public static final ShopCartProtocolCache instance = new ShopCartProtocolCache();
    }

    /**
     * When Orange "cart_opt_config"/"preRenderWithData" is "true" and pageData has an "items"
     * array, each item whose "cellType" equals the component type becomes the component data and
     * is pre-rendered with it. Otherwise the template is pre-rendered by preRenderTemplate2
     * without item data.
     */
    public final void renderComponentWithData(ComponentProtocol componentProtocol, String sceneName, JSONObject pageData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, componentProtocol, sceneName, pageData});
            return;
        }
        if ("true".equals(OrangeConfig.getInstance().getConfig("cart_opt_config", "preRenderWithData", "false")) && pageData != null && pageData.getJSONArray("items") != null) {
            JSONArray JSONArray = pageData.getJSONArray("items");
            if (JSONArray != null) {
                for (int i = 0; i < JSONArray.size(); i++) {
                    JSONObject jSONObject = JSONArray.getJSONObject(i);
                    if (jSONObject != null) {
                        String cellType = jSONObject.getString("cellType");
                        // If the flag is on but no item matches, nothing is pre-rendered. If
                        // several match, each is rendered in turn and the last stays as the
                        // component data. A null component type throws here.
                        if (componentProtocol.getComponentType().equals(cellType)) {
                            componentProtocol.setComponentData(jSONObject);
                            ComponentCacheManager.INSTANCE.preRenderTemplateWithData(componentProtocol, sceneName, ShopCartCyberLiveConfig.Companion.getAbilityList());
                        }
                    }
                }
            }
        } else {
            ComponentCacheManager.INSTANCE.preRenderTemplate2(componentProtocol, sceneName, ShopCartCyberLiveConfig.Companion.getAbilityList());
        }
    }

    /**
     * If the protocol has no product list component, limitProductCards returns null and nothing is
     * cached.
     */
    public final void cachePage(ShopCartPageProtocol pageProtocol, String listStyle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, pageProtocol, listStyle});
            return;
        }
        PageProtocol mCopyPageProtocol = limitProductCards(pageProtocol);
        if (mCopyPageProtocol != null) {
            TaskExecutor2.g(new ProtocolCacheTask(this, listStyle, pageProtocol, mCopyPageProtocol));
        }
    }
}
