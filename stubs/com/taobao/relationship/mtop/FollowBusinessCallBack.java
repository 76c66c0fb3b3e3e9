// Stand-in for the outside interface FollowBusinessCallBack (com.taobao.relationship.mtop, not served): the members that the app calls, with plain default answers.
package com.taobao.relationship.mtop;

public interface FollowBusinessCallBack {

}
