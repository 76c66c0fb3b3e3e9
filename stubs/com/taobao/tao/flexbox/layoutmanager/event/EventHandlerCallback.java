// Stand-in for the TNode layout-manager SDK interface EventHandlerCallback: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.event;

public interface EventHandlerCallback {
}
