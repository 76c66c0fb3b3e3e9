/*
 * Plain mutable carrier for an event: a name, an optional typed object, source and target strings,
 * two maps, and spare boolean, int and string slots.
 */
package com.taobao.message.container.common.event;

import androidx.annotation.NonNull;

import java.util.Map;

public class Event<T> {
    public T object;
    public String name;
    public String source;
    public String target;

    public Map<String, Object> data;

    public boolean boolArg0;
    public boolean boolArg1;

    public int intArg0;
    public int intArg1;

    public String strArg0;
    public String strArg1;

    public Map<String, Object> ext;

    public Event(@NonNull String name) {
        this.name = name;
    }

    /**
     * Prints only object, name and source; the other fields are left out.
     */
    @Override
    public String toString() {
        return "Event{" +
                "object=" + object +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    public Event(@NonNull String name, T object) {
        this.object = object;
        this.name = name;
    }
}
