// Stand-in for the class com.taobao.taolive.thirdparty.IFollowStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class IFollowStrategy {

    public IFollowStrategy() {
    }
}
