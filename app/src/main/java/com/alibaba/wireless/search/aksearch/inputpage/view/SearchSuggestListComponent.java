/*
 * Shows the search suggestion list as one unpaged list. Before the superclass builds items,
 * buildItemData copies any exposeInfos from the response's trackInfoModel into the current
 * AndroidSearchInputScene's common args, or clears the added args when trackInfoModel is not a
 * JSON object. After the superclass sets the list data, a SUGGEST_RESULT SearchEvent carrying the
 * item count is posted on the default EventBus.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.request.SearchSceneParams;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.search.refactor.event.SearchEvent;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class SearchSuggestListComponent extends AbstractCTPagingListComponent {
    private static transient ISurgeon $surgeonFlag;

    public SearchSuggestListComponent(Context context) {
        super(context);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // This is set after super.setRocComponent, so any value the superclass assigns there is
        // discarded.
        mPaging = null;// 没有分页
    }

    @Override
    public void setDataOnUiThreadNew(List<ListItemComponentData> targetDataList) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, targetDataList});
            return;
        }
        super.setDataOnUiThreadNew(targetDataList);
        // The capacity hint of 1 only sizes the map, and both entries still fit. targetDataList
        // must be non-null because its size is read after the superclass call; for example, five
        // suggestions post showSuggest true with size 5.
        JSONObject info = new JSONObject(1);
        info.put("showSuggest", true);
        info.put("size", targetDataList.size());
        // getActivity can return null, in which case the event carries a null activity.
        EventBus.getDefault().post(new SearchEvent(getActivity(), "SUGGEST_RESULT", info));
    }

    @Override
    public List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (List) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, listComponentData});
        }
        // The scene is read once; the instanceof checks below skip every update when it is not an
        // AndroidSearchInputScene, null included.
        SearchSceneParams currentScene = StaticSceneManager.getSearchInputSceneManager().getCurrentScene();
        // A missing or non-object trackInfoModel takes the else branch, while an object without
        // exposeInfos leaves the scene args untouched.
        if (listComponentData.get("trackInfoModel") instanceof JSONObject) {
            JSONObject exposeInfo = listComponentData.getJSONObject("trackInfoModel").getJSONObject("exposeInfos");
            if (exposeInfo != null) {
                Iterator<String> it = exposeInfo.keySet().iterator();
                while (it.hasNext()) {
                    // Each key becomes one common arg with its value read as a string; for
                    // example, exposeInfos {a: 1} sets arg a to "1".
                    String next = it.next();
                    if (currentScene instanceof AndroidSearchInputScene) {
                        ((AndroidSearchInputScene) currentScene).setCommonArgsSafe(next, exposeInfo.getString(next));
                    }
                }
            }
        } else {
            if (currentScene instanceof AndroidSearchInputScene) {
                ((AndroidSearchInputScene) currentScene).removeAddArgsSafe();
            }
        }
        // Item building itself is left to the superclass, after the scene args have been updated.
        return super.buildItemData(listComponentData);
    }
}
