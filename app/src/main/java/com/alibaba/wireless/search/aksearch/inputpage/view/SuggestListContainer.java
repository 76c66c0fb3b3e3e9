/*
 * List container for input-page suggestions that posts a "SUGGEST_RESULT" tracking event through
 * EventBus each time data is set or none is found. Before the parent builds list items, it copies
 * the list's expose info into the current search scene's common args, or clears the added args
 * when no tracking model is present. After building, it fills in a default cell type on items that
 * lack one, but only when exactly one cell mapping is configured.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;

import app.tracking.TrackingEvent;
import app.request.SearchSceneParams;
import appcontext.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * AK搜索输入页面联想词列表容器
 */
public final class SuggestListContainer extends ActivityContextHelper {
    private RocComponent rocComponent;

    public SuggestListContainer(Context context) {
        super(context);
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        this.rocComponent = null;
    }

    @Override
    public final void onNoData() {
        super.onNoData();

        JSONObject resultMap = new JSONObject(2);
        resultMap.put("showSuggest", false);
        resultMap.put("size", 0);
        EventBus.getDefault().post(new TrackingEvent(getActivity(), "SUGGEST_RESULT", resultMap));
    }

    @Override
    public final void setDataOnUiThreadNew(List componentDataList) {
        super.setDataOnUiThreadNew(componentDataList);

        // A null list counts as zero items, so the event reports showSuggest false; for example,
        // three items give showSuggest true and size 3.
        int size = (componentDataList == null) ? 0 : componentDataList.size();

        JSONObject resultMap = new JSONObject(2);
        resultMap.put("showSuggest", size > 0);
        resultMap.put("size", size);

        EventBus.getDefault().post(new TrackingEvent(getActivity(), "SUGGEST_RESULT", resultMap));
    }

    @Override
    public final List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        // The scene params come from the app-wide holder, and only an AndroidSearchInputScene
        // receives or loses args here.
        SearchSceneParams sceneParams = AppContextHolder.getInstance().sceneParams;

        // A trackInfoModel value that is not a JSONObject is treated as absent, which takes the
        // branch that removes added args.
        JSONObject trackInfoModel = listComponentData.get("trackInfoModel") instanceof JSONObject ? (JSONObject) listComponentData.get("trackInfoModel") : null;
        if (trackInfoModel != null) {
            // A missing exposeInfos entry adds no args.
            JSONObject exposeInfos = trackInfoModel.getJSONObject("exposeInfos");
            Set<String> keySet = exposeInfos == null
                    ? Collections.<String>emptySet() : exposeInfos.keySet();
            for (String key : keySet) {
                if (sceneParams instanceof AndroidSearchInputScene) {
                    ((AndroidSearchInputScene)sceneParams).setCommonArgsSafe(key, exposeInfos.getString(key));
                }
            }
        } else {
            if (sceneParams instanceof AndroidSearchInputScene) {
                ((AndroidSearchInputScene)sceneParams).removeAddArgsSafe();
            }
        }

        // The parent builds the items only after the scene args have been updated from this list's
        // tracking data.
        List<ListItemComponentData> list = super.buildItemData(listComponentData);

        appendCellTypeIfNecessary(list);

        return list;
    }

    private void appendCellTypeIfNecessary(List<ListItemComponentData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // cellMapping and bizKey are inherited fields; with zero or two or more mappings the items
        // are left unchanged.
        if (cellMapping == null || cellMapping.isEmpty() || cellMapping.size() != 1) {
            return;
        }

        Set<String> strings = cellMapping.keySet();
        Iterator<String> iterator = strings.iterator();
        // The single mapping key becomes the cell type given to items that have none.
        String cellTypeValue = iterator.next();
        if (TextUtils.isEmpty(cellTypeValue)) {
            return;
        }

        // The field named by bizKey holds the cell type; "cellType" is used when none is configured.
        String type = TextUtils.isEmpty(bizKey) ? "cellType" : bizKey;

        Iterator<ListItemComponentData> iterator1 = dataList.iterator();
        while (iterator1.hasNext()) {
            ListItemComponentData data = iterator1.next();
            String cellTypeName = data.getString(type);
            // Items that already carry a type keep it. For example, with mapping key "suggestCell"
            // and an empty bizKey, an item without "cellType" gets "suggestCell".
            if (TextUtils.isEmpty(cellTypeName)) {
                data.put(type, cellTypeValue);
            }
        }
    }
}
