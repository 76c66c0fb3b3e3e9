// Stand-in for the member-center SDK class AccsMessageModel (com.taobao.android.membercenter.auth, not in the tree): a login
// confirmation request as the server pushes it over ACCS (JSON): the request's token and the texts of the native confirm
// screen, or the URL of a web confirm page, and when it was sent.
package com.taobao.android.membercenter.auth;

public class AccsMessageModel {
    /** The request's token, which the confirm screen reports its answer under. */
    public String token;
    public String title;
    public String subTitle;
    public String content;
    /** A web confirm page; when set, it is shown instead of the native screen. */
    public String url;
    /** When the request was sent (ms); zero or less when the push did not say. */
    public long time;
}
