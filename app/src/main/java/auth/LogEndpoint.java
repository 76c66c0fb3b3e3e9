package auth;

/**
 * The credentials of one log store project (access id and secret) that a log upload client signs
 * its requests with. Each upload channel makes its own, so logs of one project never go out under
 * another project's key.
 */
public final class LogEndpoint {
    public final String accessId;
    public final String accessSecret;

    public LogEndpoint(String accessId, String accessSecret) {
        this.accessId = accessId;
        this.accessSecret = accessSecret;
    }
}
