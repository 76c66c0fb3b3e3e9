// Stand-in for the ability kit SDK (abilitykit) interface IGestureHandler: what a pop-up's gesture handler answers for
// the touch events the pop-up's view hands it (whether it intercepts and whether it consumes them).
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.View;

public interface IGestureHandler {
    boolean onInterceptTouchEvent(MotionEvent event, View touchedView);

    boolean onTouchEvent(MotionEvent event, View touchedView);
}
