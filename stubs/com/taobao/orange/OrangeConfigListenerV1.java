// Stand-in for the Orange remote-config SDK interface OrangeConfigListenerV1: told when a
// namespace's configs change, and whether they came from the local cache.
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean fromCache);
}
