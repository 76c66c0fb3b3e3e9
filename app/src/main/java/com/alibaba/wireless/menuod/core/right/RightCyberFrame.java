/*
 * Hosts a list page, rendered by a PageSDKInstance from a URL, inside a given view group and
 * passes its offer data back to the MenuODActivity. The constructor binds a PageContext with a
 * private EventBus to a render URL built from the scene name. onCreateView starts rendering and
 * subscribes to that bus, onViewCreated mounts the rendered view and keeps its adapter and
 * RecyclerView, and onDestroy tears this down. onEvent passes the first JSON array of each list
 * load to updateOfferList. When the first page is empty, or no data has arrived before NO_DATA, it
 * finishes the activity and opens a page built from the offerId. setCurrentItem uses the kept
 * adapter to mark one card selected and scroll it into view.
 */
package com.alibaba.wireless.menuod.core.right;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.menuod.MenuODActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RightCyberFrame implements ICTRenderListener {
    /**
     * When InstrumentAPI.support reports a method id for this hook, that method hands its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String RIGHT_AREA_CYBER_URL = "https://cybert.m.market.example/index.html?bgColor=000000&disable_refresh=true&sceneName=";
    private PageContext mPageContext;
    ViewGroup mRoot;
    private PageSDKInstance instance;
    private Map<String, String> mPageOptionParams = new HashMap<>();
    private RocBaseAdapter mAdapter;
    private TRecyclerView mRecyclerView;
    /**
     * A bus of its own, attached to mPageContext; onEvent receives what is posted on it once
     * onCreateView registers this object.
     */
    private EventBus mBus = new EventBus();
    private MenuODActivity context;
    private Map<String, String> initParams;
    private String mUrl;
    private TextView mRightTv;
    /**
     * Set once any list array has been passed on; after that a NO_DATA event no longer triggers
     * downgrade.
     */
    private boolean dataArrived = false;

    public RightCyberFrame(MenuODActivity acticity, Map<String, String> params, String sceneName, TextView tv) {
        context = acticity;
        initParams = params;
        // The scene name is appended to the base URL as is, so it becomes the value of the
        // sceneName query parameter.
        mUrl = RIGHT_AREA_CYBER_URL + sceneName;
        mRightTv = tv;

        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = true;
        instance = new PageSDKInstance(mPageContext);
        instance.registerRenderListener(this);
    }

    public void onCreateView(ViewGroup root) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, root});
            return;
        }
        // With a null root nothing is rendered and mRoot stays null, so onViewCreated will neither
        // mount a view nor keep the adapter.
        if (root != null && !TextUtils.isEmpty(mUrl)) {
            mRoot = root;
            mPageOptionParams = LayoutProtocolUrlParse.parse(mUrl);
            // initParams are laid over the parameters parsed from the URL, so caller values win on
            // a shared key, and cyber_useCacheBeforeNet is then forced to true over both.
            if (initParams != null) {
                mPageOptionParams.putAll(initParams);
            }
            mPageOptionParams.put("cyber_useCacheBeforeNet", "true");
            instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
            mBus.register(this);
        }
    }

    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        instance.onDestroy();
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
        // The check is needed because registration happens only when onCreateView got past its
        // guard.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, ctsdkInstance, view});
            return;
        }
        // The view is mounted, and mAdapter and mRecyclerView are kept, only when a root exists;
        // setCurrentItem relies on both being set here.
        if (mRoot != null) {
            mRoot.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRoot.addView(view);
            // The renderer is cast to PageRenderer and its RecyclerView to TRecyclerView, which
            // the drag-to-refresh footer lookup needs.
            mAdapter = ((PageRenderer) instance.getRenderer()).getAdapter();
            mRecyclerView = (TRecyclerView) mAdapter.getRecyclerView();
            DragToRefreshFeature feature = mRecyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                feature.setCustomFooterResID(R.layout.right_area_dark_footer);
            }
        }
        try {
            Object obj = ctsdkInstance.getLayoutProtocolDo().getExtraInfo();
            // Any JSON-object extra info makes the title view visible, even without a rightTitle,
            // and the text is replaced only for a non-empty title. Exceptions, including a null
            // along this call chain, are printed and swallowed.
            if (obj instanceof JSONObject) {
                String title = ((JSONObject) obj).getString("rightTitle");
                mRightTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    mRightTv.setText(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apart from the hook, onException, onRefreshSuccess and onRenderSuccess do nothing.
     */
    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, ctsdkInstance, s, s1});
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, ctsdkInstance, i, i1});
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, ctsdkInstance, i, i1});
        }
    }

    /**
     * Delivered on the main thread, where updateOfferList and finish are called.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent assembleEvent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, assembleEvent});
            return;
        }
        int size = 0;
        // Only the first JSONArray value in the map's key order is used, and nothing happens if
        // there is none. Example: an ON_DATA_LOAD with an empty array calls downgrade, while an
        // empty ON_DATA_LOAD_MORE still sets dataArrived and passes the empty array to
        // updateOfferList.
        if (assembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || assembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            Object obj = assembleEvent.getData();
            if (obj instanceof ListComponentData) {
                ListComponentData data = (ListComponentData) obj;
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    Object pair = data.get(key);
                    if (pair instanceof JSONArray) {
                        JSONArray fullData = (JSONArray) data.get(key);
                        if (assembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                                && fullData.size() == 0) {
                            downgrade();
                        } else {
                            dataArrived = true;
                            context.updateOfferList(fullData);
                        }
                        break;
                    }
                }
            }
        } else if (assembleEvent.getAction() == CommonAssembleEvent.Action.NO_DATA && !dataArrived) {
            // NO_DATA calls downgrade only when no array has been passed on yet.
            downgrade();
        }

        // This second pass only measures the same first array for the log line; size stays 0 for
        // any other data.
        if (assembleEvent.getData() instanceof ListComponentData) {
            Set<String> keys = ((ListComponentData) assembleEvent.getData()).keySet();
            for (String key : keys) {
                Object pair = ((ListComponentData) assembleEvent.getData()).get(key);
                if (pair instanceof JSONArray) {
                    size = ((JSONArray) ((ListComponentData) assembleEvent.getData()).get(key)).size();
                    break;
                }
            }
        }

        Log.e("MENU_OD", "action: " + assembleEvent.getAction() + " data length: " + size);
    }

    private void downgrade() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Without a non-empty offerId in initParams nothing happens and the activity stays open.
        if (initParams == null || TextUtils.isEmpty(initParams.get("offerId"))) {
            return;
        }
        // The activity is finished first, then the app navigates to a page whose path is built
        // from the offerId.
        context.finish();
        Navn.from().to(Uri.parse("https://m.market.example/offer/" + initParams.get("offerId") + ".html"));
    }

    public void setCurrentItem(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, offerId});
            return;
        }
        // -1 means no match, and the range check below then skips scrolling.
        int scrollTo = -1;
        // Needs onViewCreated to have set mAdapter, and offerId must be non-null because equals is
        // called on it.
        List<RocUIComponent> components = mAdapter.getComponents();
        for (int i = 0; i < components.size(); i++) {
            RocUIComponent component = components.get(i);
            if (component instanceof DinamicUIComponent) {
                DinamicComponentData data = (DinamicComponentData) component.getData();
                // Matching cards are selected, and other cards still flagged as selected are
                // cleared. Each card's data is cast to DinamicComponentData. With several matches,
                // scrollTo ends at the last one.
                if (offerId.equals(data.getString("offerId"))) {
                    RightCyberFrame.updateCard((DinamicUIComponent) component, true, i);
                    scrollTo = i;
                } else if (data.getBooleanValue("selected")) {
                    RightCyberFrame.updateCard((DinamicUIComponent) component, false, i);
                }
            }
        }
        if (scrollTo >= 0 && scrollTo < components.size()) {
            // This scroll comes after the scrollToTop that updateCard has already run for the
            // selected card.
            mRecyclerView.scrollToPosition(scrollTo);
        }
    }

    public static void updateCard(DinamicUIComponent component, boolean selected, int pos) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{component, selected, pos});
            return;
        }
        // A copy of the current data with selected changed is pushed through setDataAndForceFresh;
        // a failure there is printed, and the scroll below still runs.
        DinamicComponentData data = new DinamicComponentData();
        data.putAll((Map<? extends String, ?>) component.getData());
        data.put("selected", selected);
        try {
            component.setDataAndForceFresh(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selected) {
            scrollToTop(component.mAdapter.getRecyclerView(), pos);
        }
    }

    private static void scrollToTop(RecyclerView recyclerView, int position) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{recyclerView, position});
            return;
        }
        // Only a LinearLayoutManager is handled; with any other layout manager nothing scrolls.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = manager.findFirstVisibleItemPosition();
            int lastPosition = manager.findLastVisibleItemPosition();
            // If the item is at or above the first visible one, scrollToPosition brings it in at
            // the top edge.
            if (position <= firstPosition) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastPosition) {
                // A visible item is moved up by its top offset: a top of 420 px gives scrollBy(0,
                // 420). A null view leaves the list as it is.
                View targetView = manager.findViewByPosition(position);
                if (targetView != null) {
                    int verticalOffset = targetView.getTop();
                    recyclerView.scrollBy(0, verticalOffset);
                }
            } else {
                // If the item is below the viewport, offset 0 lines its top up with the top of the
                // list.
                manager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

}
