/*
 * Builds a TLS SSLSocketFactory whose single trust manager forwards client checks, server checks
 * and the accepted-issuer list to the platform's default X509TrustManager. Certificates are
 * therefore judged as the system would judge them. The delegate is found when the manager is
 * constructed, and getSocketFactory returns null if that lookup or the context setup fails.
 */
package anetwork.channel.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;

public class SSLTrustAllSocketFactory {
    private static final String TAG = "SSLTrustAllSocketFactory";

    public static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory res = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManager[] tm = {new SSLTrustAllManager()};
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sc.init(null, tm, null);
            res = sc.getSocketFactory();
        } catch (Throwable e) {
            TBSdkLog.w(TAG, e.getMessage());
            e.printStackTrace();
        }
        return res;
    }

    private static class SSLTrustAllManager implements X509TrustManager {

        private final X509TrustManager defaultManager;

        SSLTrustAllManager() throws GeneralSecurityException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            tmf.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager t : tmf.getTrustManagers()) {
                if (t instanceof X509TrustManager) {
                    found = (X509TrustManager) t;
                    break;
                }
            }
            if (found == null) {
                // Throwing here makes getSocketFactory log the failure and return null.
                throw new KeyStoreException("No X509TrustManager available");
            }
            defaultManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            defaultManager.checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            // A rejected chain makes the default manager throw CertificateException, which
            // propagates to the TLS handshake.
            defaultManager.checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultManager.getAcceptedIssuers();
        }
    }
}
