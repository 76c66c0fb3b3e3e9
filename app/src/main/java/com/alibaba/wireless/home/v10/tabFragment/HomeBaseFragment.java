/*
 * Renders a home tab page inside a Cybertron fragment and prefers a page that is already rendered
 * and held by HomeViewCacheManager2. The cache key is the fragment URL with
 * "&__canInsertCard__=true" removed. initInstance waits on the cache for that key and then calls
 * render. On a cache hit, render adopts the cached container, page context, event center and bus,
 * then replays the view-created and render-success callbacks; otherwise it renders fresh from the
 * URL or from a layout protocol. The fragment registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and onDestroyView detaches and clears the cached page.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import home.viewcache.HomeViewCacheManager2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.v10.container.V11HomePageSDKInstance;
import com.alibaba.wireless.home.v10.util.IntentParseUtil;
import com.alibaba.wireless.home.v9.CTRefreshFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HomeBaseFragment extends CyberDataTrackFragment implements CTRefreshFragment {
    /**
     * Each method first asks InstrumentAPI whether this hook supports the method's id string; if
     * it does, the call is dispatched to the hook with this and the arguments, and the method body
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "V10HomeTabFragment";
    /**
     * The cached page adopted by render. It is null when the cache had no rendered page for the
     * key, and again after onDestroyView releases it.
     */
    protected HomeViewCacheManager2.CachedPage info;
    /**
     * Set through setLayoutProtocol; when it is non-empty, a render without a cache hit uses this
     * protocol instead of loading the URL.
     */
    protected String initProtocol = null;

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "9") ? (IPageComponentFactory)iSurgeon.surgeon$dispatch("9", new Object[]{this}) : new HomePageComponentFactory();
    }

    @Override
    public void initInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        String cacheUrl = this.url;
        // The marker is stripped so that the key matches the one render computes, for example
        // "page?a=1&__canInsertCard__=true" becomes "page?a=1" in both places.
        cacheUrl = cacheUrl.contains("&__canInsertCard__=true") ? cacheUrl.replace("&__canInsertCard__=true", "") : cacheUrl;
        // The runnable goes to the cache manager with the stripped key, so render runs from there
        // rather than directly from initInstance.
        HomeViewCacheManager2.getInstance().runWhenCached(new Runnable(){
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                HomeBaseFragment.this.render();
            }
        }, cacheUrl);
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        // Lazy mode is set before super.onCreate so that it is already in place while the base
        // class creates the fragment.
        this.isLazy = true;
        super.onCreate(bundle);
        // The check keeps a second onCreate on the same instance from registering twice, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().register((Object)this);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (View)iSurgeon.surgeon$dispatch("4", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        this.setAssembleLayout = false;
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().unregister((Object)this);
        }
    }

    @Override
    public void onDestroyView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // The cached view was taken over from the cache, so it is removed from mRootView, its page
        // is cleared, and the reference is dropped; the next render then looks up the cache again.
        if (this.info != null) {
            this.mRootView.removeView(this.info.getView());
            this.info.clear();
            this.info = null;
        }
    }

    @Override
    public void reload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Reload always renders from the URL with sceneName as it is, skipping both the cache and
        // the "cybertron" fallback that render applies.
        this.mInstance.renderByUrl(this.sceneName, this.url, this.mParamMap, null);
    }

    public void render() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        String cacheUrl = this.url;
        // Same key derivation as in initInstance; the two must stay identical or the lookup misses
        // the page that was waited for.
        cacheUrl = cacheUrl.contains("&__canInsertCard__=true") ? cacheUrl.replace("&__canInsertCard__=true", "") : cacheUrl;
        HomeViewCacheManager2 homeViewCacheManager2 = HomeViewCacheManager2.getInstance();
        HomeViewCacheManager2.CachedPage cachedPage = homeViewCacheManager2.getCachedView(cacheUrl);
        this.info = cachedPage;
        // Only a page that is already rendered is adopted; a cached but unrendered page falls
        // through to a fresh render.
        if (cachedPage != null && this.info.isRendered()) {
            this.mInstance = this.info.getContainer();
            this.mInstance.setRootFragment(this);
            this.mInstance.registerRenderListener(this);
            // Bundle arguments are parsed only after the cached container has been bound to this
            // fragment and its render listener.
            this.initBundle(this.getArguments());
            this.mPageContext = this.info.getPageContext();
            this.eventCenter = this.info.getEventCenter();
            this.mBus = this.info.getEventBus();
            // The cached page brings its own event bus, separate from the default EventBus
            // registered in onCreate, so the fragment subscribes there as well.
            if (!this.mBus.isRegistered((Object)this)) {
                this.mBus.register((Object)this);
            }
            this.mPageContext.setRenderUrl(this.url);
            // The options hold the full URL under "URL", each query parameter parsed out of it,
            // and the network track key taken from the activity intent when one exists.
            HashMap<String, String> options = new HashMap<String, String>();
            options.put("URL", this.url);
            IntentParseUtil.parseUrlParams(Uri.parse(this.url).getQuery(), options);
            if (this.getActivity() != null && this.getActivity().getIntent() != null) {
                options.put("NetRequest-Track-Key", this.getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
            }
            // A context without options gets this map; otherwise the entries are merged in, and
            // existing keys are overwritten.
            if (this.mPageContext.getOption() == null) {
                this.mPageContext.setOption(options);
            } else {
                this.mPageContext.getOption().putAll(options);
            }
            this.mPageContext.setFragmentWeakRef(new WeakReference<>(this));
            this.mPageContext.getOption().putAll(options);
            // The page id is replaced only when the params carry "pageLifecycleId"; otherwise the
            // cached context keeps its id.
            if (this.mParamMap != null && this.mParamMap.containsKey("pageLifecycleId")) {
                this.mPageContext.setPageId(this.mParamMap.get("pageLifecycleId"));
            }
            // No render happens on a cache hit, so both callbacks are fired by hand, and the
            // success callback gets the cached view's measured width and height.
            this.onViewCreated(this.mInstance, this.info.getView());
            this.onRenderSuccess(this.mInstance, this.info.getView().getMeasuredWidth(), this.info.getView().getMeasuredHeight());
            return;
        }
        // An empty or null scene name falls back to "cybertron" for the fresh render.
        String renderSceneName = TextUtils.isEmpty(this.sceneName) ? "cybertron" : this.sceneName;
        if (TextUtils.isEmpty(this.initProtocol)) {
            PageSDKInstance instance = this.mInstance;
            // A V11 instance goes through firstRender with its last flag set to false; any other
            // instance renders by URL.
            if (instance instanceof V11HomePageSDKInstance) {
                ((V11HomePageSDKInstance)instance).firstRender(renderSceneName, this.url, this.mParamMap, null, false);
                return;
            }
            instance.renderByUrl(renderSceneName, this.url, this.mParamMap, null);
            return;
        }
        // With a layout protocol set, rendering starts from that protocol and the URL is not
        // loaded.
        this.mInstance.render(this.initProtocol, this.mParamMap, null);
    }

    public void setLayoutProtocol(String initProtocol) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, initProtocol});
            return;
        }
        this.initProtocol = initProtocol;
    }
}
