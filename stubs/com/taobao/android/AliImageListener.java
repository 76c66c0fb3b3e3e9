// Stand-in for the outside interface AliImageListener (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public interface AliImageListener<T> {
    boolean onHappen(AliImageSuccEvent a0);
}
