/*
 * Hosts a home page that reuses a pre-rendered page from HomeViewCacheManager2 when one exists,
 * and otherwise renders the page itself. initInstance strips "&__canInsertCard__=true" from the
 * URL and waits until the cache for that key is ready; render then either takes over the cached
 * container, page context, event center and bus, or falls back to a fresh render. setServiceCenter
 * and setLayoutProtocol must be called before render, since render reads both fields to choose its
 * path. The lifecycle methods register with the default EventBus and forward to the sub page
 * lifecycle service found through the ServiceCenter.
 */
package com.alibaba.wireless.home.v11.business.cybertorn;

import co.AppLogger;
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
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.v10.util.IntentParseUtil;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class V11HomeBaseFragment extends CyberDataTrackFragment implements CTRefreshFragment {
    /**
     * Each method first checks this flag: when InstrumentAPI supports it for the method's key, the
     * call goes to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "V11HomeBaseFragment";
    protected HomeViewCacheManager2.CachedPage info;
    /**
     * 初始化加载的原始Protocol
     */
    protected String initProtocol;
    ServiceCenter mServiceCenter;
    ISubPageLifeCycleService mSubPageLifeCycleService;

    private ISubPageLifeCycleService getSubPageLifeCycleService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (ISubPageLifeCycleService) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Lookup is lazy and a null result is not kept, so a call made before setServiceCenter
        // returns null and a later call retries.
        if (mSubPageLifeCycleService == null) {
            if (mServiceCenter != null) {
                mSubPageLifeCycleService = mServiceCenter.findSubService(ISubPageLifeCycleService.class);
            }
        }
        return mSubPageLifeCycleService;
    }

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (IPageComponentFactory) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return new HomePageComponentFactory();
    }

    @Override
    public void initInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        String url = this.url;

        // String.replace drops every occurrence, e.g. "p?a=1&__canInsertCard__=true&b=2" becomes
        // "p?a=1&b=2"; a marker that is the first query parameter (after "?") has no leading "&"
        // and stays.
        if (url.contains("&__canInsertCard__=true")) {
            url = this.url.replace("&__canInsertCard__=true", "");
        }

        final String cacheUrl = url;

        // render runs only once the cache manager has finished with this stripped URL, so render's
        // getCachedView lookup with the same key sees the finished result.
        HomeViewCacheManager2.getInstance().runWhenCached(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                V11HomeBaseFragment.this.render();
            }
        }, cacheUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // Set before super.onCreate so the value is already in place during that call.
        isLazy = true;
        super.onCreate(savedInstanceState);
        // Guarded so that a second onCreate on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (this.getSubPageLifeCycleService() != null) {
            this.getSubPageLifeCycleService().onCreate(savedInstanceState, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Cleared before the superclass builds the view, so its value applies to that call.
        setAssembleLayout = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.getSubPageLifeCycleService() != null) {
            this.getSubPageLifeCycleService().onDestroy(this);
        }
    }

    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onDestroyView();
        if (info != null) {
            // The cached view is detached from this fragment's root before info.clear(), and info
            // is nulled so the next render fetches the cache again.
            mRootView.removeView(info.getView());
            info.clear();
            info = null;
        }
    }

    @Override
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Re-renders with the unstripped url; does nothing while no instance exists.
        if (mInstance != null) {
            mInstance.renderByUrl(sceneName, url, mParamMap, null);
        }
    }

    public void render() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        String url = this.url;

        if (url.contains("&__canInsertCard__=true")) {
            url = this.url.replace("&__canInsertCard__=true", "");
        }

        final String cacheUrl = url;
        // Null when nothing is cached for this key; a cached page that is not yet rendered also
        // goes to the fresh-render branch.
        info = HomeViewCacheManager2.getInstance().getCachedView(cacheUrl);

        if (info != null && info.isRendered()) {
            // Cached branch: the fragment adopts the cache's container and shared objects and
            // attaches itself as root and render listener instead of rendering again.
            mInstance = info.getContainer();
            mInstance.setRootFragment(this);
            mInstance.registerRenderListener(this);
            initBundle(getArguments());
            mPageContext = info.getPageContext();
            eventCenter = info.getEventCenter();
            mBus = info.getEventBus();
            // The bus comes from the cache and may already hold this fragment, so registration is
            // guarded.
            if (!mBus.isRegistered(this)) {
                mBus.register(this);
            }
            // The render URL keeps the marker even though the cache was looked up without it.
            mPageContext.setRenderUrl(this.url);

            HashMap<String, String> options = new HashMap<>();
            options.put("URL", this.url);
            // Options hold "URL", each query parameter of the URL and, when an activity intent
            // exists, its track key (possibly null).
            IntentParseUtil.parseUrlParams(Uri.parse(this.url).getQuery(), options);
            if (this.getActivity() != null && this.getActivity().getIntent() != null) {
                options.put("NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
            }

            // putAll makes these keys replace any same-named entries already in the cached
            // context.
            if (mPageContext.getOption() == null) {
                mPageContext.setOption(options);
            } else {
                mPageContext.getOption().putAll(options);
            }

            // Held weakly, so the cached page context does not by itself keep this fragment
            // reachable.
            mPageContext.setFragmentWeakRef(new WeakReference<>(this));

            // V11PageSDKInstance.firstRender writes pageLifecycleId into the map it is given, so
            // this key is present when an earlier firstRender received this mParamMap.
            if (mParamMap != null && mParamMap.containsKey("pageLifecycleId")) {
                mPageContext.setPageId(mParamMap.get("pageLifecycleId"));
            }

            // No render happens on this path, so the view-created and render-success callbacks are
            // replayed with the cached view's measured size.
            onViewCreated(mInstance, info.getView());
            if (info.getView() != null) {
                onRenderSuccess(mInstance, info.getView().getMeasuredWidth(), info.getView().getMeasuredHeight());
            }
        } else {
            // Falls back to the scene "cybertron" when no scene name was set.
            String scene = sceneName;
            if (TextUtils.isEmpty(scene)) {
                scene = "cybertron";
            }
            // Without a protocol the page is built from the URL through firstRender, which needs
            // the service center; with one, the protocol string is rendered directly. In both
            // cases nothing renders when the instance is missing or of another type, only a log
            // line is written.
            if (TextUtils.isEmpty(this.initProtocol)) {
                if (mInstance instanceof V11PageSDKInstance) {
                    ((V11PageSDKInstance) mInstance).firstRender(scene, this.url, this.mParamMap, null, false, mServiceCenter);
                } else {
                    AppLogger.log(TAG, "V11PageSDKInstance is null");
                }
            } else {
                if (mInstance != null) {
                    mInstance.render(initProtocol, mParamMap, null);
                } else {
                    AppLogger.log(TAG, "mInstance is null");
                }
            }
        }
    }


    public void setLayoutProtocol(String protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, protocol});
            return;
        }
        this.initProtocol = protocol;
    }

    public void setServiceCenter(ServiceCenter serviceCenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, serviceCenter});
            return;
        }
        this.mServiceCenter = serviceCenter;
    }
}
