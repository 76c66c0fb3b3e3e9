// Stand-in for the outside interface MSOAServiceListener (com.taobao.android.msoa.callback, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa.callback;

public interface MSOAServiceListener {

}
