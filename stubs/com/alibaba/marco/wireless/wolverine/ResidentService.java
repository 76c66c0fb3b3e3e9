// Stand-in for the outside class ResidentService (com.alibaba.marco.wireless.wolverine, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.wireless.wolverine;

import android.content.Context;

public class ResidentService {
    public ResidentService() {
    }

    public static void startService(Context context) {
    }
}
