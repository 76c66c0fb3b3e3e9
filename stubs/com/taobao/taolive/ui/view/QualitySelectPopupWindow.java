// Stand-in for the class com.taobao.taolive.ui.view.QualitySelectPopupWindow of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view;

public class QualitySelectPopupWindow {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public QualitySelectPopupWindow() {
    }

    public QualitySelectPopupWindow(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public void dismiss() {
    }

    public void hide() {
    }

    public boolean isShowing() {
        Object v = values.get("Showing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object setOnSelectListener(com.taobao.taolive.ui.view.QualitySelectPopupWindow.IOnSelectListener p0) {
        values.put("OnSelectListener", p0);
        return null;
    }

    public void setUpQualityInfo(java.util.ArrayList p0) {
        values.put("UpQualityInfo", p0);
    }

    public void show() {
    }

    public void updateText(int p0) {
    }

    public static class IOnSelectListener {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public IOnSelectListener() {
        }

        public void onSelected(int p0, java.lang.String p1, java.lang.String p2) {
        }
    }
}
