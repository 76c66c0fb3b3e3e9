/*
 * Builds a fragment for the video channel home page. newInstance registers two component
 * factories, then packs the scene name, every caller argument and a URL carrying those arguments
 * as query parameters into the fragment's arguments. While alive, the fragment stays subscribed to
 * the default EventBus and strips backgrounds from the recycler view and its pull-to-refresh
 * header. On destroy it unsubscribes and destroys the shared video manager.
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.live.business.slice.cybert.component.NaviComponentV2;
import com.alibaba.wireless.live.business.slice.cybert.component.SliceTabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveVideoManager;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class SliceListFrag extends CyberDataTrackFragment {
    private static final String BASE_URL = "https://pages.shop.example/page/video.html?sceneName=video_channelhome";

    /**
     * Components are registered on every call, before the bundle is built. A null argsMap throws
     * at the loop. Example: {"id":"a b"} stores "a b" under "id" and appends "&id=a%20b" to the
     * URL. A caller key "sceneName" replaces the bundle's value and adds a second sceneName
     * parameter to the URL.
     */
    public static SliceListFrag newInstance(Map<String,String> argsMap) {
        registerComponent();

        Bundle bundle = new Bundle();
        bundle.putString("sceneName", "video_channelhome");

        StringBuilder urlBuilder = new StringBuilder(BASE_URL);
        // Each pair goes both into the arguments bundle as given and onto the URL URL-encoded.
        for(Map.Entry<String,String> entry:argsMap.entrySet()){
            bundle.putString(entry.getKey(),entry.getValue());
            urlBuilder.append("&")
                    .append(Uri.encode(entry.getKey()))
                    .append("=")
                    .append(Uri.encode(entry.getValue()));
        }

        // This is written after the loop, so a caller key "URL" is overwritten by the built URL.
        bundle.putString("URL", urlBuilder.toString());
        SliceListFrag fragment = new SliceListFrag();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a repeated onCreate from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setupRecyclerViewStyle(){
        // The background is cleared before the parent's styling runs. Any exception, such as a
        // null mRecyclerView, is swallowed so setup continues.
        try{
            mRecyclerView.setBackground(null);
        }catch (Exception e){

        }
        super.setupRecyclerViewStyle();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        try{
            // The header is cast to ViewGroup and only its first child is inspected. A failed cast
            // or missing child is ignored, leaving the header's background unchanged.
            View headerView = ((ViewGroup)mRecyclerView.getHeaderView(-1)).getChildAt(0);
            if(headerView instanceof PtrLoading1688Head){
                ((PtrLoading1688Head)headerView).getChildAt(0).setBackground(null);

            }

        }catch (Exception e){

        }
    }

    @Override
    public void createCtInstance() {
        super.createCtInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The shared video manager is looked up through this fragment's context and destroyed
        // after the fragment itself.
        AliLiveVideoManager.getInstance(getContext()).destroy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slice;
    }

    @Override
    public void initViews(ViewGroup rootView) {
        super.initViews(rootView);
    }

    /**
     * Each supplier builds a new component from the application context rather than from this
     * fragment.
     */
    private static void registerComponent() {
        ComponentRegister.register("amlive_video_collect_banner",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        return new NaviComponentV2(AppUtil.getApplication().getApplicationContext());
                    }
                });

        ComponentRegister.register("amlive_video_multi_tab",
                new Supplier<RocUIComponent>() {
                    @Override
                    public RocUIComponent get() {
                        return new SliceTabComponent(AppUtil.getApplication().getApplicationContext());
                    }
                });

    }
}
