/*
 * Hosts the search input page's default content, a list page rendered from a layout-cache data
 * source for the URL in its arguments. newInstance packs the scene parameters, device id and
 * optional caller bundle values into the fragment arguments. createCtInstance and initInstance set
 * up the rendering instance with cache-before-network loading. initRecyclerView styles the list,
 * hides the keyboard on drag and registers a one-time staggered entry animation. Between onCreate
 * and onDestroy the fragment is registered on the default EventBus, and it re-renders its
 * components when a HOT_KEYWORD_CHANGE event for its own activity arrives.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.uikit.fragment.ZTabSuperFragment;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import appcontext.AppContextHolder;
import search.config2.AppConfig;
import app.layout.LayoutCacheDataSource;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import device.DeviceIdProvider;
import app.tracking.TrackingEvent;
import app.share.intent.ShareKeywordParser;
import app.search.monitor.KeyboardUtils2;
import app.request.SearchSceneParams;

import java.util.HashMap;
import java.util.Iterator;

public class SearchShowFragment extends ZTabSuperFragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * True until the first pre-draw pass has run the entry animation; it is then cleared so the
     * animation never replays for this fragment instance.
     */
    private boolean isInitView = true;

    private void firstLoadAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else {
            // A pre-draw listener fires after the children are laid out but before they are drawn.
            // This lets the start offset and alpha be applied before the first frame shows the
            // items in their final place.
            this.mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final boolean onPreDraw() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                    }
                    // Returning true lets the frame draw normally; nothing is animated once the
                    // flag is cleared or the list is gone.
                    if (!SearchShowFragment.this.isInitView || SearchShowFragment.this.mRecyclerView == null) {
                        return true;
                    }
                    // The listener removes itself first, so the setup runs on one frame only and
                    // not on every later redraw.
                    SearchShowFragment.this.mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Slide every item except the first and the history view in from below, staggered
                    float m = DensityUtil2.getScreenHeight() * 0.1f;
                    for (int i = 0; i < SearchShowFragment.this.mRecyclerView.getChildCount(); i++) {
                        View childAt = SearchShowFragment.this.mRecyclerView.getChildAt(i);
                        // The index counts only the children attached at that moment, so items
                        // below the fold get no animation. Index 0 and any SearchHistoryView
                        // appear in place immediately.
                        if (!(childAt instanceof SearchHistoryView) && i != 0) {
                            childAt.setTranslationY(m);
                            childAt.setAlpha(0.1f);
                            childAt.animate().translationY(0.0f).alpha(1.0f).setDuration(300L).setStartDelay(i * 50).start();
                        }
                    }
                    SearchShowFragment.this.isInitView = false;
                    return true;
                }
            });
        }
    }

    /**
     * The scene is read from the activity extra "searchScene", falling back to "sceneName" when
     * that is empty. The bundle may be null, in which case the tag, filter, category and lifecycle
     * keys are simply left out of the arguments.
     */
    public static SearchShowFragment newInstance(Context context, SearchSceneParams searchParams, Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SearchShowFragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{context, searchParams, bundle});
        }
        String activityExtra = ShareKeywordParser.getActivityExtra(context, "searchScene");
        if (TextUtils.isEmpty(activityExtra)) {
            activityExtra = ShareKeywordParser.getActivityExtra(context, "sceneName");
        }
        SearchShowFragment searchShowFragment = new SearchShowFragment();
        Bundle args = new Bundle();
        args.putString("URL", searchParams.getContentPageUrl());
        // Flags go into the arguments as the string "true", not as booleans.
        args.putString("disable_refresh", "true");
        args.putString("deviceId", DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication()));
        args.putString("originalUrl", ShareKeywordParser.getActivityExtra(context, "jump_url"));
        args.putString("searchScene", activityExtra);
        args.putString("source", searchParams.getSource());
        args.putString("subScene", searchParams.getSubScene());
        args.putString("verticalProductFlag", searchParams.getVerticalProductFlag());
        args.putString("tabCode", searchParams.getTabCode());
        if (bundle != null) {
            args.putString("tags", bundle.getString("tags"));
            args.putString("filtOfferTags", bundle.getString("filtOfferTags"));
            args.putString("filtId", bundle.getString("filtId"));
            args.putString("categoryId", bundle.getString("categoryId"));
            args.putString("pageLifecycleId", bundle.getString("pageLifecycleId"));
        }
        searchShowFragment.setArguments(args);
        return searchShowFragment;
    }

    @Override
    public void createCtInstance() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The data source gets the fragment's url and an empty extra-parameter map.
        this.mInstance = new PageSDKInstance(this.mPageContext, new LayoutCacheDataSource(this.url, hashMap));
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : "SearchInput";
    }

    @Override
    public void initInstance() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Put in place before calling super.initInstance(), so the flag is already in mParamMap
        // during the base setup.
        this.mParamMap.put("cyber_useCacheBeforeNet", "true");
        super.initInstance();
    }

    @Override
    public void initRecyclerView() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.initRecyclerView();
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            // With AI search on, the list is transparent (color 0); otherwise it is opaque white
            // (-1, that is 0xFFFFFFFF).
            if (AppConfig.INSTANCE.isAiSearchEnabled()) {
                this.mRecyclerView.setBackgroundColor(0);
            } else {
                this.mRecyclerView.setBackgroundColor(-1);
            }
            // Only the dragging state hides the keyboard; settling and idle states leave it open.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView2, Integer.valueOf(newState)});
                        return;
                    }
                    super.onScrollStateChanged(recyclerView2, newState);
                    // Hide the keyboard once the user starts dragging the list
                    if (newState == 1) {
                        KeyboardUtils2.hideKeyboard(SearchShowFragment.this.getActivity());
                    }
                }
            });
            // The same one-entry map is sent as a custom event and as a page property. All of this
            // runs only when a RecyclerView exists, so no animation is registered without one.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("searchAnimation", "1");
            firstLoadAnimation();
            DataTrack.getInstance().customEvent("", "search_input_animation", hashMap);
            DataTrack.getInstance().updatePageProperty(getActivity(), hashMap);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.mPageContext.utInfo.useNewExpose = false;
        // Registration is paired with the unregister in onDestroy. Between the two, onEvent
        // receives TrackingEvents posted on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TrackingEvent trackingEvent) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, trackingEvent});
            return;
        }
        // Only handle events posted for this fragment's own activity
        if (trackingEvent == null || getContext().hashCode() != trackingEvent.getActivityHash()) {
            return;
        }
        String eventType = trackingEvent.getEventType();
        // Example: a HOT_KEYWORD_CHANGE event carrying pageIndex "2" stores "2" in the instance
        // options, and refreshComponents then re-renders using it.
        if (eventType.equals("HOT_KEYWORD_CHANGE")) {
            String stringParam = trackingEvent.getStringParam("pageIndex");
            this.mInstance.getOptions().put("pageIndex", stringParam);
            this.mInstance.getRenderer().refreshComponents();
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance cTSDKInstance, int i, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, cTSDKInstance, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        super.onRenderSuccess(cTSDKInstance, i, i2);
        // After each successful render, the common arguments of the shared current search params
        // are copied into the page properties. This step is skipped when no search params are set.
        if (AppContextHolder.getInstance().currentSearchParams != null) {
            DataTrack.getInstance().updatePageProperty(getActivity(), AppContextHolder.getInstance().currentSearchParams.getCommonArgs());
        }
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onResume();
        // Components are refreshed only while the fragment is visible. Each component of a list
        // renderer is then told it resumed.
        if (isVisible() && this.mInstance != null) {
            this.mInstance.refreshComponents();
        }
        if (this.mInstance.getRenderer() instanceof ListPageRenderer) {
            Iterator<RocUIComponent> it = ((ListPageRenderer) this.mInstance.getRenderer()).getAllComponents().iterator();
            while (it.hasNext()) {
                it.next().onResume();
            }
        }
    }
}
