// Stand-in for the outside interface AlitelecomCallback (com.taobao.chargecenter, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter;

public interface AlitelecomCallback<T> {

}
