// Stand-in for the privacy double-list SDK's manager (renamed package "privacyaop"), which watches privacy-sensitive
// calls against the configured lists. Here it is only started: it records, collects and sends nothing.
package privacyaop;

public final class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /** Nothing is watched here, so starting has no effect. */
    public void start() {
    }
}
