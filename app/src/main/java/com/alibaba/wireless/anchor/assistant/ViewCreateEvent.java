/*
 * Plain holder that carries one View reference in its public mSpeedView field.
 */
package com.alibaba.wireless.anchor.assistant;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public class ViewCreateEvent {

    public View mSpeedView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
