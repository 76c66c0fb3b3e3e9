/*
 * Event raised with a pull distance for a recycler layout, offering the distance through a getter
 * and as the expression argument named distance.
 */
package com.taobao.android.dinamicx.widget.recycler.event;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;

import java.util.HashMap;

/**
 * DXRecyclerLayout下拉距离事件
 */
public class DXRecyclerLayoutOnPullDistanceEvent extends DXEvent {

    /**
     * Fixed event id passed to the superclass by every instance of this event.
     */
    public static final long DXRECYCLERLAYOUT_ONPULLDISTANCE_ANDROID = 3971096853043757787L;

    private int distance;

    public DXRecyclerLayoutOnPullDistanceEvent(int distance) {
        super(DXRECYCLERLAYOUT_ONPULLDISTANCE_ANDROID);
        this.distance = distance;

        HashMap<String, DXExprVar> args = new HashMap<>();
        args.put("distance", DXExprVar.ofInt(distance));
        setArgs(args);
    }

    public int getDistance() {
        return distance;
    }
}
