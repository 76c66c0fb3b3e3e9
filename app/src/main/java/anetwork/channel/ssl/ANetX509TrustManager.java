/*
 * Checks server certificate chains with the platform's default X509 trust manager, but judges
 * validity dates against the device clock shifted by XState's time offset. checkServerTrusted
 * first checks each certificate's dates at that corrected time and then delegates. If the delegate
 * rejects the chain with an expiry or not-yet-valid cause, isChainValidAt reruns PKIX validation
 * at the corrected time against the platform's accepted issuers. Client certificates are not
 * checked.
 */
package anetwork.channel.ssl;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * Our SecureTrustManager
 *
 */
public class ANetX509TrustManager implements X509TrustManager {

    private static final String TAG = "ANetX509TrustManager";

    /**
     * The first X509TrustManager produced by the default factory initialised with a null KeyStore,
     * which selects the platform's system trust store. It stays null if the factory returns none.
     */
    X509TrustManager myX509TrustManager;

    public ANetX509TrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        tmf.init((KeyStore) null);

        TrustManager[] tms = tmf.getTrustManagers();

        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                myX509TrustManager = (X509TrustManager) tms[i];
                break;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType)
            throws CertificateException {
        // ignore
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType)
            throws CertificateException {
        // check validity against the time corrected by the server time offset
        Calendar calendar = Calendar.getInstance();
        // The offset is read as whole seconds. Blank or unparsable text leaves it at 0, and
        // "-3600" moves the check time one hour back.
        String t_offset = XState.getTimeOffset();
        long time_offset = 0;
        if (StringUtils.isNotBlank(t_offset)) {
            try {
                time_offset = Long.parseLong(t_offset);
            } catch (NumberFormatException e) {
                TBSdkLog.e(TAG, "[" + "getTimeOffset" + "] parse t_offset failed");
                time_offset = 0;
            }
        }
        calendar.add(Calendar.SECOND, (int) time_offset);
        Date date = calendar.getTime();
        for (int i = 0; i < certs.length; i++) {
            // Any certificate outside its validity window at the corrected time throws here,
            // before the delegate is consulted.
            certs[i].checkValidity(date);
        }
        try {
            myX509TrustManager.checkServerTrusted(certs, authType);
        } catch (CertificateException e) {
            TBSdkLog.w(TAG, "CertificateException", e);
            CertificateException ce = e;
            Throwable currChareThrowable = e;
            // for chains rejected for their validity period, validate the whole chain again at the corrected time
            while (currChareThrowable.getCause() != null) {
                currChareThrowable = currChareThrowable.getCause();
                if (currChareThrowable instanceof CertificateExpiredException || currChareThrowable instanceof CertificateNotYetValidException) {
                    if (isChainValidAt(certs, date)) {
                        return;
                    }
                    break;
                }
            }
            throw ce;
        }
    }

    /**
     * Trailing certificates already among the accepted issuers are dropped, while at least one
     * certificate always remains; e.g. [leaf, intermediate, root] with a trusted root becomes
     * [leaf, intermediate]. Validation runs at the given date with revocation checking off, and
     * any exception yields false.
     */
    private boolean isChainValidAt(X509Certificate[] certs, Date date) {
        try {
            HashSet<X509Certificate> trusted = new HashSet<X509Certificate>();
            HashSet<TrustAnchor> anchors = new HashSet<TrustAnchor>();
            X509Certificate[] trustedCerts = this.getAcceptedIssuers();
            if (trustedCerts != null) {
                for (int i = 0; i < trustedCerts.length; i++) {
                    trusted.add(trustedCerts[i]);
                    anchors.add(new TrustAnchor(trustedCerts[i], null));
                }
            }
            List<X509Certificate> pathCerts = new ArrayList<X509Certificate>(Arrays.asList(certs));
            while (pathCerts.size() > 1 && trusted.contains(pathCerts.get(pathCerts.size() - 1))) {
                pathCerts.remove(pathCerts.size() - 1);
            }
            PKIXParameters params = new PKIXParameters(anchors);
            params.setRevocationEnabled(false);
            params.setDate(date);
            CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(pathCerts);
            CertPathValidator.getInstance(CertPathValidator.getDefaultType()).validate(certPath, params);
            return true;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "chain validation at corrected time failed", e);
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return myX509TrustManager.getAcceptedIssuers();
    }

    /**
     * Runs PKIX validation of the list against the accepted issuers at the current time, with
     * revocation checking disabled. It returns true when the validator returns a result and false
     * on any exception. It also sets the process-wide ocsp.enable security property.
     */
    private Boolean validateChain(List<X509Certificate> certs) {
        Boolean valid = false;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            CertPath certPath = cf.generateCertPath(certs);

            X509Certificate[] trustedCerts = this.getAcceptedIssuers();

            ArrayList<TrustAnchor> turAnchors = new ArrayList<TrustAnchor>();
            if (trustedCerts != null) {
                for (int i = 0; i < trustedCerts.length; i++) {
                    turAnchors.add(new TrustAnchor(trustedCerts[i], null));
                }
            }

            PKIXParameters params = new PKIXParameters(new HashSet(turAnchors));
            params.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");

            CertPathValidator certPathValidator = CertPathValidator.getInstance(CertPathValidator
                    .getDefaultType());

            PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) certPathValidator
                    .validate(certPath, params);

            if (result != null) {
                valid = true;
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChain exception", e);
        }

        return valid;
    }
}
