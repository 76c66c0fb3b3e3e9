/*
 * Callback that receives a V10SearchBarResponse together with a fromNet flag through
 * searchHotWordChange.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;

public interface V10HomeSearchHotWordChangeListener {

    void searchHotWordChange(V10SearchBarResponse data,boolean fromNet);
}
