// Stand-in for the outside interface AliImageFailEvent (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public interface AliImageFailEvent {

}
