/*
 * A mutable holder for an event, two untyped payloads, a last value, an ability runtime context
 * and a cancel flag; each setter overwrites one field and its getter returns it as stored, with no
 * checks.
 */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXEventChainExpressionSourceContext
{
    private DXEvent event;
    /**
     * Typed as Object, so any value, null included, is accepted and nothing here enforces its
     * type.
     */
    private Object eventChainData;

    private Object eventChainEventData;

    /**
     * Starts false and changes only through setCancel.
     */
    private boolean isCancel;

    /**
     * Null until setLastData is called.
     */
    private Object lastData;

    private AKAbilityRuntimeContext abilityRuntimeContext;

    /**
     * Returns null until setAbilityRuntimeContext stores a context.
     */
    public AKAbilityRuntimeContext getAbilityRuntimeContext() {
        return abilityRuntimeContext;
    }

    public DXEvent getEvent() {
        return this.event;
    }

    public Object getEventChainData() {
        return eventChainData;
    }

    public Object getEventChainEventData() {
        return eventChainEventData;
    }

    public Object getLastData() {
        return lastData;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setAbilityRuntimeContext(AKAbilityRuntimeContext abilityRuntimeContext) {
        this.abilityRuntimeContext = abilityRuntimeContext;
    }

    /**
     * Only records the flag; nothing in this class acts on it.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setEvent(DXEvent event) {
        this.event = event;
    }

    public void setEventChainData(Object eventChainData) {
        this.eventChainData = eventChainData;
    }

    public void setEventChainEventData(Object eventChainEventData) {
        this.eventChainEventData = eventChainEventData;
    }

    public void setLastData(Object lastData) {
        this.lastData = lastData;
    }
}
