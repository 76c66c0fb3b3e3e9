/*
 * Provides one shared SSL callback. A lazily created singleton holder builds the config object.
 * getSslCallback creates the callback from the first non-null Context it receives and returns that
 * same callback to every later caller.
 */
package anetwork.channel.ssl;

import android.content.Context;

public class SslConfig {

    private static ISslCallback sslCallback = null;

    private SslConfig() {}

    private static class SingletonHelper {
        private static SslConfig sslConfig = new SslConfig();
    }

    public static synchronized SslConfig instance() {
        return SingletonHelper.sslConfig;
    }

    public ISslCallback getSslCallback(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (SingletonHelper.sslConfig) {
            if (sslCallback == null) {
                sslCallback = new SslCallbackImpl(context);
            }
        }

        return sslCallback;
    }
}
