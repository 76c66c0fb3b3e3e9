/*
 * Applies freshly loaded input-page tabs to the shared scene manager when run. It takes the tab at
 * the page data's selected position. If the current scene has the same vertical product flag and
 * image search URL, it only replays the activity's current keyword through onTextChange. Otherwise
 * it replaces the manager's scene list with all tabs, stamps each tab with the activity's source,
 * makes the selected tab current, and then has the activity reload its scene list and rerun scene
 * initialization.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.refactor.input.SearchInputPageData;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;

import java.util.Iterator;

import app.request.SearchInputSceneManager;
import app.request.SearchSceneParams;
import scene.AppContextHolder;

public final class SearchTabsRefreshTask implements Runnable {
    public final SearchInputActivity.InputPageRequestListener listener;
    public final SearchInputPageData pageData;

    public SearchTabsRefreshTask(SearchInputActivity.InputPageRequestListener listener, SearchInputPageData pageData) {
        this.listener = listener;
        this.pageData = pageData;
    }

    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        SearchInputPageData searchInputPageData = this.pageData;
        // Null page data or a null tab list means there is nothing to apply; the selected position
        // must be a valid index into the tabs.
        if (searchInputPageData == null || searchInputPageData.getTabs() == null) {
            return;
        }
        SearchSceneParams searchSceneParams = this.pageData.getTabs().get(this.pageData.getSelectedPosition());
        SearchSceneParams searchSceneParams2 = AppContextHolder.getSceneManager().currentScene;
        // Same tab as before: only refresh the suggestions for the current keyword
        if (searchSceneParams2 != null && searchSceneParams2.getVerticalProductFlag() != null && searchSceneParams2.getImageSearchUrl() != null && searchSceneParams2.getVerticalProductFlag().equals(searchSceneParams.getVerticalProductFlag()) && searchSceneParams2.getImageSearchUrl().equals(searchSceneParams.getImageSearchUrl())) {
            // With an empty keyword there is nothing to re-suggest, so the same-tab case ends
            // without any change.
            if (!TextUtils.isEmpty(this.listener.activity.mKeyword)) {
                SearchInputActivity searchInputActivity = this.listener.activity;
                searchInputActivity.onTextChange(searchInputActivity.mKeyword);
                return;
            }
            return;
        }
        // A current scene that is null or lacks a flag or URL counts as a different tab and leads
        // to this full rebuild.
        SearchInputSceneManager sceneManager = AppContextHolder.getSceneManager();
        sceneManager.currentScene = null;
        sceneManager.scenes.clear();
        Iterator<AndroidSearchInputScene> it = this.pageData.getTabs().iterator();
        while (it.hasNext()) {
            SearchSceneParams next = it.next();
            next.setSource(SearchInputActivity.getSource(this.listener.activity));
            AppContextHolder.getSceneManager().scenes.add(next);
        }
        // The selected tab becomes current only after the list has been rebuilt, and the activity
        // reads that list before it initializes the scene.
        AppContextHolder.getSceneManager().currentScene = searchSceneParams;
        SearchInputActivity.setSearchInputSceneList(this.listener.activity, AppContextHolder.getSceneManager().scenes);
        SearchInputActivity.runInitSearchInputScene(this.listener.activity);
    }
}
