// Stand-in for the outside class MarcoTracer (com.alibaba.marco.tracer, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.tracer;

import android.app.Application;

public class MarcoTracer {
    public MarcoTracer() {
    }

    public static void init(Application application) {
    }
}
