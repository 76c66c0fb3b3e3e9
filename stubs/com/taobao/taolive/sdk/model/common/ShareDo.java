// Stand-in for the class com.taobao.taolive.sdk.model.common.ShareDo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class ShareDo {
    public String title;
    public String accountName;
    public String iconUrl;
    public String bgImgUrl;

    public ShareDo() {
    }
}
