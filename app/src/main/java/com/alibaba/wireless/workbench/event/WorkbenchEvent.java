/*
 * Event object holding one public, mutable role string, set through the constructor or directly.
 */
package com.alibaba.wireless.workbench.event;

public class WorkbenchEvent {

    public String role;

    /**
     * Leaves role null until a caller assigns it.
     */
    public WorkbenchEvent() {
    }

    public WorkbenchEvent(String role) {
        this.role = role;
    }

}
