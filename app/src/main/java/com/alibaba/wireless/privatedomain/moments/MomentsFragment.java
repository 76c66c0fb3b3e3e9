/*
 * Runs the moments feed as a Cybertron list page. A static block registers the "dynamic_tab" and
 * "moments_filter" components and the keys that are forwarded into the page URL. onAttach merges
 * the hosting activity's parameters into the arguments and the URL before the base class reads
 * them. onViewCreated finds the DynamicTabComponent, whose static scroll listener is set in
 * onCreate and cleared in onDestroy. That component also turns off page tracking. onPause caches
 * the data of the tapped feed item.
 */
package com.alibaba.wireless.privatedomain.moments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.privatedomain.moments.cache.FirstScreenCache;
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent;
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MomentsFragment extends CyberDataTrackFragment {

    /**
     * Parameter keys, besides those starting with "transData_", that onAttach appends to the page
     * URL.
     */
    public static final Set<String> transKeySet = new HashSet<>();

    /**
     * Set once a DynamicTabComponent is found. When true, page appear and disappear tracking is
     * skipped.
     */
    private boolean isSkipTrack = false;

    private DynamicTabComponent bottomFeedTab;

    static {
        // Registered when the class loads. Each request builds a new component with the
        // application context.
        ComponentRegister.register("dynamic_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new DynamicTabComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("moments_filter", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new FilterComponent(AppUtil.getApplication());
            }
        });

        transKeySet.add("spm");
        transKeySet.add("messageId");
        transKeySet.add("channelId");
        transKeySet.add("channelName");
        transKeySet.add("templateId");
        transKeySet.add("topFeedId");
        transKeySet.add("object_type");
        transKeySet.add("object_id");
        transKeySet.add("sellerId");
    }

    public static MomentsFragment newInstance() {
        String url = "https://cybert.m.market.example/private_domain/private_domain_native/d7bk2a83p/index.html?__pageId__=2016325&sceneName=pegasus_2016325&pegasus_pageId=2016325";
        // The page URL is added to these arguments, and onAttach may rewrite it.
        Bundle bundle = b_2.a("sceneName", "pegasus_2016325", "isLazy", "true");
        bundle.putString("URL", url);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Bundle bundleInf = getArguments();
        if (context instanceof MomentsActivity) {
            Map<String, String> params = ((MomentsActivity) context).getMomentsParams();
            Uri.Builder uriBuilder = Uri.parse(bundleInf.getString("URL")).buildUpon();
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every parameter goes into the arguments, but only selected keys reach the URL.
                // For example, {spm=a, transData_x=1, selectedType=moments} puts all three into
                // the arguments and appends only spm=a&transData_x=1.
                bundleInf.putString(key, params.get(key));

                if (!TextUtils.isEmpty(key) && (transKeySet.contains(key) || key.startsWith("transData_"))) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
            }

            bundleInf.putString("URL", uriBuilder.build().toString());
        }
        // Runs after the rewrite, so the base class sees the final URL and arguments.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is static on DynamicTabComponent. At the top the tab gets a flat grey
        // background; otherwise it gets the drawable. Until onViewCreated sets bottomFeedTab, this
        // does nothing.
        DynamicTabComponent.setOnTabScrollListener(new DynamicTabComponent.OnTabScrollListener() {
            @Override
            public void onReachTop(boolean isTop) {
                if(isTop){
                    if(bottomFeedTab != null) {
                        bottomFeedTab.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    }
                } else {
                    if(bottomFeedTab != null) {
                        bottomFeedTab.setBackgroundRes(R.drawable.dynamic_tab_bg);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after destroy so the static listener no longer refers to this fragment.
        DynamicTabComponent.setOnTabScrollListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mInstance != null && mInstance.getRenderer() instanceof ListPageRenderer) {
                // The item is cached only if the clicked position is in range, the component is a
                // DinamicUIComponent, and it has a non-empty feedId not yet stored under
                // "privateDomain". Existing entries are never overwritten, and any exception is
                // caught.
                int clickPosition = getClickPosition();
                List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAdapter().getComponents();
                if (clickPosition >= 0 && clickPosition < components.size()) {
                    RocUIComponent component = components.get(clickPosition);
                    if (component instanceof DinamicUIComponent) {
                        DinamicComponentData data = (DinamicComponentData) component.getData();
                        String feedId = data.getString("feedId");
                        if (!TextUtils.isEmpty(feedId) && !FirstScreenCache.getInstance().containsKey("privateDomain", feedId)) {
                            FirstScreenCache.getInstance().putData("privateDomain", feedId, data.toJSONString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            // Refreshes the rendered components each time the page resumes.
            mInstance.refreshComponents();
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Scans every component; if more than one is a DynamicTabComponent, the last one becomes
        // bottomFeedTab.
        List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
        Iterator<RocUIComponent> iterator = components.iterator();
        while (iterator.hasNext()) {
            RocUIComponent component = iterator.next();
            if (component instanceof DynamicTabComponent) {
                isSkipTrack = true;
                bottomFeedTab = (DynamicTabComponent)component;
            }
        }

        if(mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // An upward scroll (negative dy) while the top flag is set resets the flag to
                    // false.
                    if(dy < 0 && DynamicTabComponent.isIsReachTop()){
                        DynamicTabComponent.setReachTop(false);
                    }
                }
            });
        }
    }

    @Override
    public void pageAppear() {
        // Page tracking is passed to the base class only when no dynamic tab was found.
        if (!isSkipTrack) {
            super.pageAppear();
        }
    }

    @Override
    public void pageDisAppear(boolean userTrigger) {
        if (!isSkipTrack) {
            super.pageDisAppear(userTrigger);
        }
    }
}
