/*
 * Weex page fragment that can rewrite its bundle and render URLs through DynamicSdk redirection,
 * and can reuse an instance pre-rendered by PreRenderManager. transformUrl passes the URLs to
 * DynamicUrl, whose UrlInfo keeps both the original and the redirected values; every URL getter
 * returns the redirected value when one exists. getWXSDKInstance looks up a cached instance under
 * the current bundle URL and sets a pre-render flag. render consumes that flag once, rendering
 * from the cache instead of the normal path. A 404 error on a redirected page is reported back to
 * DynamicSdk.
 */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.adapter.module.prerender.PreRenderManager;
import com.alibaba.dynamic.DynamicSdk;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public class ConfiguredWeexPageFragment extends WeexPageFragment {
    /**
     * Created lazily by getPreRender and nulled in onDestroy, so a later call builds a fresh one.
     */
    private PreRender mPreRender;
    /**
     * Holds the URLs last passed through transformUrl; getUrl and the other URL getters read from
     * it.
     */
    private DynamicUrl mDynamicurl = new DynamicUrl();

    @Override
    public void onWXException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        super.onWXException(wxsdkInstance, errCode, msg);
        mDynamicurl.onWXException(wxsdkInstance, errCode, msg);
    }

    @Override
    protected void transformUrl(String originalBundleUrl, String originalRenderUrl) {
        super.transformUrl(originalBundleUrl, originalRenderUrl);
        // After the base transform, records the original URLs and computes redirected ones when
        // the SDK applies.
        mDynamicurl.dynamicUrl(originalBundleUrl, originalRenderUrl);
    }

    @Override
    protected void render(Map<String, Object> options, String initData) {
        // The flag is true only when getWXSDKInstance took a cached instance; renderFromCache
        // clears it, so only one render goes through the cache.
        if (getPreRender().isPreRender()) {
            getPreRender().renderFromCache();
        } else {
            super.render(options, initData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance creator from the shared manager, so the manager no longer holds
        // a creator from this fragment.
        if (mPreRender != null) {
            mPreRender.destroy();
            mPreRender = null;
        }
    }

    @Override
    protected WXSDKInstance getWXSDKInstance(Context context) {
        // The lookup key is the redirected bundle URL when one exists, otherwise the original.
        final String cacheUrl = mDynamicurl.getUrl();
        if (!TextUtils.isEmpty(cacheUrl)) {
            WXSDKInstance instance = PreRenderManager.getInstance().takeCachedInstance(cacheUrl);
            if (instance != null) {
                getPreRender().setPreRender(true);
                return instance;
            }
        }
        // Resetting here stops a stale true from an earlier call from sending render to the cache
        // for a freshly created instance.
        getPreRender().setPreRender(false);
        return createWXSDKInstance(context);
    }

    @Override
    public String getUrl() {
        return mDynamicurl.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mDynamicurl.getOriginalUrl();
    }

    @Override
    public String getRenderUrl() {
        return mDynamicurl.getRenderUrl();
    }

    @Override
    public String getOriginalRenderUrl() {
        return mDynamicurl.getOriginalRenderUrl();
    }

    /**
     * Inner API for pre-render.
     */
    private class PreRender {
        boolean isPreRenderMode = false;

        PreRenderManager mPreRenderManager = PreRenderManager.getInstance();

        PreRender() {
            // Supplies the pre-render manager with instances created by this fragment
            mPreRenderManager.setInstanceCreator(new PreRenderManager.WXInstanceCreator() {
                @NonNull
                @Override
                public WXSDKInstance create(@NonNull Context context) {
                    WXSDKInstance instance = createWXSDKInstance(context);
                    // Falls back to a plain AliWXSDKInstance so create never returns null,
                    // matching its NonNull contract.
                    if (instance == null) {
                        instance = new AliWXSDKInstance(context);
                    }
                    return instance;
                }
            });
        }

        void renderFromCache() {
            try {
                mPreRenderManager.renderFromCache(getContext(), mWXSDKInstance, null);
            } finally {
                // Cleared in finally so a failure during cached rendering still lets the next
                // render take the normal path.
                isPreRenderMode = false;
            }
        }

        boolean isPreRender() {
            return isPreRenderMode && mPreRenderManager != null;
        }

        void setPreRender(boolean preRender) {
            this.isPreRenderMode = preRender;
        }

        void destroy() {
            if (mPreRenderManager != null) {
                mPreRenderManager.setInstanceCreator(null);
            }
        }
    }

    private PreRender getPreRender() {
        if (mPreRender == null) {
            mPreRender = new PreRender();
        }
        return mPreRender;
    }

    private class DynamicUrl {
        private final UrlInfo mUrlInfo = new UrlInfo();

        private void onWXException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
            // Only a page with a redirected render URL reports failures; a message containing
            // "404" anywhere counts, and any error from DynamicSdk is swallowed.
            if (mUrlInfo.mNewRenderUrl != null && wxsdkInstance != null) {
                if (msg.contains("404")) {
                    try {
                        DynamicSdk.getInstance().redirectUrlFailed(mUrlInfo.mPureRenderUrl);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }

        private void dynamicUrl(String oldBundleUrl, String originalUrl) {
            // An empty render URL leaves the previous UrlInfo untouched.
            if (!TextUtils.isEmpty(originalUrl)) {
                setUrls(oldBundleUrl, originalUrl);
            }
        }

        private void setUrls(String oldBundleUrl, String originalUrl) {
            // Clears the redirected values so an earlier page's redirect does not carry over.
            mUrlInfo.clear();
            mUrlInfo.mOldBundleUrl = oldBundleUrl;
            mUrlInfo.mOldRenderUrl = originalUrl;

            // With either URL empty, only the originals are kept and the getters return them.
            if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(oldBundleUrl)) {
                return;
            }

            try {
                if (DynamicSdk.getInstance().isSdkWork()) {
                    Uri uri = Uri.parse(oldBundleUrl);
                    String jsUrl = uri.getQueryParameter("_wx_tpl");
                    String is_weex = uri.getQueryParameter("wh_weex");
                    if (!TextUtils.isEmpty(jsUrl) && "true".equals(is_weex)) {
                        String pureUrl = Uri.parse(originalUrl).buildUpon().clearQuery().build().toString();
                        if (jsUrl.contains(pureUrl)) {
                            mUrlInfo.mPureRenderUrl = null;
                            mUrlInfo.mPureRenderUrl = pureUrl;
                            String newUrl = DynamicSdk.getInstance().redirectUrl(pureUrl);
                            // An unchanged result leaves the new URLs null, so the getters fall
                            // back to the originals and no 404 is reported.
                            if (!pureUrl.equals(newUrl)) {
                                mUrlInfo.mNewBundleUrl = oldBundleUrl.replace(pureUrl, newUrl);
                                mUrlInfo.mNewRenderUrl = originalUrl.replace(pureUrl, newUrl);
                            }
                        }
                    }
                }
            } catch (Throwable ignore) {
            }
        }

        public String getUrl() {
            return mUrlInfo.getBundleUrl();
        }

        public String getOriginalUrl() {
            return mUrlInfo.mOldBundleUrl;
        }

        public String getRenderUrl() {
            return mUrlInfo.getRenderUrl();
        }

        public String getOriginalRenderUrl() {
            return mUrlInfo.mOldRenderUrl;
        }
    }

    private class UrlInfo {
        String mOldRenderUrl;
        String mOldBundleUrl;
        String mNewBundleUrl;
        String mNewRenderUrl;
        String mPureRenderUrl;

        /**
         * An empty redirected URL counts as absent, so the original is returned.
         */
        String getBundleUrl() {
            return TextUtils.isEmpty(mNewBundleUrl) ? mOldBundleUrl : mNewBundleUrl;
        }

        String getRenderUrl() {
            return TextUtils.isEmpty(mNewRenderUrl) ? mOldRenderUrl : mNewRenderUrl;
        }

        public void clear() {
            mOldRenderUrl = null;
            mOldRenderUrl = null;
            mNewBundleUrl = null;
            mNewRenderUrl = null;
            mPureRenderUrl = null;
        }
    }
}
