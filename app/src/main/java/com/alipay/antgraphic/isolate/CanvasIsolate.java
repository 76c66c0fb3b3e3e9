/*
 * Wraps one native canvas isolate, which the native calls here address by its id string.
 * Construction reads two feature switches from the CanvasHost config manager and creates the
 * native isolate when the id is non-empty. It always installs a DefaultCanvasFrameAnimator. Image
 * loader, media plugins and fonts are then attached afterwards. destroy and finalize share
 * innerDestroy, where hasDestroy makes repeat calls return early and native destroy is called only
 * when autoDestroyNative is false.
 */
package com.alipay.antgraphic.isolate;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.host.BaseCanvasFeatureConfigMgr;
import com.alipay.antgraphic.host.CanvasHost;
import com.alipay.antgraphic.isolate.media.BaseMediaSourcePlugin;

public class CanvasIsolate {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    protected String id;
    protected long nativeHandle;
    protected volatile boolean hasDestroy;
    private BaseCanvasFrameAnimator frameAnimator;
    private BaseCanvasImageLoader imageLoader;
    private CanvasIsolateConfig config;

    /**
     * Sets autoDestroyNative to true, so innerDestroy leaves the native isolate alone, and keeps
     * the config default for noEglTerminate.
     */
    public CanvasIsolate(String id, String backend) {
        CanvasIsolateConfig config = new CanvasIsolateConfig();
        config.isolateId = id;
        config.backend = backend;
        config.autoDestroyNative = true;
        create(config);
    }

    public CanvasIsolate(CanvasIsolateConfig config) {
        create(config);
    }

    private void create(CanvasIsolateConfig config) {
        this.config = config;
        this.id = config.isolateId;
        // With an empty or null id, no native isolate is created and nativeHandle stays 0, but the
        // frame animator below is still registered under that id.
        if (!TextUtils.isEmpty(this.id)) {
            //CONFIG_SERVICE->ag_enableSurfaceless 等于true时开启Surfaceless
            boolean enableSurfaceless = "true".equals(
                    CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig(
                            BaseCanvasFeatureConfigMgr.CONFIG_SERVICE, BaseCanvasFeatureConfigMgr.ag_enableSurfaceLess));

            //判断CONFIG_SERVICE->ag_noEglTerminate是否存在，如果存在，则值为设置值，否则为config的设置值
            String noEglConfig = CanvasHost.getInstance().getCanvasFeatureConfigMgr().getCanvasFeatureConfig(BaseCanvasFeatureConfigMgr.CONFIG_SERVICE, BaseCanvasFeatureConfigMgr.ag_noEglTerminate);
            // Example: a config value of "false" gives false even when config.noEglTerminate is
            // true. An empty value, which the default config manager returns, keeps the config's
            // own setting.
            boolean noEglTerminate = TextUtils.isEmpty(noEglConfig) ? config.noEglTerminate : "true".equals(noEglConfig);

            nativeHandle = nCreateCanvasIsolate(this.id, config.backend, config.autoDestroyNative, config.noUseGLSharedContext, enableSurfaceless, noEglTerminate, this);
        }

        //默认使用框架动画调度器
        setFrameAnimator(new DefaultCanvasFrameAnimator());
    }

    public void destroy() {
        innerDestroy();
    }

    /**
     * Lets garbage collection reach innerDestroy for an isolate that was never destroyed
     * explicitly.
     */
    @Override
    public void finalize() {
        innerDestroy();
    }

    protected void innerDestroy() {
        if (hasDestroy) {
            return;
        }
        hasDestroy = true;
        // Native destroy is called only when autoDestroyNative is false; the Java handle is
        // cleared either way.
        if (!config.autoDestroyNative) {
            nDestroyCanvasIsolate(id);
        }
        nativeHandle = 0;
    }

    public String getId() {
        return id;
    }

    public void setFrameAnimator(BaseCanvasFrameAnimator animator) {
        this.frameAnimator = animator;
        nSetCanvasFrameAnimator(id, this.frameAnimator.getNativeHandle());
    }

    public BaseCanvasFrameAnimator getFrameAnimator() {
        return frameAnimator;
    }

    public void setCanvasImageLoader(BaseCanvasImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // A released loader has handle 0; it is kept on the Java side but not registered with
        // native code.
        if (this.imageLoader.getNativeHandle() > 0) {
            nSetCanvasImageLoader(id, imageLoader.getNativeHandle());
        }
    }

    public BaseCanvasImageLoader getCanvasImageLoader() {
        return imageLoader;
    }

    public void setMediaSourcePlugin(BaseMediaSourcePlugin mediaSourcePlugin) {
        // Only these two plugin types are forwarded, and any other type is ignored. Neither native
        // call takes the isolate id.
        if ("CameraSourcePlugin".equals(mediaSourcePlugin.getType())) {
            nSetCameraSourcePlugin(mediaSourcePlugin);
        } else if ("VideoDecoderPlugin".equals(mediaSourcePlugin.getType())) {
            nSetVideoDecoderPlugin(mediaSourcePlugin);
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    private static native void nSetCanvasFrameAnimator(String isolateId, long frameAnimatorHandle);

    private static native void nSetCanvasImageLoader(String isolateId, long imageLoaderHandle);

    private static native long nCreateCanvasIsolate(String id, String backendType, boolean autoDestroyNative, boolean noUseGLSharedContext, boolean enableSurfaceless, boolean noEglTerminate, Object canvasIsolate);

    private static native boolean nLoadFontFace(String isolateId, String fontFamily, String fontPath);

    public boolean loadFontFace(String fontFamily, String fontPath) {
        return nLoadFontFace(id, fontFamily, fontPath);
    }

    private static native void nSetCameraSourcePlugin(Object plugin);

    private static native void nSetVideoDecoderPlugin(Object plugin);

    private static native void nDestroyCanvasIsolate(String isolateId);

    /**
     * Asks native code whether an isolate with this id is still valid; the call is synchronized on
     * this object.
     */
    public synchronized boolean checkIsolateValid() {
        return nCheckIsolateValid(id);
    }

    private static native boolean nCheckIsolateValid(String isolateId);

}
