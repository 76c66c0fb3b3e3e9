// Stand-in for the ACCS push-channel SDK interface IACCSManager: one channel's send side.
package com.taobao.accs;

import android.content.Context;

public interface IACCSManager {

    /** Sends {@code request}; gives its data id, or null when it could not be sent. */
    String sendRequest(Context context, ACCSManager.AccsRequest request);
}
