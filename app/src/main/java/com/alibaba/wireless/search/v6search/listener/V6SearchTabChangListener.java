/*
 * No-argument callback; implementers get no details about the change.
 */
package com.alibaba.wireless.search.v6search.listener;

public interface V6SearchTabChangListener {
    void onTabChange();
}
