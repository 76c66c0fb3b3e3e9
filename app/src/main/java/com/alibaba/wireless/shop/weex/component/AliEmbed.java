/*
 * Weex component that hosts a native Fragment inside its frame layout and picks the fragment from
 * its src URL: a feeds fragment for one host, WNWxFragment, a Weex fragment or an H5 fragment. A
 * load is attempted when src is set while visible and when the host view attaches to a window;
 * hasRender lets only the first unforced attempt proceed, while reload and renderNewURL force a
 * new one. Inside ShopRenderActivity with parallel render enabled, the first load hands the host
 * view to the shop renderer instead of adding a fragment. A Weex fragment that reports a degrade
 * is swapped for an H5 fragment, and from then on every route goes to H5.
 */
package com.alibaba.wireless.shop.weex.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.shop.container.WNH5Fragment;
import com.alibaba.wireless.shop.utils.WXUrlHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.alibaba.wireless.mellerel.fragment.WNFeedsFragment;
import com.alibaba.wireless.mellerel.fragment.WNWxFragment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

/**
 * NestedContainer supplies reload, renderNewURL and getViewContainer; the visibility callbacks
 * from OnInstanceVisibleListener are left empty.
 */
@Component(lazyload = false)
public class AliEmbed extends WXDiv implements NestedContainer, WXSDKInstance.OnInstanceVisibleListener {

    private static int ERROR_IMG_WIDTH = (int) WXViewUtils.getRealPxByWidth(270F, 750);
    private static int ERROR_IMG_HEIGHT = (int) WXViewUtils.getRealPxByWidth(260F, 750);

    /**
     * Starts true, so a src set before any visibility change is loaded right away.
     */
    private boolean mIsVisible = true;
    private String src;
    private Fragment fragment;

    private String priority = PRIORITY_NORMAL;
    private String type = "weex";
    public static final String PRIORITY_HIGH = "high";
    public static final String PRIORITY_NORMAL = "normal";
    public static final String PRIORITY_LOW = "low";
    public static final String STRATEGY_HIGH = "high";
    public static final String STRATEGY_NORMAL = "normal";
    public static final String STRATEGY_NONE = "none";
    public static final String ITEM_ID = "itemId";
    private String strategy = STRATEGY_NORMAL;
    /**
     * Set once loadContent passes its first guards; afterwards unforced calls, including those
     * from setSrc and window attach, return early, so only reload or renderNewURL can load a new
     * src.
     */
    private boolean hasRender = false;
    /**
     * Once true it is never reset here, so every later route produces an H5 fragment and further
     * degrade reports are ignored.
     */
    private boolean degrade = false;
    private long hiddenTime;

