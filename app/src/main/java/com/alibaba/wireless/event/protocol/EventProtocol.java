/*
 * Holds one event description: event, action and identify strings, plus a source object and an
 * IEventHandler. It can only be made through the nested Builder, because the constructor is
 * private. The Builder's setters write straight into the one EventProtocol it allocated, and build
 * hands back that same object, so setters called after build still change it. Only the three
 * strings take part in equals and hashCode. Each method first checks the static $surgeonFlag with
 * its own string key and, when InstrumentAPI reports support, returns the surgeon$dispatch result
 * instead of running its body.
 */
package com.alibaba.wireless.event.protocol;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.handler.IEventHandler;

public class EventProtocol {
    /**
     * Read into a local at the start of every method. The keys "1" to "7" select the method within
     * this class, and Builder has its own separate flag and key numbering.
     */
    private static transient ISurgeon $surgeonFlag;

    private String event;

    private String action;

    private String identify;

    private Object source;

    private IEventHandler eventHandler;

    public String getAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The dispatch result is cast to String, so a dispatcher that returns any other type
            // throws ClassCastException here.
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return action;
    }

    public String getEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return event;
    }

    public IEventHandler getEventHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (IEventHandler) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return eventHandler;
    }

    public String getIdentify() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return identify;
    }

    public Object getSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return source;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, o})).booleanValue();
        }
        // TextUtils.isEmpty rejects both null and "". The other object's event, action and
        // identify must each be non-empty and equal to this object's. An instance with any empty
        // string therefore equals nothing, itself included. source and eventHandler are ignored.
        if (o instanceof EventProtocol) {
            EventProtocol protocol = (EventProtocol) o;
            String event = protocol.event;
            String action = protocol.action;
            String identify = protocol.identify;
            return !TextUtils.isEmpty(event) && event.equals(this.event) && !TextUtils.isEmpty(action) && action.equals(this.action) && !TextUtils.isEmpty(identify) && identify.equals(this.identify);
        }
        return false;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        // Adds the three string hashes, counting null as 0. For example, event "a", action "b" and
        // identify "c" give 97 + 98 + 99 = 294. Overflow simply wraps.
        return (event == null ? 0 : event.hashCode()) + (action == null ? 0 : action.hashCode()) + (identify == null ? 0 : identify.hashCode());
    }

    private EventProtocol() {
    }

    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Created once in the constructor and never replaced, so one Builder always yields one
         * shared object, however often build is called.
         */
        private EventProtocol protocol;

        public Builder() {
            this.protocol = new EventProtocol();
        }

        /**
         * Returns the instance the setters filled, without copying it. Null or empty strings pass
         * through as they are.
         */
        public EventProtocol build() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (EventProtocol) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            if (!TextUtils.isEmpty(this.protocol.event)) {
            }
            if (!TextUtils.isEmpty(this.protocol.action)) {
            }
            if (!TextUtils.isEmpty(this.protocol.identify)) {
            }
            return this.protocol;
        }

        public Builder setAction(String action) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Builder) surgeon.surgeon$dispatch("2", new Object[]{this, action});
            }
            // Overwrites any earlier value. A null or empty action is stored and later makes
            // equals return false for this instance.
            this.protocol.action = action;
            return this;
        }

        public Builder setEvent(String event) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, event});
            }
            this.protocol.event = event;
            return this;
        }

        public Builder setEventHandler(IEventHandler eventHandler) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, eventHandler});
            }
            // The handler travels with the protocol but is left out of equals and hashCode.
            this.protocol.eventHandler = eventHandler;
            return this;
        }

        public Builder setIdentify(String identify) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, identify});
            }
            this.protocol.identify = identify;
            return this;
        }

        public Builder setSource(Object source) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, source});
            }
            // The source can be any object, including null, and is never compared.
            this.protocol.source = source;
            return this;
        }
    }
}
