// Stand-in for the outside class SlideSubscriber (com.taobao.slide.api, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.api;

import android.os.Handler;

import com.taobao.slide.model.ResultDO;

import java.util.Map;

public class SlideSubscriber {
    public SlideSubscriber() {
    }

    public SlideSubscriber(Handler handler) {
    }

    // Told the results of the subscribed pods, by pod name.
    public void onNotify(Map<String, ResultDO> results) {
    }
}