    public AliEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliEmbed(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each handled key returns true even when the value is null, so super never sees these
        // keys.
        switch (key) {
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            case "priority":
                String priority = WXUtils.getString(param, null);
                if (priority != null) {
                    setPriority(priority);
                }
                return true;
            case "type":
                String type = WXUtils.getString(param, null);
                if (type != null) {
                    setType(type);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        this.src = src;
        // When not visible, src is only stored and the load waits for the host view to attach;
        // posting lets the current property pass finish before loadContent checks the host view.
        if (mIsVisible && !TextUtils.isEmpty(src)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadContent(false);
                }
            });
        }
    }

    @WXComponentProp(name = "priority")
    public void setPriority(String priority) {
        if (TextUtils.isEmpty(priority)) {
            return;
        }

        this.priority = priority;
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        this.type = type;
    }

    @Override
    public void setVisibility(String visibility) {
        super.setVisibility(visibility);
        // Any value other than "visible", null included, counts as hidden; becoming visible again
        // does not start a load.
        boolean v = TextUtils.equals(visibility, "visible");
        if (mIsVisible != v) {
            mIsVisible = v;
        }
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        WXFrameLayout layout = super.initComponentHostView(context);
        // rotate through the reserved ids so each host view can hold a fragment
        index = ++index % FRAGMENT_IDS.length;
        // With 30 ids and a shared static counter, index runs 1, 2, …, 29, 0, 1, …, so the 31st
        // host view created gets the same id as the first; fragment transactions find their
        // container by this id.
        layout.setId(FRAGMENT_IDS[index]);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Earlier loads return while the host view has no parent; attaching is where such
                // a load can succeed, and hasRender stops repeats on re-attach.
                loadContent(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        return layout;
    }

    private static final int[] FRAGMENT_IDS = new int[]{
            R.id.ali_embed_fragment_id_1,
            R.id.ali_embed_fragment_id_2,
            R.id.ali_embed_fragment_id_3,
            R.id.ali_embed_fragment_id_4,
            R.id.ali_embed_fragment_id_5,
            R.id.ali_embed_fragment_id_6,
            R.id.ali_embed_fragment_id_7,
            R.id.ali_embed_fragment_id_8,
            R.id.ali_embed_fragment_id_9,
            R.id.ali_embed_fragment_id_10,
            R.id.ali_embed_fragment_id_11,
            R.id.ali_embed_fragment_id_12,
            R.id.ali_embed_fragment_id_13,
            R.id.ali_embed_fragment_id_14,
            R.id.ali_embed_fragment_id_15,
            R.id.ali_embed_fragment_id_16,
            R.id.ali_embed_fragment_id_17,
            R.id.ali_embed_fragment_id_18,
            R.id.ali_embed_fragment_id_19,
            R.id.ali_embed_fragment_id_20,
            R.id.ali_embed_fragment_id_21,
            R.id.ali_embed_fragment_id_22,
            R.id.ali_embed_fragment_id_23,
            R.id.ali_embed_fragment_id_24,
            R.id.ali_embed_fragment_id_25,
            R.id.ali_embed_fragment_id_26,
            R.id.ali_embed_fragment_id_27,
            R.id.ali_embed_fragment_id_28,
            R.id.ali_embed_fragment_id_29,
            R.id.ali_embed_fragment_id_30,

    };
    private static int index = 0;

    /**
     * Checks run in order: empty src gives null, a degraded embed always gives H5, then host, then
     * WXUrlHelper, then RocUtils; a URL that both helpers accept becomes a WNWxFragment.
     */
    private Fragment fragRounter(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        if (degrade) {
            return WNH5Fragment.newInstance(src);
        }
        Fragment f;
        Uri uri = Uri.parse(src);
        if ("cybert.m.1688.com".equals(uri.getHost())) {
            // getQueryParameter returns null when the parameter is absent, so the bundle can carry
            // a null member id.
            String memberid = uri.getQueryParameter("supplierMemberId");
            Bundle bundle = new Bundle();
            bundle.putString("URL", src);
            bundle.putString("supplierMemberId", memberid);
            bundle.putString("disable_refresh", "true");
            f = new WNFeedsFragment();
            f.setArguments(bundle);
        } else {
            if (WXUrlHelper.isWxRenderWithUrl(src)) {
                f = WNWxFragment.newInstance(src);
            } else if (RocUtils.isWeex(src)) {
                f = PageHelper.getFrag(src, true, 0l);
                // If PageHelper returns some other fragment type, none of the reload, replace or
                // degrade hooks are installed.
                if (f instanceof WeexFragment) {
                    WeexFragment wf = (WeexFragment) f;
                    // Routes the Weex page's location reload and replace to this embed, so both
                    // rebuild the fragment through a forced loadContent instead of acting inside
                    // the fragment.
                    wf.setLocationModuel(new AliWXSDKInstance.ILocationModule() {
                        @Override
                        public boolean reload(boolean cacheForbidden) {
                            AliEmbed.this.reload();
                            if (ShopConfig.isDebug) {
                                ToastUtil.showToast("重新加载");
                            }
                            return true;
                        }

                        @Override
                        public boolean replace(String newURL) {
                            AliEmbed.this.renderNewURL(newURL);
                            return true;
                        }
                    });

                    wf.setDelegateDegrade(new IWeexDegrade() {
                        @Override
                        public void onWeexDegrade(boolean withSnapShot, String from, String reason, String extra) {
                            if (!AliEmbed.this.degrade) {
                                // Posted so the fragment swap happens after the degrade callback
                                // returns; an embed that is already degraded ignores the report.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AliEmbed.this.DegradeFragment();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                f = WNH5Fragment.newInstance(src);
            }
        }
        return f;
    }

    protected void loadContent(boolean force) {
        if(getHostView() == null){
            return;
        }
        // No parent means the view is not in the hierarchy yet; returning before hasRender is set
        // leaves the window-attach call free to retry.
        if (getHostView().getParent() == null) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            return;
        }
        if (!force && hasRender) {
            return;
        }
        hasRender = true;

        Context context = getInstance().getContext();
        if (context instanceof ShopRenderActivity) {
            ShopRenderActivity activity = (ShopRenderActivity) context;

            // A host view without an id, or one not found in the activity, cannot be a transaction
            // container; since hasRender is already true, only a forced call retries.
            if (getHostView().getId() == -1 || activity.findViewById(getHostView().getId()) == null) {
                return;
            }

            // Only the first unforced load can take the parallel-render path; forced reloads
            // always build a fragment. Its callback degrades on a cache-forbidden reload unless
            // already degraded, and otherwise forces a fragment attach.
            if (!force && activity.getInstance().enableParallelRender(src)) {
                activity.getInstance().getShopRender().attachEmbedView(getHostView(), new ReloadCallback() {
                    @Override
                    public void reload(boolean cacheForbidden) {
                        if (cacheForbidden && !AliEmbed.this.degrade) {
                            DegradeFragment();
                        } else {
                            attachFragment(true);
                        }
                    }

                    @Override
                    public void replace(String newURL) {
                        AliEmbed.this.renderNewURL(newURL);
                    }
                });

                return;
            }
        }


        attachFragment(force);
    }

    private void attachFragment(boolean force) {

        // Unforced calls keep an existing fragment; forced calls always build a new one from the
        // current src.
        if (fragment != null && !force) {
            return;
        }

        fragment = fragRounter(src);
        if (fragment == null) {
            return;
        }

        FrameLayout hostView = getHostView();
        // Clears whatever the host view holds, such as earlier content, before the new fragment is
        // placed.
        hostView.removeAllViews();
        FragmentActivity activity = (FragmentActivity) getContext();

        // The field already points at the new fragment, so if the activity is finishing it stays
        // set but uncommitted; a Throwable from the check is ignored and the commit goes ahead.
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } catch (Throwable e) {

        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(hostView.getId(), fragment);
        transaction.commit();

    }

    private void DegradeFragment() {
        if (ShopConfig.isDebug) {
            ToastUtil.showToast("内框降级：" + src);
        }
        degrade = true;
        // Flips the two flags in place, so "a?wh_weex=true&b=1" becomes "a?wh_weex=false&b=1";
        // since degrade is already true, fragRounter then returns an H5 fragment whatever the URL
        // says.
        src = src.replace("weex_=true", "weex_=false");
        src = src.replace("wh_weex=true", "wh_weex=false");
        fragment = fragRounter(src);
        if (fragment == null) {
            return;
        }

        FrameLayout hostView = getHostView();
        hostView.removeAllViews();
        FragmentActivity activity = (FragmentActivity) getContext();

        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } catch (Throwable e) {

        }
        // Same steps as attachFragment, but the existing fragment is always replaced.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(hostView.getId(), fragment);
        transaction.commit();
    }

    @Override
    public ViewGroup getViewContainer() {
        return getHostView();
    }

    @Override
    public void reload() {
        // With no src there is nothing to rebuild, so the call does nothing.
        if (!TextUtils.isEmpty(src)) {
            loadContent(true);
        }
    }

    @Override
    public void renderNewURL(String url) {
        // src is replaced even when url is empty, in which case loadContent returns without
        // loading.
        src = url;
        loadContent(true);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener listener) {

    }

    /**
     * Given to the shop renderer in loadContent, which decides what reload and replace do for a
     * parallel-rendered embed.
     */
    public interface ReloadCallback {
        void reload(boolean cacheForbidden);

        void replace(String newURL);
    }

}
