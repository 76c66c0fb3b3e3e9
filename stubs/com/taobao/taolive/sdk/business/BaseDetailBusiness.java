// Stand-in for the class com.taobao.taolive.sdk.business.BaseDetailBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.business;

public class BaseDetailBusiness {

    public BaseDetailBusiness() {
    }

    public BaseDetailBusiness(java.lang.Object p0) {

    }

    public BaseDetailBusiness(java.lang.Object p0, boolean p1) {

    }
}
