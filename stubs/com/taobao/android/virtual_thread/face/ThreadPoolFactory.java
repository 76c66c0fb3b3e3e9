// Stand-in for the outside interface ThreadPoolFactory (com.taobao.android.virtual_thread.face, not served): the members that the app calls, with plain default answers.
package com.taobao.android.virtual_thread.face;

public interface ThreadPoolFactory {
    Object defaultSharedThreadPool();
}
