// Stand-in for the class com.taobao.taolive.business.account.FollowBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.account;

public class FollowBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public FollowBusiness() {
    }

    public FollowBusiness(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public void follow(java.lang.String p0, int p1) {
    }

    public void unFollow(java.lang.String p0, int p1) {
    }
}
