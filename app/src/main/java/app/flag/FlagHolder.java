/*
 * Wraps one boolean flag, fixed at construction and read directly.
 */
package app.flag;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
