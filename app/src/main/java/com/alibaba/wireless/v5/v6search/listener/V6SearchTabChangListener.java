/*
 * Argument-free callback that signals a tab change and carries no tab details.
 */
package com.alibaba.wireless.v5.v6search.listener;

public interface V6SearchTabChangListener {
    void onTabChange();
}
