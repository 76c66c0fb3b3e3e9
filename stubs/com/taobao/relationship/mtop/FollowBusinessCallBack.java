// Stand-in for the outside interface FollowBusinessCallBack (com.taobao.relationship.mtop, not served): the members that the app calls, with plain default answers.
package com.taobao.relationship.mtop;

import java.util.HashMap;

public interface FollowBusinessCallBack {
    void onBusSuccess(String p0, long p1, long p2, HashMap<String, Object> p3);
    void onBusFail(String p0, long p1, long p2, HashMap<String, Object> p3);
}
