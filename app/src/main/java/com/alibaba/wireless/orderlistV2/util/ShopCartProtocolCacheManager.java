/*
 * Keeps a trimmed copy of the shopping-cart page protocol on disk and promotes it into
 * PreProcessManager's in-memory maps so the cart can render early. saveProtocol crops the
 * "product_card_list" component to its leading items and serializes the result in the background
 * into the "cartPage" ContainerCache, keyed by name plus scene name. InitPreloadCartCache reads
 * that fixed entry back and passes it to diskMoveToMemory; when nothing is cached it calls
 * requestCartForCache now if logged in, and again after each login. diskMoveToMemory fills the
 * protocol and component maps and then pre-renders the card list's DX templates, downloading
 * missing ones first.
 */
package com.alibaba.wireless.orderlistV2.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.renderer.PreProcessManager;
import com.alibaba.wireless.cyber.v2.common.DXTemplateFetchResult;
import com.alibaba.wireless.cyber.v2.common.DXTemplateState;
import com.alibaba.wireless.cyber.v2.component.DXRenderer;
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback;
import com.alibaba.wireless.cyber.v2.model.Template;
import com.alibaba.wireless.orderlistV2.model.ShopCartCyberLiveConfig;
import com.alibaba.wireless.orderlistV2.model.ShopCartPageProtocol;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public  class  ShopCartProtocolCacheManager {

    /**
     * Number of "native-item" cells after which cropping stops; cells of other types before that
     * point are kept but not counted.
     */
    private final int croppedCount             = 4;

    /**
     * Holds JSON strings of cropped PageProtocol objects, keyed by name plus scene name.
     */
    private final ContainerCache cartPageCache = new ContainerCache("cartPage");

    /**
     * Class initialization creates INSTANCE once, on the first call to getInstance.
     */
    private static final class Holder {
        static final ShopCartProtocolCacheManager INSTANCE = new ShopCartProtocolCacheManager();
    }

    private ShopCartProtocolCacheManager() {}

    public static ShopCartProtocolCacheManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Uses only the first "product_card_list" component and keeps its items in order until four
     * "native-item" cells are included. For example, [header, native, native, banner, native,
     * native, native] keeps the first six entries. Entries that are not JSONObjects are dropped,
     * and the new component data holds only "items", so any other keys of the original data are
     * lost.
     */
    public PageProtocol cropPageProtocol(PageProtocol data) {
        List<ComponentProtocol> componentProtocolList = data.getComponents();
        JSONObject componentData = null;
        for (ComponentProtocol protocol : componentProtocolList) {
            if ("product_card_list".equals(protocol.getComponentType())) {
                componentData = protocol.getComponentData();
                break;
            }
        }
        // No card list means no cropped copy; saveProtocol then writes nothing.
        if (componentData == null) {
            return null;
        }
        JSONObject cropData = new JSONObject();
        // 裁剪数组
        JSONArray cropItemsArray = new JSONArray();
        JSONArray itemsArray = componentData.getJSONArray("items");
        int count = 0;
        // A missing "items" array skips the loop and yields an empty items array.
        for (int i = 0; itemsArray != null && i < itemsArray.size(); i++) {
            Object item = itemsArray.get(i);
            if (item instanceof JSONObject) {
                JSONObject cell = (JSONObject) item;
                Object type = cell.get("type");
                if (type instanceof String) {
                    if (type.equals("native-item")) {
                        count++;
                    }
                }
                cropItemsArray.add(cell);
                // The check comes after the add, so the cell that reaches the limit is itself
                // kept.
                if (count >= croppedCount) {
                    break;
                }

            }
        }

        cropData.put("items", cropItemsArray);

        return clonePageProtocol(data, cropData);
    }

    /**
     * Cropping runs on the calling thread; only serialization and the disk write move to the
     * background. InitPreloadCartCache reads the key "main_purchase_type" plus "pegasus_3490892",
     * so only a save with that name and scene is picked up at startup.
     */
    public void saveProtocol(ShopCartPageProtocol page, String name) {
        PageProtocol cartPageProtocol = cropPageProtocol(page);
        if (cartPageProtocol != null) {
            AliThreadPool.runInBackground(() -> {
                String key = name + page.getSceneName();
                String value = JSON.toJSONString(cartPageProtocol);
                Log.d("shopCartOptimize", "save cache size " + value.length());
                cartPageCache.put(key, value);
            });
        }

    }

    /**
     * Builds a new PageProtocol with the same page fields. Only "product_card_list" components
     * become copies carrying the cropped data, and those copies reuse the original's children.
     * Every other component object is shared with the original rather than copied.
     */
    private PageProtocol clonePageProtocol(PageProtocol origin, JSONObject componentData) {

        List<ComponentProtocol> componentProtocolList = new ArrayList<>();

        List<ComponentProtocol> oriProtocols = origin.getComponents();
        for (ComponentProtocol protocol : oriProtocols) {

            if ("product_card_list".equals(protocol.getComponentType())) {
                ComponentProtocol newProtocol = new ComponentProtocol(protocol.getId(),
                        protocol.getType(),
                        protocol.getComponentType(),
                        protocol.getTemplateUrl(),
                        protocol.getVersion(),
                        protocol.getRenderType(),
                        protocol.getDataBinding(),
                        protocol.getExtraInfo(),
                        protocol.getSpmc(),
                        protocol.getArrangement(),
                        protocol.getPrefetchPageLayout(),
                        protocol.getChildren(),
                        protocol.getSupportSSR(),
                        protocol.getStyleBinding(),
                        componentData);
                componentProtocolList.add(newProtocol);
            } else {
                componentProtocolList.add(protocol);
            }
        }

        return new PageProtocol(origin.getName(),
                origin.getTitle(),
                origin.getPageUrl(),
                origin.getPageId(),
                origin.getSceneName(),
                origin.getPageLayoutType(),
                origin.getExtraInfo(),
                origin.getSpma(),
                origin.getSpmb(),
                componentProtocolList,
                origin.getCacheTime(),
                origin.getRenderType(),
                origin.getStyleBinding());
    }

    public ContainerCache getCartPageCache() {
        return cartPageCache;
    }

    /**
     * 尝试保存到protocolMemoryMap和componentMemoryMap
     *
     * @param data
     */
    public void diskMoveToMemory(PageProtocol data, String name) {
        // A null protocol, for example from an empty parse, is ignored.
        if (data == null) {
            return;
        }
        // Returning here when the page and all its components are already mapped avoids repeating
        // the template download and pre-render below.
        if (isInMemory(data, name)) {
            return;
        }
        // The key matches the one isInMemory and checkCacheIsInMemory look up.
        PreProcessManager.INSTANCE.getProtocolMemoryMap().put(name + data.getSceneName(), data);
        List<ComponentProtocol> componentProtocols = data.getComponents();
        for (int j = 0; j < componentProtocols.size(); j++) {
            ComponentProtocol oneProtocol = componentProtocols.get(j);
            String key = oneProtocol.getComponentType();
            // Components are keyed by name plus type, so two components of the same type overwrite
            // each other and the last one wins.
            PreProcessManager.INSTANCE.getComponentMemoryMap().put(name + key, oneProtocol.getComponentData());
            if ("product_card_list".equals(oneProtocol.getComponentType())) {
                List<ComponentProtocol> cardList = oneProtocol.getChildren();
                if (cardList != null) {
                    // Passes the card list's children together with the list's full data, so
                    // pre-rendering can pair each template with item data by cellType.
                    AliThreadPool.runNow(() -> {
                        downloadAndPreRenderDX(cardList, name, oneProtocol.getComponentData());
                    });
                }
            }
        }
    }

    public void InitPreloadCartCache() {
        try {
            String key = "main_purchase_type";
            String scenename = "pegasus_3490892";
            // Reads back the JSON string saveProtocol stored under the same concatenated key.
            String cachedData = ((String) ShopCartProtocolCacheManager.getInstance().getCartPageCache().getAsObject(key + scenename));
            if (!TextUtils.isEmpty(cachedData)) {
                PageProtocol data = JSONObject.parseObject(cachedData, PageProtocol.class);
                ShopCartProtocolCacheManager.getInstance().diskMoveToMemory(data, key);
            }
            // Registration happens whether or not a cache entry was found.
            AddCartListener.INSTANCE.register();
            // Without a cache, a logged-in user triggers requestCartForCache at once, and the
            // listener triggers it again in the background after every successful login.
            if (TextUtils.isEmpty(cachedData)) {
                if (AliMemberHelper.getService() != null) {
                    if (AliMemberHelper.getService().isLogin()) {
                        AddCartListener.INSTANCE.requestCartForCache();
                    }
                    AliMemberHelper.getService().addLoginListener(new LoginListener() {
                        @Override
                        public void weedout() {

                        }

                        @Override
                        public void success() {
                            AliThreadPool.runInBackground(() -> {
                                AddCartListener.INSTANCE.requestCartForCache();
                            });
                        }

                        @Override
                        public void failured() {

                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public boolean isOnlyCallback() {
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, including a parse error on bad cached JSON, is logged and swallowed, so
            // startup continues without the cache.
            Log.e("ShopCartProtocolCache", e.toString());
        }

    }

    /**
     * 判断数据是否在内存中（protocol & component）
     *
     * @param protocol
     * @return
     */
    private boolean isInMemory(PageProtocol protocol, String name) {
        // 判断protocolMap是否存在
        if (!PreProcessManager.INSTANCE.getProtocolMemoryMap().containsKey(name + protocol.getSceneName())) {
            // A missing page entry means nothing has been promoted for this name and scene.
            return false;
        }
        // 判断componentMap是否存在
        List<ComponentProtocol> componentProtocols = protocol.getComponents();
        // Every component type must be mapped. A page with no components counts as in memory once
        // its page entry exists.
        for (ComponentProtocol one : componentProtocols) {
            if (!PreProcessManager.INSTANCE.getComponentMemoryMap().containsKey(name + one.getComponentType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only children with renderType "dinamic" are handled. A template already stored locally is
     * pre-rendered at once; the others are collected and downloaded in a single call. Children of
     * type "1688_carts4_sku" are counted as product items.
     */
    private void downloadAndPreRenderDX(List<ComponentProtocol> list, String pageName, JSONObject parent) {
        if (list == null) {
            return;
        }
        DXRenderer dxRenderer = new DXRenderer();
        Set<Template> templateUrlSet = new HashSet<>();
        int itemCount = 0;
        for (int i = 0; i < list.size(); i++) {
            ComponentProtocol dxTemplateUrl = list.get(i);
            if ("dinamic".equals(dxTemplateUrl.getRenderType())) {
                //如果是商品item
                if ("1688_carts4_sku".equals(dxTemplateUrl.getComponentType())) {
                    itemCount++;
                }
                Template template = new Template();
                template.setComponentType(dxTemplateUrl.getComponentType());
                template.setVersion(dxTemplateUrl.getVersion());
                template.setRenderType("dinamic");
                template.setTemplateUrl(dxTemplateUrl.getTemplateUrl());
                DXTemplateFetchResult existFuture = dxRenderer.isTemplateExist("roc_default_pelrito_engine", null, template);
                if (existFuture != null && existFuture.getState() == DXTemplateState.EXIST) {
                    // 如果dx模版已经存在本地，则进行数据渲染
                    preRenderDXWithData(dxTemplateUrl, pageName, parent);
                } else {
                    templateUrlSet.add(template);
                }
            }
        }

        // With two or fewer product items, for example a cart showing 2 SKUs, the visible-percent
        // threshold for the cart fragment drops to 0.5. With three or more it is left as is.
        if (itemCount <= 2) {
            // 商品较少时降低页面可见比例阈值
            PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.orderlistV2.ui.fragment.NativeShopCartTabFragment", 0.5f);
        }
        // Called even when every template already existed. Each successful download rebuilds a
        // minimal ComponentProtocol from the template and pre-renders it; failures are only
        // logged.
        dxRenderer.downloadTemplate("roc_default_pelrito_engine", null, templateUrlSet, new TemplateDownloadCallback() {
            @Override
            public void onDownloadSucceed(Template template) {
                Log.d("shopCartOptimize", "template download success " + template.getComponentType());
                ComponentProtocol componentProtocol = new ComponentProtocol();
                componentProtocol.setComponentType(template.getComponentType());
                componentProtocol.setTemplateUrl(template.getTemplateUrl());
                componentProtocol.setVersion(template.getVersion());
                componentProtocol.setRenderType("dinamic");
                preRenderDXWithData(componentProtocol, pageName, parent);
            }

            @Override
            public void onDownloadFailed(Template template) {
                Log.d("shopCartOptimize", "template download fail " + template.getComponentType());
            }
        });

    }

    private void preRenderDXWithData(ComponentProtocol componentProtocol, String pageName, JSONObject parent) {
        // Remote switch that defaults to "false", so rendering with data happens only when
        // "cart_opt_config" explicitly sets it to "true".
        String config = OrangeConfig.getInstance().getConfig("cart_opt_config", "preRenderWithData", "false");
        // Falls back to pre-rendering without data when the switch is off or no items are
        // available.
        if (!"true".equals(config) || parent == null || parent.getJSONArray("items") == null) {
            // 降级为不带数据预渲染
            PreProcessManager.INSTANCE.preRender(pageName, componentProtocol, ShopCartCyberLiveConfig.Companion.getAbilityList());
            return;
        }
        JSONArray sourceData = parent.getJSONArray("items");
        // Every item whose cellType equals the component type is pre-rendered, so several matches
        // render several times. The same protocol object is changed on each pass and ends up
        // holding the last match.
        for (int i = 0; i < sourceData.size(); i++) {
            JSONObject one = sourceData.getJSONObject(i);
            if (one == null) {
                continue;
            }
            String cellType = one.getString("cellType");
            if (componentProtocol.getComponentType().equals(cellType)) {
                componentProtocol.setComponentData(one);
                PreProcessManager.INSTANCE.preRenderWithData(pageName, componentProtocol, ShopCartCyberLiveConfig.Companion.getAbilityList());
                Log.d("shopCartOptimize", "pre render with data: index " + i + " type: " + cellType);
            }
        }
    }

	public boolean checkCacheIsInMemory() {
        // Uses the same fixed name and scene as InitPreloadCartCache. It reports a hit only when
        // the page and every one of its components are in the memory maps.
        PageProtocol protocol = PreProcessManager.INSTANCE.getProtocolMemoryMap().get("main_purchase_" + "type" + "pegasus_3490892");
        boolean hit = protocol != null && isInMemory(protocol, "main_purchase_" + "type");
        Log.d("shopCartOptimize", "checkCacheIsInMemory " + hit);
        return hit;
    }
}
