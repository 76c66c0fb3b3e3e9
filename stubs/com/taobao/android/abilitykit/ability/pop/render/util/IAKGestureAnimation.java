// Stand-in for the ability kit SDK (abilitykit) interface IAKGestureAnimation: the animations a pop-up's gesture
// handler drives (to its expanded, collapsed or closed height, from a fling velocity in px/s), each ending with the
// given runnable, within the initial and maximum heights it is given.
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.View;

public interface IAKGestureAnimation {
    void updateLimitSize(int initHeight, int maxHeight);

    boolean isAnimating();

    void expand(View view, float velocity, Runnable endListener);

    void collapse(View view, float velocity, Runnable endListener);

    void close(View view, float velocity, Runnable endListener);
}
