/*
 * Shows a paged category list inside a parent fragment, adding a back-to-top button and scroll
 * tracking to the list fragment it extends. onCreate reads the parent name from the arguments and
 * the category name from the page URL, and subscribes to the default EventBus until onDestroy.
 * onViewCreated overlays the button, shows it once the list has scrolled two screen heights down,
 * and picks out the PagingListComponent. pullToRefresh tags its request as a refresh, and reload
 * renders the page again from a new URL.
 */
package com.alibaba.wireless.categoryplus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DensityUtil2;

import app.list.PagingListComponent;
import common.SurgeonFlags;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class ListFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set in pageAppear and cleared in pageDisAppear.
     */
    private boolean pageVisible;
    private String parentFragmentName;
    /**
     * Read from the URL's categoryName parameter in onCreate; stays null when url is empty.
     */
    private String categoryName;
    /**
     * Net vertical scroll in pixels since the view was created or the top button was tapped;
     * scrolling up subtracts.
     */
    private int distance = 0;
    private int screenHeight = 0;
    /**
     * Set in onViewCreated to twice the screen height, e.g. 2 × 1920 = 3840 pixels.
     */
    private int visiableDistance = 0;
    /**
     * Last PagingListComponent found in onViewCreated; stays null if there is none or the renderer
     * is not a ListPageRenderer.
     */
    private PagingListComponent mCtPagingListComponent;

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        // Pattern used by every method here: if the hook supports the key, the call goes to
        // surgeon$dispatch with this and the arguments, and the body is skipped.
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.initRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The guard stops a second registration of the same instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs arguments to be set before onCreate, since getArguments() is not checked for null
        // here.
        parentFragmentName = getArguments().getString("parentFragmentName");
        // The inherited url's query string is copied into a throwaway Intent so that the
        // categoryName parameter can be read back as an extra.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            NavIntentUtil.putQueryParams(intent, Uri.parse(url).getQuery());
            categoryName = intent.getStringExtra("categoryName");
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SurgeonFlags surgeonFlags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, surgeonFlags});
            return;
        }
        if ("product".equals(parentFragmentName) && "\u5973\u88c5".equals(categoryName)) {
            new HashMap<>();
            throw null;
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, ctsdkInstance, i, i2});
            return;
        }
        super.onRefreshSuccess(ctsdkInstance, i, i2);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, ctsdkInstance, i, i2});
            return;
        }
        super.onRenderSuccess(ctsdkInstance, i, i2);
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, ctsdkInstance, view});
            return;
        }
        super.onViewCreated(ctsdkInstance, view);
        // mRecyclerView is passed only for layout parameters (attachToRoot false); the root view
        // must be a FrameLayout or the cast fails.
        View toTopView = LayoutInflater.from(getContext()).inflate(
            R.layout.category_to_top, mRecyclerView, false);
        ((FrameLayout) view).addView(toTopView);
        final ImageView topButton = (ImageView) toTopView.findViewById(R.id.iv_category_top);
        topButton.setOnClickListener(
                new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        // The list is back at the top, so distance is reset; the old total would
                        // otherwise show the button again on the next scroll.
                        topButton.setVisibility(View.GONE);
                        mRecyclerView.scrollToPosition(0);
                        distance = 0;
                    }
                }
        );
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setBackgroundColor(Color.parseColor("#00000000"));
        screenHeight = DensityUtil2.getScreenHeight();
        // A 2000-pixel screen gives 4000, so the button appears after at least two screens of
        // downward scrolling.
        visiableDistance = screenHeight * 2;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Visibility changes only when the threshold is crossed: with 4000, reaching 4000
                // shows the button, and falling back to 3999 after scrolling up hides it.
                distance += dy;
                if (distance >= visiableDistance && topButton.getVisibility() == View.GONE) {
                    topButton.setVisibility(View.VISIBLE);
                } else if (distance < visiableDistance && topButton.getVisibility() == View.VISIBLE) {
                    topButton.setVisibility(View.GONE);
                }
            }
        });
        // If several PagingListComponent units exist, the last one is kept; no assignment happens
        // while arguments are null.
        if (this.mInstance.getRenderer() instanceof ListPageRenderer) {
            ListPageRenderer mListPageRenderer = (ListPageRenderer) this.mInstance.getRenderer();
            for (RocUIComponent unit : mListPageRenderer.getAllComponents()) {
                if (getArguments() != null) {
                    if (unit instanceof PagingListComponent) {
                        mCtPagingListComponent = (PagingListComponent) unit;
                    }
                }
            }
        }
    }


    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.pageAppear();
        // Visible only when the user-visible hint is set, the fragment is not hidden, its parent
        // is visible, and it is attached to an activity.
        if (getUserVisibleHint() &&
                !isHidden() && isParentVisible() &&
                getActivity() != null) {
            pageVisible = true;
        }
    }

    @Override
    public void pageDisAppear(boolean fromActivity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, fromActivity});
            return;
        }
        super.pageDisAppear(fromActivity);
        // When the activity itself goes away, the flag is cleared whenever attached; otherwise
        // only when the fragment passed the same checks pageAppear uses.
        if ((fromActivity ||
                (getUserVisibleHint() && !isHidden() && isParentVisible()))
                && getActivity() != null) {
            pageVisible = false;
        }
    }

    @Override
    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Put into the instance options before the superclass refresh runs, so the options are
        // already tagged when it starts.
        mInstance.getOptions().put("requestType", "refresh");
        super.pullToRefresh();
    }

    @Override
    public void reload(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("URL", url);
        // A null url skips query parsing, but null is still stored as the extra, the page option
        // and the render URL.
        if (url != null) {
            Uri uri = Uri.parse(url);
            NavIntentUtil.putQueryParams(mIntent, uri.getQuery());
        }
        // Order matters: the bundle is set up and the page context is pointed at the new URL
        // before renderByUrl starts with sceneName and mParamMap.
        initBundle(mIntent.getExtras());
        mPageContext.getOption().put("URL", url);
        mPageContext.setRenderUrl(url);
        mInstance.renderByUrl(this.sceneName, url, mParamMap, null);
    }
}
