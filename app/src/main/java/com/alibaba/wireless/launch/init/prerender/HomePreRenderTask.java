/*
 * Pre-renders home page cards at launch from the cached home data. execute takes the prefetched
 * layout JSON from the third cached component, parses it into a list of components and passes that
 * list to preForkHomePageCardsWithPelriTo. For each card with backup data in HomeStore, that
 * method wraps the component in CompatibleDinamicTemplate. It then either pre-renders the card at
 * once through the PelriTo engine or collects its Dinamic template for one batch pre-render at the
 * end. Each missing or empty input on the way ends the task without rendering anything.
 */
package com.alibaba.wireless.launch.init.prerender;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.home.prerender.CompatibleDinamicTemplate;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;
import java.util.List;

public class HomePreRenderTask extends BaseInitTask {
    private static final String TAG = "HomePreRenderTask";
    private static final String MODULE = "v9homepage";

    public HomePreRenderTask() {
    }

    private HomeRepository mRepository = HomeRepository.getInstance();

    @Override
    public String getTaskName() {
        return "home_pre_render";
    }

    @Override
    public void execute(String tag) {
        // Without cached home data there is no layout to read, so the task stops here.
        if (mRepository.getDataFromCache() == null) {
            return;
        }
        List<?> cachedComponents = mRepository.getDataFromCache().getComponents();
        // The prefetched layout is read from the component at index 2, so the task stops when
        // there are fewer than three components or that entry is not a CTComponentDO; a cached
        // list of two components returns here.
        if (cachedComponents == null || cachedComponents.size() < 3 || !(cachedComponents.get(2) instanceof CTComponentDO)) {
            return;
        }
        String data = ((CTComponentDO) cachedComponents.get(2)).getPrefetchPageLayout();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The string is parsed as JSON into a LayoutProtocolDO, and a result without a component
        // list stops the task.
        LayoutProtocolDO priority = JSON.parseObject(data, LayoutProtocolDO.class);
        if (priority == null || priority.getComponents() == null) {
            return;
        }
        List<CTComponentDO> component = priority.getComponents();

        preForkHomePageCardsWithPelriTo(component);
    }

    /**
     * 预渲染首页卡片
     */
    private void preForkHomePageCardsWithPelriTo(List<CTComponentDO> components) {
        Log.i(TAG, "preForkHomePageCardsWithPelriTo...");
        List<DinamicTemplate> pelriToTemplateItemList = new ArrayList<DinamicTemplate>();

        // The loop walks a new ArrayList built from the parsed components rather than the layout
        // object's own list.
        for (CTComponentDO component : new ArrayList<>(components)) {
            if (component == null) {
                continue;
            }

            // Backup data is keyed by componentId, falling back to id when componentId is null or
            // empty.
            String cardId = component.getComponentId();
            if (TextUtils.isEmpty(cardId)) {
                cardId = component.getId();
            }

            String cardJson = HomeStore.getInstance().getBackupComponentData(cardId);
            // A card with no backup data in HomeStore is skipped on both render paths.
            if (cardJson == null) {
                continue;
            }

            JSONObject cardJsonObject = JSON.parseObject(cardJson);

            CompatibleDinamicTemplate baseDinamicTemplate = new CompatibleDinamicTemplate(component);
            // Older templates are only collected here and pre-rendered together after the loop,
            // while PelriTo 3 templates are pre-rendered one by one with their card data.
            if (!baseDinamicTemplate.isPelriTo3Template()) {
                DinamicTemplate template = baseDinamicTemplate.getDinamicTemplate();
                if (null != template) {
                    pelriToTemplateItemList.add(template);
                }
            } else {
                baseDinamicTemplate.getDXTemplateItem();

                RocPelritoManager.getInstance().getPelriToEngine().preRenderTemplate(AppUtil.getApplication(), baseDinamicTemplate.getDXTemplateItem(), cardJsonObject, -1, null);
            }
        }
        // The batch pre-render runs only when at least one older template was collected.
        if (!pelriToTemplateItemList.isEmpty()) {
            Log.d(TAG, "homepage prerender");
            Dinamic.getModuleContainer(null).dViewGenerator.preRender(AppUtil.getApplication(), pelriToTemplateItemList);
        }
    }
}
