/*
 * Shows a focusable popup that lists search scenes from a SearchInputSceneManager and lets the
 * user switch the current scene. The constructor inflates the layout and passes it to setContent,
 * which builds a SearchInputSceneAdapter with this window as its selection listener, so item taps
 * come back to onSelected. onSelected writes the choice into the shared manager, redraws the list,
 * and forwards the scene to the caller's listener. It then posts an INPUT_SCENE_CHANGE
 * TrackingEvent on the default EventBus and closes the popup.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.application.common.ApmFacade;

import de.greenrobot.event.EventBus;
import app.tracking.TrackingEvent;
import app.request.SearchInputSceneManager;
import app.request.SearchSceneParams;

public class SearchSceneSelectorPopupWindow extends PopupWindow implements SearchInputSceneViewHolder.OnSearchInputSceneListener {
    /**
     * Patch hook checked at the top of each method: when InstrumentAPI.support reports the
     * method's key, the call goes to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;
    private SearchInputSceneViewHolder.OnSearchInputSceneListener mOnSearchInputSceneListener;
    private RecyclerView mSearchInputSceneList;
    private SearchInputSceneManager mSearchInputSceneManager;
    private SearchInputSceneAdapter mSearchInputSceneAdapter;

    public SearchSceneSelectorPopupWindow(Context context, SearchInputSceneViewHolder.OnSearchInputSceneListener listener, SearchInputSceneManager manager) {
        super(context);
        this.mContext = context;
        // The manager is held by reference, not copied. setContent reads currentScene and scenes
        // from it, and onSelected writes currentScene back, so the caller's manager sees the new
        // scene.
        this.mSearchInputSceneManager = manager;
        this.mOnSearchInputSceneListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.ak_layout_search_scene_selector, null);
        setContentView(view);
        setFocusable(true);
        // A ColorDrawable of color 0 is fully transparent, so only the inflated layout's own
        // drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        // Runs after the fields are assigned, because setContent reads mSearchInputSceneManager
        // and would fail on a null manager.
        setContent(view);
    }

    private void setContent(View contentView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, contentView});
            return;
        }
        // Passing this as the adapter's listener routes every item tap to onSelected below.
        this.mSearchInputSceneAdapter = new SearchInputSceneAdapter(this);
        this.mSearchInputSceneAdapter.updateScene(this.mSearchInputSceneManager.currentScene, this.mSearchInputSceneManager.scenes);
        this.mSearchInputSceneList = (RecyclerView) contentView.findViewById(R.id.rv_scenes);
        this.mSearchInputSceneList.setAdapter(this.mSearchInputSceneAdapter);
        this.mSearchInputSceneList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
    }

    /**
     * Resolves the activity used to tag the tracking event. A PageContext is unwrapped to its base
     * context first. If neither that context nor the top activity is an Activity, the result is
     * null.
     */
    public Activity getActivity() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        Context context = this.mContext;
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Fall back to the activity currently on top
        if (ApmFacade.getTopActivity() != null) {
            return ApmFacade.getTopActivity();
        }
        return null;
    }

    @Override
    public void onSelected(SearchSceneParams scene) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scene});
            return;
        }
        // The manager is updated before the adapter redraw so both the list and later readers of
        // currentScene agree on the new scene.
        this.mSearchInputSceneManager.currentScene = scene;
        this.mSearchInputSceneAdapter.updateScene(scene, this.mSearchInputSceneManager.scenes);
        if (this.mOnSearchInputSceneListener != null) {
            this.mOnSearchInputSceneListener.onSelected(scene);
        }
        // The map holds one entry, the selected scene under "scene". It is posted with the
        // activity so that subscribers can match the event to their own activity.
        JSONObject jSONObject = new JSONObject(1);
        jSONObject.put("scene", (Object) scene);
        EventBus.getDefault().post(new TrackingEvent(getActivity(), "INPUT_SCENE_CHANGE", jSONObject));
        // The popup closes only after the manager, adapter, listener and event bus have all been
        // updated.
        dismiss();
    }
}
