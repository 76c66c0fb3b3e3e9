/*
 * Shows search suggestions for a keyword in a list page driven by a SuggestContainer. newInstance
 * packs the suggest page URL, the scene parameters, the caller's bundle and an optional current
 * input into the arguments. onViewCreated finds the PagingListComponent among the rendered
 * components and, if the activity intent asks for suggestions, loads them for the argument keyword
 * or the intent's "key" extra. Later SUGGEST_START events for the same activity on the default
 * EventBus trigger further loads. Each load writes the keyword, pass-through parameters and
 * vertical product flag into the page options, then calls loadData on the paging component.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;

import appcontext.AppContextHolder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import app.tracking.TrackingEvent;
import app.share.intent.ShareKeywordParser;
import app.list.PagingListComponent;
import app.request.SearchSceneParams;

import java.util.Iterator;

public class SearchSuggestFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Argument key for the keyword typed so far; onViewCreated reads it back before falling back
     * to the intent.
     */
    public static final String KEY_CURRENT_INPUT = "current_input_keyword";
    /**
     * Set in onViewCreated and null before that. A load requested earlier still updates the page
     * options but fetches nothing.
     */
    private PagingListComponent mCtPagingListComponent;

    /**
     * Paints both the list and the root view white (-1). Each target is null-checked, so the
     * method can run from initRecyclerView before the root view exists and again from
     * onViewCreated.
     */
    private void applySuggestBackground() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(-1);
        }
        if (getView() != null) {
            getView().setBackgroundColor(-1);
        }
    }

    /**
     * The one-argument overload passes null parameters, so no passParams entry is written.
     */
    private void getSuggest(String str) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            getSuggest(str, null);
        }
    }

    /**
     * Without a current input: the suggest page opens with no typed keyword.
     */
    public static SearchSuggestFragment newInstance(Context context, SearchSceneParams searchParams, Bundle bundle) {
        return newInstance(context, searchParams, bundle, null);
    }

    /**
     * The bundle must be non-null here, because its values are read without a check. currentInput
     * may be null and is then stored as null.
     */
    public static SearchSuggestFragment newInstance(Context context, SearchSceneParams searchParams, Bundle bundle, String currentInput) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SearchSuggestFragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{context, searchParams, bundle, currentInput});
        }
        String activityExtra = ShareKeywordParser.getActivityExtra(context, "searchScene");
        if (TextUtils.isEmpty(activityExtra)) {
            activityExtra = ShareKeywordParser.getActivityExtra(context, "sceneName");
        }
        SearchSuggestFragment searchSuggestFragment = new SearchSuggestFragment();
        Bundle args = new Bundle();
        args.putString("URL", searchParams.getSuggestPageUrl());
        args.putString("disable_refresh", "true");
        // Load-more is turned off with the string "false". __isSkipTrack__ is the only argument
        // stored as a real boolean.
        args.putString("enable_loadmore", "false");
        args.putBoolean("__isSkipTrack__", true);
        args.putString("originalUrl", ShareKeywordParser.getActivityExtra(context, "jump_url"));
        args.putString("searchScene", activityExtra);
        args.putString("source", searchParams.getSource());
        args.putString("subScene", searchParams.getSubScene());
        args.putString("verticalProductFlag", searchParams.getVerticalProductFlag());
        args.putString("tabCode", searchParams.getTabCode());
        args.putString("tags", bundle.getString("tags"));
        args.putString("filtOfferTags", bundle.getString("filtOfferTags"));
        args.putString("filtId", bundle.getString("filtId"));
        args.putString("categoryId", bundle.getString("categoryId"));
        args.putString(KEY_CURRENT_INPUT, currentInput);
        searchSuggestFragment.setArguments(args);
        return searchSuggestFragment;
    }

    @Override
    public void createCtInstance() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        this.mInstance = new SuggestContainer(this.mPageContext);
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : "SearchSuggest";
    }

    @Override
    public void initRecyclerView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else {
            super.initRecyclerView();
            applySuggestBackground();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TrackingEvent trackingEvent) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, trackingEvent});
            return;
        }
        // A load starts only for a SUGGEST_START event whose activity hash matches this fragment's
        // context and only while current search params exist. The event's keyword and its full
        // parameter object are then passed on.
        if (trackingEvent != null && getContext() != null && getContext().hashCode() == trackingEvent.getActivityHash() && trackingEvent.getEventType().equals("SUGGEST_START") && AppContextHolder.getInstance().currentSearchParams != null) {
            getSuggest(trackingEvent.getStringParam("keyword"), trackingEvent.getParams());
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance cTSDKInstance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, cTSDKInstance, view});
            return;
        }
        super.onViewCreated(cTSDKInstance, view);
        applySuggestBackground();
        // Only the component captured here is used by getSuggest; if several PagingListComponents
        // exist, the last one in iteration order wins.
        if (this.mInstance.getRenderer() instanceof ListPageRenderer) {
            Iterator<RocUIComponent> it = ((ListPageRenderer) this.mInstance.getRenderer()).getAllComponents().iterator();
            while (it.hasNext()) {
                RocUIComponent next = it.next();
                if (next instanceof PagingListComponent) {
                    this.mCtPagingListComponent = (PagingListComponent) next;
                }
            }
        }
        // Without an attached activity there is no intent to read, so no initial load happens.
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // Example: with an empty argument keyword, an intent key of "shoes" and show_suggest
        // "true", suggestions load for "shoes". Any other show_suggest value skips the load.
        String string = getArguments() != null ? getArguments().getString(KEY_CURRENT_INPUT) : null;
        if (TextUtils.isEmpty(string)) {
            string = intent.getStringExtra("key");
        }
        if ("true".equals(intent.getStringExtra("show_suggest")) && !TextUtils.isEmpty(string)) {
            getSuggest(string);
        }
    }

    private void getSuggest(String str, JSONObject jSONObject) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, str, jSONObject});
        } else if (AppContextHolder.getInstance().currentSearchParams == null) {
        } else {
            // Reached only when current search params exist. passParams is written only for a
            // non-empty JSON object, so a value from an earlier load stays in the options
            // otherwise.
            if (jSONObject != null && !jSONObject.isEmpty()) {
                this.mPageContext.getOption().put("passParams", jSONObject.toString());
            }
            // The keyword is written even when it is null. The vertical product flag is written
            // only when it is non-null.
            this.mPageContext.getOption().put("keyword", str);
            if (AppContextHolder.getInstance().currentSearchParams.getVerticalProductFlag() != null) {
                this.mPageContext.getOption().put("verticalProductFlag", AppContextHolder.getInstance().currentSearchParams.getVerticalProductFlag());
            }
            PagingListComponent pagingListComponent = this.mCtPagingListComponent;
            // Without the paging component the options stay set, and the next load after
            // onViewCreated uses them.
            if (pagingListComponent == null) {
                return;
            }
            pagingListComponent.loadData();
        }
    }
}
