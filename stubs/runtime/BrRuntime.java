// Stand-in for the behaviour-recognition SDK's runtime, kept under a renamed one-word package: the app
// only checks whether the runtime came up. The SDK is not here, so no runtime is ever made and
// instance stays null.
package runtime;

public final class BrRuntime {
    public static BrRuntime instance;

    private BrRuntime() {
    }
}
