package notifier;

/**
 * Told when every cache plugin has been initialized. No one waits on it here, so it only notes that
 * the initialization happened.
 */
public final class PluginInitNotifier {
    public static final PluginInitNotifier instance = new PluginInitNotifier();

    private volatile boolean initialized;

    private PluginInitNotifier() {
    }

    public void notifyInit() {
        initialized = true;
    }
}
