// Stand-in for the class com.taobao.taolive.business.anchorinfo.UserVideoListBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.anchorinfo;

public class UserVideoListBusiness extends com.taobao.taolive.business.BaseListBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public UserVideoListBusiness() {
    }

    public void setRequest(com.taobao.taolive.business.anchorinfo.UserVideoListRequest p0) {
        values.put("Request", p0);
    }

    @Override
    public java.lang.Object getRequest() {
        return values.get("Request");
    }
}
