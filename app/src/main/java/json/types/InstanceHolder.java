/*
 * Holds a single static InstanceHolder reference, which starts out null.
 */
package json.types;

public final class InstanceHolder {

    public static InstanceHolder instance;
}
