package config;

/** Whether the shop pages log their routing in detail; off unless a developer turns it on. */
public final class ShopLogConfig {
    public static volatile boolean isDebug = false;

    private ShopLogConfig() {
    }
}
