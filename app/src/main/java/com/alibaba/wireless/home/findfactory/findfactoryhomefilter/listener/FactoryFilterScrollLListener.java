/*
 * Callback that receives a boolean sticky-approach flag and a scroll status string.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.listener;

public interface FactoryFilterScrollLListener {
    void getFactoryScrollStatus(boolean isApproachSticky,String scrollStatus);
}
