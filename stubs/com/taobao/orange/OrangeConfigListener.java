// Stand-in for the Orange remote-config SDK interface OrangeConfigListener: told when a
// namespace's configs change.
package com.taobao.orange;

public interface OrangeConfigListener {

    void onConfigUpdate(String namespace);
}
