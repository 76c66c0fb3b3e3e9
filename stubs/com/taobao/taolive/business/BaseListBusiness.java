// Stand-in for the class com.taobao.taolive.business.BaseListBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business;

public class BaseListBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public BaseListBusiness() {
    }

    public void destroy() {
    }

    public void forceLoadMore() {
    }

    public void forceReload() {
    }

    public java.util.ArrayList<com.taobao.taolive.business.common.TypedObject> getDataList() {
        Object v = values.get("DataList");
        return v instanceof java.util.ArrayList ? (java.util.ArrayList<com.taobao.taolive.business.common.TypedObject>) v : null;
    }

    public java.lang.Object getRequest() {
        Object v = values.get("Request");
        return v instanceof java.lang.Object ? v : null;
    }

    public void loadMore() {
    }

    public void reload() {
    }

    public void setPageListener(java.lang.Object p0) {
        values.put("PageListener", p0);
    }

    public static interface PageListener {

        void OnPageReceived(int p0, mtopsdk.mtop.domain.BaseOutDo p1);

        void OnPageReload(mtopsdk.mtop.domain.BaseOutDo p0);
    }
}
