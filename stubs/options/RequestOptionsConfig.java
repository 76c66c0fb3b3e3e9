// Stand-in for the CameraX camera2-interop capture-request options (CaptureRequestOptions) under a renamed
// package: the options of one capture request, built from a camera config. The camera library's config
// types are not present here, so the builder keeps the config it is given as it is, and the options are
// that config.
package options;

public class RequestOptionsConfig {
    private final Object config;

    RequestOptionsConfig(Object config) {
        this.config = config;
    }

    public static class Builder {
        private final Object config;

        private Builder(Object config) {
            this.config = config;
        }

        public static Builder from(Object config) {
            return new Builder(config);
        }

        public RequestOptionsConfig build() {
            return new RequestOptionsConfig(config);
        }
    }
}
