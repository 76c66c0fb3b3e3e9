// Stand-in for the outside interface TBLocationCallback (com.taobao.location.client, not served): the members that the app calls, with plain default answers.
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

public interface TBLocationCallback {
    void onLocationChanged(TBLocationDTO a0);
}
