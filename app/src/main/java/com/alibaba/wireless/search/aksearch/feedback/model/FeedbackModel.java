/*
 * Holds the state of one feedback form for a search result offer: the offer and its dynamic
 * component data, the selectable cause groups, free-text causes, a screenshot upload flag and a
 * same-design link. hasSelectedCauses and getFormattedSelectedCauses both read the selection flags
 * on the groups and on their items, so the caller must apply the user's choices to the shared
 * group list before calling them. trackSameDesignClick sends a click event built from the offer's
 * tracking info and the common tracking args of the scene that getCurrentScene finds through the
 * top activity.
 */
package com.alibaba.wireless.search.aksearch.feedback.model;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.uikit.activity.IEnvProvider;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.application.common.ApmManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackModel {
    private OfferPOJO offerPOJO;
    private JSONObject dinamicComponentData;
    /**
     * Starts empty rather than null. The getter hands out this live list, so callers can change
     * selections in place, and the setter swaps the whole reference.
     */
    private ArrayList<FeedbackOutlineModel> feedbackSelectionModels = new ArrayList<>();
    private String feedbackInputCauses = "";
    /**
     * Screenshot upload defaults to on until the form turns it off.
     */
    private boolean isUploadScreenshot = true;
    private String sameDesignUrl = "";

    public OfferPOJO getOfferPOJO() {
        return offerPOJO;
    }

    public void setOfferPOJO(OfferPOJO offerPOJO) {
        this.offerPOJO = offerPOJO;
    }

    public JSONObject getDinamicComponentData() {
        return dinamicComponentData;
    }

    public void setDinamicComponentData(JSONObject dinamicComponentData) {
        this.dinamicComponentData = dinamicComponentData;
    }

    public ArrayList<FeedbackOutlineModel> getFeedbackSelectionModels() {
        return feedbackSelectionModels;
    }

    public void setFeedbackSelectionModels(ArrayList<FeedbackOutlineModel> feedbackSelectionModels) {
        this.feedbackSelectionModels = feedbackSelectionModels;
    }

    public String getFeedbackInputCauses() {
        return feedbackInputCauses;
    }

    public void setFeedbackInputCauses(String feedbackInputCauses) {
        this.feedbackInputCauses = feedbackInputCauses;
    }

    /**
     * Non-empty free text is enough on its own, and the groups are then not checked. Otherwise at
     * least one group must be selected. Item selections inside an unselected group do not count
     * here.
     */
    public boolean hasSelectedCauses() {
        if (!TextUtils.isEmpty(feedbackInputCauses)) {
            return true;
        }
        for (FeedbackOutlineModel model : feedbackSelectionModels) {
            if (model.getIsSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: group A is selected with item x selected and y not, and group B is unselected. The
     * result is a one-element JSON array whose object has key A and children holding only x.
     */
    public String getFormattedSelectedCauses() {
        if (feedbackSelectionModels == null) {
            return "";
        }
        JSONArray formatArr = new JSONArray();
        for (FeedbackOutlineModel model : feedbackSelectionModels) {
            if (model.getIsSelect()) {
                JSONObject object = new JSONObject();
                object.put("key", model.getItemTitle());
                JSONArray arr = new JSONArray();
                object.put("children", arr);
                // A selected group with no items, or with no selected items, still adds an entry
                // whose children array is empty.
                if (model.getItemList() != null && model.getItemList().size() > 0) {
                    for (FeedbackOutlineItemModel m : model.getItemList()) {
                        if (m.isSelect()) {
                            arr.add(m.getItemTitle());
                        }
                    }
                }
                formatArr.add(object);
            }
        }
        return formatArr.toString();
    }

    public boolean isUploadScreenshot() {
        return isUploadScreenshot;
    }

    public void setUploadScreenshot(boolean uploadScreenshot) {
        isUploadScreenshot = uploadScreenshot;
    }

    public String getSameDesignUrl() {
        return sameDesignUrl;
    }

    public void setSameDesignUrl(String sameDesignUrl) {
        this.sameDesignUrl = sameDesignUrl;
    }

    public boolean hasSameDesign() {
        return !TextUtils.isEmpty(sameDesignUrl);
    }

    public void trackSameDesignClick() {
        HashMap<String, String> map = new HashMap<>();
        // The scene args are added after this entry, so a scene arg with the key spm-cnt would
        // replace the offer's value.
        map.put("spm-cnt", getOfferPOJO().trackInfo.spmd);
        SearchResultScene env = getCurrentScene();
        if (env != null) {
            map.putAll(env.getCommonUTArgs());
        }
        DataTrack.getInstance().viewClick("", "searchSimilarClick", map);
    }

    /**
     * Returns null when the top activity is not an IEnvProvider, when its env holds no
     * SceneManager, or when that manager has no current scene.
     */
    public SearchResultScene getCurrentScene() {
        Activity activity = ApmManager.getTopActivity();
        if (activity instanceof IEnvProvider) {
            IEnvProvider iEnvProvider = (IEnvProvider) activity;
            SearchResultSceneManager sceneManager = (SearchResultSceneManager) iEnvProvider.getEnv().getData("SceneManager");
            if (sceneManager != null && sceneManager.getCurrentScene() != null) {
                return sceneManager.getCurrentScene();
            }
        }
        return null;
    }
}
