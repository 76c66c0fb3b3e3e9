// Stand-in for the outside interface ISocialBusinessListener (com.taobao.social.sdk.net, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk.net;

public interface ISocialBusinessListener {

}
