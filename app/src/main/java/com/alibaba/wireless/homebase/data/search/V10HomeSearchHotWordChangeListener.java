/*
 * Notified when the search bar's hot-word data changes, with a flag marking the first delivery.
 */
package com.alibaba.wireless.homebase.data.search;

import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;

public interface V10HomeSearchHotWordChangeListener {

    void searchHotWordChange(V10SearchBarResponse data, boolean isFirst);
}
