// Stand-in for the real-person verification SDK's pre-check (readiness of its models and config
// before a verification). The kit is not installed and nothing is fetched, so it is never ready.
package app.detect.check;

public final class PreCheckManager {
    private static final PreCheckManager INSTANCE = new PreCheckManager();

    private PreCheckManager() {
    }

    public static PreCheckManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return false;
    }
}
