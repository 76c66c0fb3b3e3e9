// Stand-in for the account-login SDK (com.ali.user.mobile) class UrlFetchServiceImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.url.service.impl;

public class UrlFetchServiceImpl extends com.ali.user.mobile.url.service.UrlFetchService {

    public static com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl getInstance() {
        return null;
    }

    public com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData foundPassword(com.ali.user.mobile.url.model.AccountCenterParam p0) {
        return null;
    }

    public com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData foundH5urls(com.ali.user.mobile.url.model.AccountCenterParam p0) {
        return null;
    }

    public com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData foundHavanaUrls(com.ali.user.mobile.url.model.AccountCenterParam p0) {
        return null;
    }
}
