/*
 * Builds a dark-themed list fragment for a short-video tab on top of a preload-capable base
 * fragment. newInstance packs the URL's query parameters, an extra map and two fixed keys into the
 * argument bundle. The lifecycle overrides then turn on auto-play at attach, pad the root view and
 * paint it black, swap in dark refresh header and footer layouts, and release the video resource
 * manager on destroy. Each method first offers the call to the bridge held in $surgeonFlag,
 * returning its result, and runs its own body only when InstrumentAPI.support says that bridge
 * does not handle the key.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.tabpreload.BasePreloadCyberFragment;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.media3.VideoResourceManager;

import java.util.Map;

public class ShortVideoCyberFragment extends BasePreloadCyberFragment {

    private static transient ISurgeon $surgeonFlag;

    public static ShortVideoCyberFragment newInstance(String str, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShortVideoCyberFragment) surgeon.surgeon$dispatch("1", new Object[]{str, map});
        }
        Bundle bundle = new Bundle();
        Uri parse = Uri.parse(str);
        for (String queryName : parse.getQueryParameterNames()) {
            bundle.putString(queryName, parse.getQueryParameter(queryName));
        }
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }
        bundle.putString("URL", str);
        bundle.putString("bgColor", "#000000");
        ShortVideoCyberFragment shortVideoCyberFragment = new ShortVideoCyberFragment();
        shortVideoCyberFragment.setArguments(bundle);
        return shortVideoCyberFragment;
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue() : R.layout.video_cyber_frag_layout;
    }

    @Override
    public int getListFooterLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue() : R.layout.video_dark_footer_layout;
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.initRecyclerView();
        // The null checks let the method finish with the default header and footer when the base
        // class leaves no list or the list has no drag-to-refresh feature.
        TRecyclerView tRecyclerView = this.mRecyclerView;
        if (tRecyclerView != null) {
            DragToRefreshFeature dragToRefreshFeature = tRecyclerView.findFeature(DragToRefreshFeature.class);
            if (dragToRefreshFeature != null) {
                dragToRefreshFeature.setCustomHeadViewResID(R.layout.video_dark_header);
                dragToRefreshFeature.setCustomFooterResID(R.layout.video_dark_footer);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // Set after super.onAttach, so any value the base assigns there is overridden to true.
        autoPlayVideo = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Reserves a 48dp top inset, converted to pixels for the device density. The colour
        // -16777216 is the ARGB value 0xFF000000, opaque black, matching the bgColor argument.
        onCreateView.setPadding(0, DensityUtil2.dipToPixel(48.0f), 0, 0);
        onCreateView.setBackgroundColor(-16777216);
        return onCreateView;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The manager is reached through getInstance rather than owned by this fragment, so the
        // release also affects any other code holding that instance.
        VideoResourceManager.getInstance().release();
    }
}
