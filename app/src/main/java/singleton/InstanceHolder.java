/*
 * Holds one public static slot for a shared instance of this class.
 */
package singleton;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
