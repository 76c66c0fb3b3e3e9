package net.velsaza;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PinnedHostnameVerifier implements HostnameVerifier {
    public final String host;

    public PinnedHostnameVerifier(String str) {
        this.host = str;
    }

    // Verifies the configured host rather than the host name passed in
    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        // The host argument is ignored; the session is checked against the host given at
        // construction.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, sSLSession);
    }
}
