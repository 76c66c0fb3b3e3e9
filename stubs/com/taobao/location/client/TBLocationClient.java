// Stand-in for the outside class TBLocationClient (com.taobao.location.client, not served): the members that the app calls, with plain default answers.
package com.taobao.location.client;

import android.content.Context;
import android.os.Looper;
import com.taobao.location.common.TBLocationOption;

public class TBLocationClient {
    public TBLocationClient() {
    }

    public static TBLocationClient newInstance(Context context) {
        return new TBLocationClient();
    }

    public void onLocationChanged(TBLocationOption a0, Object a1, Looper looper) {
    }
}
