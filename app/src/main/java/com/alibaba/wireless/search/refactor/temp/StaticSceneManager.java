/*
 * Resolves search scene objects for an activity. Result managers and common args are read from the
 * env data of the activity, or of its "main_search_frag" fragment, when either implements
 * IEnvProvider. When nothing is stored, a fresh instance is returned that isn't saved anywhere, so
 * state put on it is lost after the call. One input scene manager and one fallback result manager
 * are shared statically. Release calls release on the resolved manager unless it is that shared
 * fallback, and then removes the activity's hashCode entries from both static maps.
 */
package com.alibaba.wireless.search.refactor.temp;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;
import com.alibaba.wireless.uikit.activity.IEnvProvider;

import app.request.SearchInputSceneManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc keep extend lifecycle variables here
 */
public class StaticSceneManager {
    private static transient ISurgeon $surgeonFlag;

    private static SearchInputSceneManager sSearchInputSceneManager = new SearchInputSceneManager();
    /**
     * Shared fallback returned for a FragmentActivity without a usable search fragment. Release
     * never calls release on it, so it stays usable for every later caller.
     */
    private static SearchResultSceneManager sNullSearchResultResultManager = new SearchResultSceneManager();
    /**
     * Keyed by Activity.hashCode(), so entries are only as distinct as those hash codes.
     */
    private static Map<Integer, SearchResultSceneManager> sSearchResultSceneManagerMap = new ConcurrentHashMap<>();
    private static Map<Integer, Map<String, String>> sSearchResultSceneCommonArgsMap = new HashMap<>();

    public static SearchInputSceneManager getSearchInputSceneManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SearchInputSceneManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return sSearchInputSceneManager;
    }

    public static SearchResultSceneManager getSearchResultSceneManager(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchResultSceneManager) surgeon.surgeon$dispatch("2", new Object[]{
            activity
            });
        }
        // The activity's own env takes priority over the fragment's. A null activity fails both
        // instanceof checks and gets a new manager.
        if (activity instanceof IEnvProvider && ((IEnvProvider) activity).getEnv() != null) {
            SearchResultSceneManager sceneManager = (SearchResultSceneManager)((IEnvProvider) activity).getEnv().getData("SceneManager");
            if (sceneManager != null) {
                return sceneManager;
            }
            // The env exists but has no "SceneManager" entry, so each call gets a different
            // unsaved object.
            return new SearchResultSceneManager();
        }

        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("main_search_frag");
            if (fragment instanceof IEnvProvider && ((IEnvProvider) fragment).getEnv() != null) {
                IEnvProvider envProvider = (IEnvProvider) fragment;
                SearchResultSceneManager sceneManager = (SearchResultSceneManager)envProvider.getEnv().getData("SceneManager");
                if (sceneManager != null) {
                    return sceneManager;
                }
                return new SearchResultSceneManager();
            } else {
                // Reached when the tagged fragment is missing, isn't an IEnvProvider, or has a
                // null env.
                return sNullSearchResultResultManager;
            }
        }
        return new SearchResultSceneManager();
    }

    public static Map<String, String> getSearchResultSceneCommonArgsMap(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("3", new Object[]{activity});
        }
        // The stored map itself is returned, so callers' writes change the env data, while writes
        // to the fallback HashMap are discarded.
        if (activity instanceof IEnvProvider && ((IEnvProvider) activity).getEnv() != null) {
            Map<String, String> dataMap = (Map<String, String>) ((IEnvProvider) activity).getEnv().getData("CommonArgs");
            if (dataMap != null) {
                return dataMap;
            }
        }
        return new HashMap<>();
    }

    public static void releaseSearchResultSceneManager(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{activity});
            return;
        }
        if (activity != null) {
            // When no manager is stored, a fresh one is created here and released straight away.
            SearchResultSceneManager sceneManager = getSearchResultSceneManager(activity);
            if (sceneManager != sNullSearchResultResultManager) {
                sceneManager.release();
            }
            // Both maps are cleared even when the resolved manager was the shared fallback.
            sSearchResultSceneManagerMap.remove(activity.hashCode());
            sSearchResultSceneCommonArgsMap.remove(activity.hashCode());
        }
    }
}
