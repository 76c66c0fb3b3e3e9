// Stand-in for the class com.taobao.taolive.sdk.model.common.QualitySelectItem of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class QualitySelectItem {
    public java.lang.String flvUrl;
    public java.lang.String hlsUrl;
    public java.lang.String h265Url;
    public java.lang.String name;

    public QualitySelectItem() {
    }
}
