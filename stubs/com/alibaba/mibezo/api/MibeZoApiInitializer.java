// Stand-in for the outside class MibeZoApiInitializer (com.alibaba.mibezo.api, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.api;

import android.app.Application;

public class MibeZoApiInitializer {
    public MibeZoApiInitializer() {
    }

    public static void init(Application application) {
    }
}
