// Stand-in for the outside interface FirstRenderAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface FirstRenderAdapter {
    long getStartTime();
}
