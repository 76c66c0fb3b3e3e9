/*
 * Holds a shared integer default of zero as a compile-time constant.
 */
package app.constants;

public final class AppConstants {
    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;
}
