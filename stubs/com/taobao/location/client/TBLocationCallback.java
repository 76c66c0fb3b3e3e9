// Stand-in for the outside interface TBLocationCallback (com.taobao.location.client, not served): the members that the app calls, with plain default answers.
package com.taobao.location.client;

public interface TBLocationCallback {

}
