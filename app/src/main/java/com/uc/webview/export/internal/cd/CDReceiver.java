/*
 * Holds an object from the controller and forwards each query to a method of that object by
 * reflection. A null wrapped object, or any failure including a wrong return type, becomes a
 * neutral result: false, 0 or null. Instances come only from wrap, which accepts null, so callers
 * see empty answers rather than exceptions.
 */
package com.uc.webview.export.internal.cd;

import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.util.ArrayList;

public final class CDReceiver {
    private Object wrapped;

    private CDReceiver(Object obj) {
        this.wrapped = obj;
    }

    public static CDReceiver wrap(Object obj) {
        return new CDReceiver(obj);
    }

    public final Object getWrapped() {
        return this.wrapped;
    }

    public final boolean contains(String key) {
        Object obj = this.wrapped;
        if (obj == null) {
            return false;
        }
        try {
            // Both contains variants call the same reflective method name and differ only in the
            // one- or two-String parameter list.
            return ((Boolean) ReflectionUtil.invoke(obj, "contain", new Class[]{String.class}, new Object[]{key})).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean containsInBusiness(String key, String business) {
        Object obj = this.wrapped;
        if (obj == null) {
            return false;
        }
        try {
            return ((Boolean) ReflectionUtil.invoke(obj, "contain", new Class[]{String.class, String.class}, new Object[]{key, business})).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final void merge(CDReceiver other) {
        Object obj = this.wrapped;
        if (obj != null) {
            try {
                // Passes the other receiver's raw object; a null other throws inside the try and
                // the merge is silently skipped.
                ReflectionUtil.invoke(obj, "merge", new Class[]{Class.forName("com.uc.webview.export.cd.CDConsumer")}, new Object[]{other.wrapped});
            } catch (Exception e) {
            }
        }
    }

    public final int size() {
        Object obj = this.wrapped;
        if (obj == null) {
            return 0;
        }
        try {
            // A failed call also returns 0, so callers cannot tell an empty receiver from an
            // error.
            return ((Integer) ReflectionUtil.invoke(obj, "size", new Class[0], new Object[0])).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public final String getKey(int index) {
        Object obj = this.wrapped;
        if (obj == null) {
            return null;
        }
        try {
            // Integer.TYPE matches a primitive int parameter rather than Integer.
            return (String) ReflectionUtil.invoke(obj, "getKey", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
        } catch (Exception e) {
            return null;
        }
    }

    public final ArrayList<String> getValue(String key) {
        Object obj = this.wrapped;
        if (obj == null) {
            return null;
        }
        try {
            return (ArrayList) ReflectionUtil.invoke(obj, "getValue", new Class[]{String.class}, new Object[]{key});
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        Object obj = this.wrapped;
        if (obj == null) {
            // Unlike Object.toString, this can return null, both when nothing is wrapped and when
            // the call fails.
            return null;
        }
        try {
            return (String) ReflectionUtil.invoke(obj, "toString", new Class[0], new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
