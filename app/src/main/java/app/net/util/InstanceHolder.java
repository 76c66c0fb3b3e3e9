/*
 * Static accessors for a shared InstanceHolder; get returns null and set ignores its argument.
 */
package app.net.util;

public final class InstanceHolder {

    public static InstanceHolder get() {
        return null;
    }

    public static void set(InstanceHolder instanceHolder) {
    }
}
