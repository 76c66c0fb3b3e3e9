// Stand-in for the class com.taobao.taolive.business.BaseDetailBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business;

public class BaseDetailBusiness {

    public BaseDetailBusiness() {
    }

    public BaseDetailBusiness(com.taobao.taolive.business.IRemoteBaseListener p0) {

    }
}
