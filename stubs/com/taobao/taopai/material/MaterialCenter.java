// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.MaterialCenter: the client of the
// material/music service. There is no connection here: each request answers its listener with a failure
// ("no connection"), on the main thread; cancels drop the answers still pending.
package com.taobao.taopai.material;

import android.os.Handler;
import android.os.Looper;

public class MaterialCenter {
    public static final String ERROR_NO_CONNECTION = "NO_CONNECTION";
    private static final String MESSAGE_NO_CONNECTION = "material service not connected";
    private static final String TAG = "MaterialCenter";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static android.content.Context sContext;
    private static String sBizLine;
    private static String sBizScene;

    private final java.util.List<Runnable> mPending = new java.util.ArrayList<>();

    public MaterialCenter() { }

    public static void init(android.content.Context context, String bizLine) {
        init(context, bizLine, null);
    }

    public static void init(android.content.Context context, String bizLine, String bizScene) {
        sContext = context == null ? null : context.getApplicationContext();
        sBizLine = bizLine;
        sBizScene = bizScene;
    }

    public static String getBizLine() { return sBizLine; }

    public static String getBizScene() { return sBizScene; }

    private void answer(String request, Runnable failure) {
        android.util.Log.w(TAG, request + ": " + MESSAGE_NO_CONNECTION);
        Runnable r = new Runnable() {
            @Override public void run() {
                synchronized (mPending) { if (!mPending.remove(this)) return; }
                failure.run();
            }
        };
        synchronized (mPending) { mPending.add(r); }
        MAIN.post(r);
    }

    private void cancelAll() {
        synchronized (mPending) {
            for (Runnable r : mPending) MAIN.removeCallbacks(r);
            mPending.clear();
        }
    }

    public void cancelMaterialDetail() { cancelAll(); }
    public void cancelMaterialFile() { cancelAll(); }
    public void cancelMaterialList() { cancelAll(); }
    public void clear() { cancelAll(); }

    public void getCategoryList(com.taobao.taopai.material.request.materialcategory.CategoryListParams params,
                                com.taobao.taopai.material.request.materialcategory.ICategoryListListener listener) {
        answer("category list", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMaterialList(com.taobao.taopai.material.request.materiallist.MaterialListParams params,
                                com.taobao.taopai.material.request.materiallist.IMaterialListListener listener) {
        answer("material list", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMaterialFile(android.content.Context context, com.taobao.taopai.material.request.materialfile.MaterialFileParams params,
                                com.taobao.taopai.material.request.materialfile.IMaterialFileListener listener) {
        getMaterialFile(params, listener);
    }

    public void getMaterialFile(com.taobao.taopai.material.request.materialfile.MaterialFileParams params,
                                com.taobao.taopai.material.request.materialfile.IMaterialFileListener listener) {
        String tid = params == null ? null : params.getTid();
        answer("material file " + tid, () -> listener.onFail(tid, ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMaterialRes(android.content.Context context, com.taobao.taopai.material.request.materialdetail.MaterialDetailParams params,
                               com.taobao.taopai.material.request.materialres.IMaterialResListener listener) {
        answer("material resource", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMusicInfo(Object params, com.taobao.taopai.material.request.musicurl.IMusicUrlListener listener) {
        answer("music info", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMusicList(com.taobao.taopai.material.request.musiclist.MusicListParams params,
                             com.taobao.taopai.material.request.musiclist.IMusicListListener listener) {
        answer("music list", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void searchMusic(com.taobao.taopai.material.request.musiclist.MusicListParams params,
                            com.taobao.taopai.material.request.musiclist.IMusicListListener listener) {
        answer("music search", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMusicLoveList(com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams params,
                                 com.taobao.taopai.material.request.musiclove.IMusicLoveListListener listener) {
        answer("liked music list", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMusicRes(String musicId, int vendorType, com.taobao.taopai.material.listener.IMaterialRequestListener<com.taobao.taopai2.material.business.res.MusicResource> listener) {
        answer("music resource " + musicId, () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void getMusicTypeList(com.taobao.taopai.material.request.musicetype.MusicTypeListParams params,
                                 com.taobao.taopai.material.request.musicetype.IMusicTypeListListener listener) {
        answer("music types", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void loveMusic(Object params, com.taobao.taopai.material.request.musiclove.IMusicLoveListener listener) {
        answer("like music", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    public void unLoveMusic(Object params, com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener listener) {
        answer("unlike music", () -> listener.onFail(ERROR_NO_CONNECTION, MESSAGE_NO_CONNECTION));
    }

    /** A play report has no answer; without a connection it is only logged. */
    public void reportMusic(Object params) {
        android.util.Log.w(TAG, "music report not sent: " + MESSAGE_NO_CONNECTION);
    }
}
