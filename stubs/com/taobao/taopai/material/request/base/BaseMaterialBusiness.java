// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.BaseMaterialBusiness: base of
// one material request. request() answers from the cache file when the params allow it and the file holds an
// answer, else sends the request (requestNet, written by each subclass); saveCache keeps an answer as JSON.
package com.taobao.taopai.material.request.base;

public abstract class BaseMaterialBusiness<T> implements com.taobao.tao.remotebusiness.IRemoteBaseListener {
    private static final String TAG = "MaterialBusiness";
    protected final BaseMaterialParams mBaseParams;
    protected final Object mBaseListener;

    public BaseMaterialBusiness(BaseMaterialParams params, Object listener) {
        this.mBaseParams = params;
        this.mBaseListener = listener;
    }

    /** Answers from the cache when it can, else from the network. */
    public void request() {
        if (mBaseParams != null && mBaseParams.isUseCache()) {
            String text = readCache();
            if (text != null) {
                T data = parseCacheData(text);
                if (data != null) {
                    handleCacheLoaded(data);
                    return;
                }
            }
        }
        requestNet();
    }

    public abstract void requestNet();

    public void cancel() { }

    protected abstract String getCacheFilePath();

    protected String getUtRequestKey() { return getClass().getSimpleName(); }

    protected abstract T parseCacheData(String content);

    protected abstract void handleCacheLoaded(T data);

    public void saveCache(T data) {
        String path = getCacheFilePath();
        if (path == null || data == null) return;
        java.io.File file = new java.io.File(path);
        java.io.File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
            w.write(com.alibaba.fastjson.JSON.toJSONString(data));
        } catch (java.io.IOException e) {
            android.util.Log.w(TAG, "cache not written: " + path, e);
        }
    }

    private String readCache() {
        String path = getCacheFilePath();
        if (path == null) return null;
        java.io.File file = new java.io.File(path);
        if (!file.isFile()) return null;
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            android.util.Log.w(TAG, "cache not read: " + path, e);
            return null;
        }
    }

    @Override
    public void onSuccess(int requestType, mtopsdk.mtop.domain.MtopResponse response, mtopsdk.mtop.domain.BaseOutDo data, Object requestContext) {
        android.util.Log.i(TAG, getUtRequestKey() + " answered");
    }

    @Override
    public void onError(int requestType, mtopsdk.mtop.domain.MtopResponse response, Object requestContext) {
        android.util.Log.w(TAG, getUtRequestKey() + " failed: " + (response == null ? null : response.getRetCode()));
    }

    @Override
    public void onSystemError(int requestType, mtopsdk.mtop.domain.MtopResponse response, Object requestContext) {
        android.util.Log.w(TAG, getUtRequestKey() + " system error: " + (response == null ? null : response.getRetCode()));
    }
}
