// Stand-in for the image-search SDK's one-time initializer under a renamed package, run when the
// result page class loads. The SDK's engine is not present here, so there is nothing to set up;
// repeated calls are harmless.
package sdk;

public class SdkInitializer {

    public static void init() {
    }
}
