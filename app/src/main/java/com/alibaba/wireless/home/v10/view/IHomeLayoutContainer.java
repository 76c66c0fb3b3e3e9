/*
 * Lets home views ask their container whether a refresh is running.
 */
package com.alibaba.wireless.home.v10.view;

public interface IHomeLayoutContainer{
    boolean isRefreshing();
}
