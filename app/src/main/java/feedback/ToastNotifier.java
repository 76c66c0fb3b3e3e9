package feedback;

/**
 * Holder the deferred toast action reads before it shows its text; the single instance is made
 * when the class is first used.
 */
public final class ToastNotifier {
    public static final ToastNotifier INSTANCE = new ToastNotifier();

    private ToastNotifier() {
    }
}
