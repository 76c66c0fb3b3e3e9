/*
 * Contract for prefetch experiment groups that supply a scene name string.
 */
package com.alibaba.wireless.home.v10.data.gypab;

public interface IMroPagePrefetchGroup {

    public String getSceneName();

}
