// Stand-in for the interface com.taobao.taolive.business.IRemoteBaseListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.business;

public interface IRemoteBaseListener {

    void onError(int p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2);

    void onSuccess(int p0, mtopsdk.mtop.domain.MtopResponse p1, mtopsdk.mtop.domain.BaseOutDo p2, java.lang.Object p3);

    void onSystemError(int p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2);
}
