/*
 * Hosts a list page rendered from a layout protocol inside a parent tab, padding its content below
 * the tab bar and keeping its background transparent. Each render stores the rendered instance and
 * walks its components: live stream components are linked to this fragment's recycler view, and
 * the rest are checked after a delay for a first recommended room, whose ids are saved to
 * preferences. The stored instance lets hideTopCard later push a "hidden" flag into matching
 * components. Each time the page becomes visible to the user, it asks the parent to close its
 * float icon and sends a fatigue request to a gateway.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponentV2;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.util.DisplayUtil;

public class RecommendListFragment extends CyberDataTrackFragment {

    /**
     * Static, so every instance shares it and the last fragment to attach with a URL sets it; it
     * becomes null when that URL has no "source" parameter.
     */
    public static String PAGE_SOURCE = "";

    /**
     * Copies the caller's bundle into a new one, so later changes to the caller's bundle do not
     * reach this fragment; a null bundle gives empty arguments.
     */
    public static RecommendListFragment newInstance(Bundle bundle) {
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int notictBarmsgSize = 0;
    private int msgshow = 0;

    /**
     * The interactive manager is told of the resume only when the visibility hint is true, and
     * this happens before the base class handles the appearance.
     */
    @Override
    public void pageAppear() {
        if (getUserVisibleHint()){
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle mArgs = getArguments();
        String mLinkUrl = mArgs.getString("URL");

        if (!TextUtils.isEmpty(mLinkUrl)) {
            PAGE_SOURCE = Uri.parse(mLinkUrl).getQueryParameter("source");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the entry is added to the parameter map the base class
        // already holds.
        mParamMap.put("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL", "true");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View View = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        int tabHeight = 0;
        if (arguments != null) {
            tabHeight = arguments.getInt("tabHeight", 0);
        }
        if (View != null) {
            tabHeight = tabHeight + 48;
            View.setPadding(0, DisplayUtil.dipToPixel(tabHeight), 0, 0);
            View.setBackgroundColor(0);
        }
        return View;
    }



    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        if (mRecyclerView != null) {
            // Fully transparent, like the root view's background, so whatever is behind the
            // fragment shows through the list.
            mRecyclerView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public NestedRecyclerView getRecycler() {
        return mRecyclerView;
    }


    /**
     * The last instance reported by a refresh or render; hideTopCard works only while it is set,
     * and onDestroy clears it.
     */
    private CTSDKInstance mInstance;
    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int i, int i1) {
        super.onRefreshSuccess(instance, i, i1);
        mInstance = instance;
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int i, int i1) {
        super.onRenderSuccess(instance, i, i1);
        mInstance = instance;
        if (instance != null) {
            if (instance.getRenderer() instanceof PageRenderer) {
                for (RocUIComponent component : ((PageRenderer) instance.getRenderer()).getAllComponents()) {
                    if (component instanceof LiveTabStreamComponentV2) {
                        LiveTabStreamComponentV2 areaComponent = (LiveTabStreamComponentV2) component;
                        areaComponent.setContainerRecyclerView(mRecyclerView);
                        areaComponent.setRecommend(true);
                    } else {
                        if (mRecyclerView != null) {
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setDefaultRecommendResourceId(component);
                                }
                            }, 800);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the first refresh or render, or after onDestroy. Live stream components
     * are skipped; every other component is passed to getInfo with the flag.
     */
    public void hideTopCard(boolean hidden) {


        if (mInstance != null) {
            if (mInstance.getRenderer() instanceof PageRenderer) {
                for (RocUIComponent component : ((PageRenderer) mInstance.getRenderer()).getAllComponents()) {
                    if (component instanceof LiveTabStreamComponentV2) {
                        continue;
                    } else {
                        getInfo(component, hidden);
                    }
                }
            }
        }
    }


    /**
     * Only components whose type contains "tab2_guess_living" are changed. Their data is copied
     * into a new DinamicComponentData with "hidden" set to the string "true" or "false", then set
     * with a forced refresh. An exception from the refresh is printed and not passed on, so one
     * failing component does not stop the loop in hideTopCard.
     */
    private void getInfo(RocUIComponent component,boolean hidden){
        String mIdentify;
        if (component instanceof DinamicUIComponent) {
            mIdentify = ((DinamicUIComponent) component).getComponentType();
        } else {
            return;
        }

        if (!TextUtils.isEmpty(mIdentify) && mIdentify.contains("tab2_guess_living")) {
            ComponentData rawData = component.getData();
            if (!(rawData instanceof JSONObject)) {
                return;
            }
            DinamicComponentData mData = new DinamicComponentData();
            mData.putAll((JSONObject) rawData);
            if (hidden){
                mData.put("hidden", "true");
            }else {
                mData.put("hidden", "false");
            }

            try {
                component.setDataAndForceFresh(mData, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Uses only the first entry of the component's "data" array, and only when the template
     * identify starts with "tab2_guess_living". It saves the room id, resource id and room type
     * under the keys from RecommendDataBindingManager. All three must be strings or nothing is
     * written, so the three stored values always come from the same item.
     */
    private void setDefaultRecommendResourceId(RocUIComponent rocUIComponent) {
        if (rocUIComponent == null) {
            return ;
        }
        if (!(rocUIComponent.mRocComponent instanceof DinamicComponent)) {
            return ;
        }
        DinamicTemplateCompat dinamicTemplateCompat = ((DinamicComponent) rocUIComponent.mRocComponent).getDinamicTemplateCompat();
        if (dinamicTemplateCompat == null) {
            return ;
        }
        String mIdentify = dinamicTemplateCompat.getIdentify();
        if (!mIdentify.startsWith("tab2_guess_living")) {
            return ;
        }
        Object rawData = rocUIComponent.mRocComponent.getData();
        if (!(rawData instanceof DinamicComponentData)) {
            return ;
        }
        Object childListData = ((DinamicComponentData)rawData).get("data");
        if (!(childListData instanceof JSONArray)) {
            return ;
        }
        JSONArray array = (JSONArray)childListData;
        if (array.size() <= 0) {
            return ;
        }
        Object itemData = array.get(0);
        if (!(itemData instanceof JSONObject)) {
            return ;
        }
        JSONObject item = (JSONObject)itemData;
        Object roomIdStr = item.get("seaRoomId");
        Object resourceIdStr = item.get("resourceId");
        Object seaRoomTypeStr = item.get("seaRoomType");
        if (!(roomIdStr instanceof String) || !(resourceIdStr instanceof String) || !(seaRoomTypeStr instanceof String)) {
            return ;
        }
        Context context = getContext();
        if (context == null) {
            return ;
        }
        SPLiveHelper.setString(context, RecommendDataBindingManager.THEME_LAST_ROOM_ID, (String)roomIdStr);
        SPLiveHelper.setString(context, RecommendDataBindingManager.THEME_LAST_RESOURCE_ID, (String)resourceIdStr);
        SPLiveHelper.setString(context, RecommendDataBindingManager.THEME_LAST_ROOM_TYPE, (String)seaRoomTypeStr);
    }

    @Override
    public boolean isParentVisible() {
        return super.isParentVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    discoverFatigue();
                }
            });
        }
    }


    public void discoverFatigue() {
        Fragment parentFragment = getParentFragment();
        // The parent's float icon is closed only when this fragment is nested directly in a
        // LiveHomeFragment.
        if (parentFragment instanceof LiveHomeFragment) {
            ((LiveHomeFragment) parentFragment).CloseFloatIconEvent(true);
        }


        // Builds a POST call to the common gateway that names the live feed function group and the
        // "discoverFatigueService" service, with an empty params object; it needs neither a
        // session nor an ecode.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        mtopApi.put("fcGroup", "cbucontent-live");
        mtopApi.put("fcName", "live-feed-functions");
        mtopApi.put("serviceName", "discoverFatigueService");
        mtopApi.put("params", new JSONObject());
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        request.setMethodPost(true);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess()) {
                    netResult.isApiSuccess();
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

}
