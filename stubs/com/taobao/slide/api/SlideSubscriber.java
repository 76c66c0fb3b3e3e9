// Stand-in for the outside class SlideSubscriber (com.taobao.slide.api, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.api;

import android.os.Handler;
import co.nstant.in.cbor.model.Map;

public class SlideSubscriber {
    public SlideSubscriber() {
    }

    public SlideSubscriber(Handler a0) {
    }

    public void onNotify(Map a0) {
    }
}
