/*
 * Holds the mutable state of one search started from the input page, and is the object that
 * ISearchInterceptor.onSearch receives. It keeps the Context and scene params it was built with,
 * the launching Activity's intent extras, and the keyword, which is stored in bizId. It also holds
 * query, source, ref, scene and tag strings, the enabled and stopped flags, and data from a picked
 * suggestion. Accessors that pass an id string to InstrumentAPI.support use the field unless
 * $surgeonFlag supports that id, in which case surgeon$dispatch gives the result. The accessors
 * without an id read and write fields directly.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;

import app.request.SearchSceneParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field is public, so code that assigns a field directly skips the dispatch check that the
 * matching id-based setter makes.
 */
public final class SearchModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final. The constructor takes the intent extras from it only when it is an Activity.
     */
    public final Context context;
    /**
     * The scene params given to the constructor, or null when the two-argument constructor is
     * used.
     */
    public final SearchSceneParams callback;
    /**
     * False until setEnabled changes it.
     */
    public boolean enabled;
    /**
     * Null unless the context was an Activity with an intent at construction. It is set only
     * there, so later intent changes do not reach it.
     */
    public Bundle extras;
    /**
     * Holds the keyword passed to the constructor. getBizId/setBizId and getKeyWord/setKeyWord all
     * read or write this one field.
     */
    public String bizId;
    public String ref;
    public String source;
    public String query;
    /**
     * Set to true by stop(), and no method here sets it back to false.
     */
    public boolean stopped;
    public String scene;
    public String tag;
    /** Whether the keyword came from the input's hint rather than from typing. */
    public boolean fromHint;
    /** What the user had typed when a suggestion was picked. */
    public String inputKeyWord;
    public String tabCode;
    public String verticalProductFlag;
    public String tags;
    /** One of {@link Type}; PRODUCT unless set. */
    public int type = Type.PRODUCT;
    /** The suggestion the search was started from, or null for a typed search. */
    public SearchSuggestionModel searchSuggestionModel;
    /** When the suggestion list was shown, in milliseconds; -1 when it was not. */
    public long suggestionStartTime = -1;
    public TrackInfoModel trackInfoModel;
    /** The business tag's parameters, passed on to the result page as passParams. */
    public String businessPassParams;

    /**
     * 搜索类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * Values run from 0 to 4. The annotation has SOURCE retention, so it is gone at runtime,
         * and nothing here checks that type holds one of these.
         */
        int PRODUCT = 0;
        int COMPANY = 1;
        int NEARBY_P = 2;
        int NEARBY_C = 3;
        int BRAND = 4;
    }

    /**
     * The third argument is the keyword and goes into bizId. Extras are read once, here.
     */
    public SearchModel(Context context, SearchSceneParams sceneLogic, String str) {
        this.context = context;
        this.callback = sceneLogic;
        // The instanceof test keeps a non-Activity context, such as an application context, from
        // being cast. The null check covers an Activity with no intent. In both cases extras stays
        // null.
        if ((context instanceof Activity) && ((Activity) context).getIntent() != null) {
            this.extras = ((Activity) context).getIntent().getExtras();
        }
        this.bizId = str;
    }

    /** A search with no scene, for the given keyword. */
    public SearchModel(Context context, String keyWord) {
        // Passes null as the scene, so getCallback and getSearchInputScene both return null for a
        // model built this way.
        this(context, null, keyWord);
    }

    /**
     * With no supporting dispatcher for id "3", this returns the stored extras, which may be null.
     */
    public final Bundle getExtras() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.extras : (Bundle) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public final String getQuery() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "12") ? this.query : (String) surgeon.surgeon$dispatch("12", new Object[]{this});
    }

    public final String getSource() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "16") ? this.source : (String) surgeon.surgeon$dispatch("16", new Object[]{this});
    }

    public final Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.context : (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public final String getRef() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "18") ? this.ref : (String) surgeon.surgeon$dispatch("18", new Object[]{this});
    }

    public final String getBizId() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "4") ? this.bizId : (String) surgeon.surgeon$dispatch("4", new Object[]{this});
    }

    public final String getTag() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "22") ? this.tag : (String) surgeon.surgeon$dispatch("22", new Object[]{this});
    }

    public final String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "20") ? this.scene : (String) surgeon.surgeon$dispatch("20", new Object[]{this});
    }

    public final SearchSceneParams getCallback() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "2") ? this.callback : (SearchSceneParams) surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    /**
     * Unboxes the Boolean that surgeon$dispatch returns when a dispatcher supports id "14";
     * otherwise it returns the stored flag.
     */
    public final boolean isStopped() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "14") ? this.stopped : ((Boolean) surgeon.surgeon$dispatch("14", new Object[]{this})).booleanValue();
    }

    public final boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "10") ? this.enabled : ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
    }

    public final void setSource(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "17")) {
            this.source = str;
        } else {
            surgeon.surgeon$dispatch("17", new Object[]{this, str});
        }
    }

    public final void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "15")) {
            this.stopped = true;
        } else {
            surgeon.surgeon$dispatch("15", new Object[]{this, true});
        }
    }

    public final void setQuery(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
            this.query = str;
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this, str});
        }
    }

    public final void setRef(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "19")) {
            this.ref = str;
        } else {
            surgeon.surgeon$dispatch("19", new Object[]{this, str});
        }
    }

    public final void setEnabled(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            this.enabled = z;
        } else {
            // Boxed with Boolean.valueOf because surgeon$dispatch takes its arguments as an Object
            // array.
            surgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    public final void setBizId(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            this.bizId = str;
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
        }
    }

    public final void setTag(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "23")) {
            this.tag = str;
        } else {
            surgeon.surgeon$dispatch("23", new Object[]{this, str});
        }
    }

    public final void setScene(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "21")) {
            this.scene = str;
        } else {
            surgeon.surgeon$dispatch("21", new Object[]{this, str});
        }
    }

    /** The keyword searched for: the text this model was made with. */
    public final String getKeyWord() {
        // Reads bizId directly, without the InstrumentAPI check for id "4" that getBizId makes.
        return this.bizId;
    }

    public final void setKeyWord(String keyWord) {
        // Writes bizId, the same field setBizId writes, but without its dispatch check.
        this.bizId = keyWord;
    }

    /** The input page's scene this search runs in, or null when it was made without one. */
    public final AndroidSearchInputScene getSearchInputScene() {
        // instanceof is also false for a null callback, so this returns null both when no scene
        // was given and when the scene is of another type.
        return this.callback instanceof AndroidSearchInputScene ? (AndroidSearchInputScene) this.callback : null;
    }

    /** The launching intent's extras, as getExtras gives them. */
    public final Bundle getBundle() {
        // Goes through getExtras, so it follows the same dispatch check for id "3".
        return getExtras();
    }

    public final boolean isFromHint() {
        return this.fromHint;
    }

    public final void setFromHint(boolean fromHint) {
        this.fromHint = fromHint;
    }

    public final String getInputKeyWord() {
        return this.inputKeyWord;
    }

    public final void setInputKeyWord(String inputKeyWord) {
        this.inputKeyWord = inputKeyWord;
    }

    public final String getTabCode() {
        return this.tabCode;
    }

    public final void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public final String getVerticalProductFlag() {
        return this.verticalProductFlag;
    }

    public final void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public final String getTags() {
        return this.tags;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * No setter exists here. type changes only through the public field and otherwise stays
     * PRODUCT (0).
     */
    public final int getType() {
        return this.type;
    }

    public final SearchSuggestionModel getSearchSuggestionModel() {
        return this.searchSuggestionModel;
    }

    public final void setSearchSuggestionModel(SearchSuggestionModel searchSuggestionModel) {
        this.searchSuggestionModel = searchSuggestionModel;
    }

    public final long getSuggestionStartTime() {
        return this.suggestionStartTime;
    }

    public final void setSuggestionStartTime(long suggestionStartTime) {
        this.suggestionStartTime = suggestionStartTime;
    }

    /** The tracking info of the suggestion list the search was started from. */
    public final TrackInfoModel getSuggestTrackInfoModel() {
        // Reads the trackInfoModel field that setTrackInfoModel writes, under a different name.
        return this.trackInfoModel;
    }

    public final void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public final String getBusinessPassParams() {
        return this.businessPassParams;
    }

    public final void setBusinessPassParams(String businessPassParams) {
        this.businessPassParams = businessPassParams;
    }

    // Does nothing locally; only a hotfix patch can give it behaviour.
    public final void report(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, str});
        }
    }
}
