/*
 * Carries only the position of a RecyclerView item reported as exposed.
 */
package com.alibaba.wireless.mvvm.event;

public class RecyclerViewExposedActionEvent {

    private int position;


    public RecyclerViewExposedActionEvent(int position) {
        this.position = position;
    }

    public int getExposedPosition() {
        return position;
    }
}
