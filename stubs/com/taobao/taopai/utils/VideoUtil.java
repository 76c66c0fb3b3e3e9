// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.VideoUtil: finds the key-frame cut range of a video
// (getCutInfo) and trims a video to a range without re-encoding (trimVideo). Both need the SDK's media engine, which
// is not in this build: each call reports failure to its callback at once (-1 / "NO_MEDIA_ENGINE").
package com.taobao.taopai.utils;

public class VideoUtil {
    private VideoUtil() { }

    public static void getCutInfo(String videoPath, int startUs, long durationUs, long windowUs, ICutInfoCallBack callback) {
        callback.onFail(-1);
    }

    public static void trimVideo(long startUs, long endUs, String videoPath, String outputPath, ITrimVideoCallback callback) {
        callback.onFail("NO_MEDIA_ENGINE", "no media engine to trim " + videoPath);
    }

    public interface ICutInfoCallBack {
        void onSuccess(long startUs, long endUs);

        void onFail(int errorCode);
    }

    public interface ITrimVideoCallback {
        void onProgress(int progress);

        void onSuccess();

        void onFail(String errorCode, String errorMsg);
    }
}
