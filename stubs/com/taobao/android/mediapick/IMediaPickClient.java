// Stand-in for the class com.taobao.android.mediapick.IMediaPickClient of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick;

public class IMediaPickClient {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static com.taobao.android.mediapick.IMediaPickClient.PickMode PickMode;

    public IMediaPickClient() {
    }

    public java.lang.Object getDataSource() {
        Object v = values.get("DataSource");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.util.List<? extends com.taobao.android.mediapick.media.Media> getPickedMediaList() {
        Object v = values.get("PickedMediaList");
        return v instanceof java.util.List ? (java.util.List<? extends com.taobao.android.mediapick.media.Media>) v : null;
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void notifyDataChange() {
    }

    public void notifyItemChange(int p0) {
    }

    public void pickMedia(com.taobao.android.mediapick.media.LocalMedia p0, int p1) {
    }

    public void registerCell(java.lang.Class p0) {
    }

    public void setDataSource(com.taobao.android.mediapick.BaseDataSource p0) {
        values.put("DataSource", p0);
    }

    public java.lang.Object setListener(com.taobao.android.mediapick.SampleEventListener p0) {
        values.put("Listener", p0);
        return null;
    }

    public void setPickMode(java.lang.Object p0) {
        values.put("PickMode", p0);
    }

    public void setUIStyle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        values.put("UIStyle", p0);
    }

    public void setUISytle(com.taobao.android.mediapick.IMediaPickClient.UISytle p0) {
        values.put("UISytle", p0);
    }

    public void unPickMedia(com.taobao.android.mediapick.media.LocalMedia p0, int p1) {
    }

    public static interface EventListener {

        void onMediaClicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaPicked(com.taobao.android.mediapick.media.Media p0, int p1);

        void onMediaUnPicked(com.taobao.android.mediapick.media.Media p0, int p1);
    }

    public static class PickMode {
        public static final java.lang.Object MUTIP = null;
        public static final java.lang.Object SINGLE = null;

        public PickMode() {
        }
    }

    public static class UISytle {
        public java.lang.Object columnCount;
        public java.lang.Object gapColor;
        public java.lang.Object gapWidth;

        public UISytle() {
        }
    }
}
