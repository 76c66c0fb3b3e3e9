/*
 * Validates certificate bytes pushed from the network layer, stores accepted bytes in a file under
 * the app's files directory, and reads them back to get the certificate for DOMAIN. validate
 * parses the bytes into an X.509 list and picks the entry whose subject CN equals DOMAIN. It then
 * checks that entry's validity dates and validates the whole list as a PKIX path against the
 * platform's default trusted issuers. putCertificateions and getCertification share the class
 * lock, so within the process a write and a read of the file do not overlap.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;

/**
 * 证书保存、读取和校验方案
 */
public class CertificationValiditor {
    private final static String TAG = "ANet.CertificationValiditor";

    /**
     * Both validate and getCertification select by this value, so a stored certificate is only
     * found on read-back if its CN matches it exactly.
     */
    private static String DOMAIN = "m.shop.example";//校验域名

    /**
     * Checks run in a fixed order: parse, pick the certificate whose common name is DOMAIN,
     * check its dates, then validate the whole list as one path. The first failure returns false;
     * null or unparseable bytes fail at the parse step.
     */
    public static Boolean validate(byte[] certs) {
        //Step:0 获取证书信息
        List<X509Certificate> certificates = getCertifications(certs);
        // A null list comes from null bytes, a parse error, or a parser result that is not a List.
        if (certificates == null) {
            reportErrorMsg("Certificate failed:byteToCert Failed");
            return false;
        }

        //step1:根据Domain选择具体的certificate
        X509Certificate certificate = getCertificationByDomain(certificates, DOMAIN);
        if (certificate == null) {
            reportErrorMsg("Certificate failed:Domain Failed");
            return false;
        } else {
            // Passing steps go through the same reporting path, so statistics and the error log
            // record successes as well as failures.
            reportErrorMsg("Certificate :Domain passed");
        }

        //step2:验证Date
        boolean dateValidate = validateCertificateDate(certificate);
        if (!dateValidate) {
            reportErrorMsg("Certificate failed:Date Failed");
            return false;
        } else {
            reportErrorMsg("Certificate :Date passed");
        }

        //step3:验证CertPath
        boolean certPath = validateChain(certificates);
        if (!certPath) {
            reportErrorMsg("Certificate failed:Cert Path Failed");
            return false;
        }

        return true;
    }

    /**
     * Logs the message at error level and commits it as a network exception with resultCode -261
     * and exceptionType "rt". A null args map skips the commit. Any Throwable is swallowed, so
     * reporting cannot abort a validation.
     */
    private static void reportErrorMsg(String error) {
        try {
            TBSdkLog.e(TAG, error);
            Map<String, String> args = StatisticsUtil.getArgsMap(error, null);
            if (args != null) {
                args.put("resultCode", String.valueOf(-261));
                args.put("exceptionType", "rt");
                Statistics.commitNetworkException(args);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * 证书写到文件
     *
     * @param certs 证书byte[]
     */
    public synchronized static boolean putCertificateions(byte[] certs, int secquece) {
        // No checks happen here; SslCallbackImpl.putCertificate runs validate before calling this.
        File file = getCertsFile();
        boolean ret = FileUtil.byteToFile(certs, file);
        TBSdkLog.i(TAG, "写入证书:" + ret);
        return ret;
    }

    /**
     * 提取
     */
    public synchronized static X509Certificate getCertification() {
        TBSdkLog.i(TAG, "[getCertifications]");

        X509Certificate certificate = null;
        File file = getCertsFile();
        // Read-back only parses and matches the CN; dates and chain are not checked again, so a
        // stored certificate that has since expired is still returned.
        byte[] certs = FileUtil.filetoByte(file);
        if (certs != null) {
            List<X509Certificate> certificates = getCertifications(certs);
            certificate = getCertificationByDomain(certificates, DOMAIN);
        } else {
            TBSdkLog.w(TAG, "getCertification error certs:" + certs);
        }
        return certificate;
    }

    /**
     * Builds <filesDir>/CA.cert from NetworkSdkSetting.context. With no context it logs and
     * returns null, so both reading and writing depend on that context being set first.
     */
    private static File getCertsFile() {
        File file = null;
        Context context = NetworkSdkSetting.context;
        if (context != null) {
            String path = context.getFilesDir().getAbsolutePath();
            String certPath = path + "/CA.cert";
            file = new File(certPath);
        } else {
            TBSdkLog.i(TAG, "context :" + context);
        }
        return file;
    }

    /**
     * The subject's common name must equal the domain. The first certificate that matches wins,
     * and a null list gives null.
     */
    private static X509Certificate getCertificationByDomain(List<X509Certificate> list, String domain) {
        X509Certificate cert = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                X509Certificate certificate = list.get(i);
                if (certificate != null) {
                    if (certificate.getSubjectDN() != null) {
                        String sdn = certificate.getSubjectX500Principal().getName();
                        // getName() returns the RFC 2253 form, where attributes are
                        // comma-separated and a literal comma is escaped as "\,". The lookbehind
                        // splits only on unescaped commas, and an exact "CN=" + domain element is
                        // required. For example, "CN=a.b,O=X" matches domain "a.b" but
                        // "CN=x.a.b,O=X" does not.
                        if (sdn != null && Arrays.asList(sdn.split("(?<!\\\\),")).contains("CN=" + domain)) {
                            cert = certificate;
                            break;
                        }
                    }
                }
            }
        }
        return cert;
    }

    /**
     * 验证证书信息
     */
    private static boolean validateCertificateDate(X509Certificate certificates) {
        // A null certificate counts as invalid; otherwise checkValidity compares the current
        // device time with the certificate's notBefore and notAfter.
        boolean isCheck = false;
        if (certificates != null) {
            try {
                certificates.checkValidity(new Date());
                isCheck = true;
            } catch (CertificateExpiredException e) {
                isCheck = false;
                TBSdkLog.w(TAG, "CertificateExpiredException", e);
            } catch (CertificateNotYetValidException e) {
                isCheck = false;
                TBSdkLog.w(TAG, "CertificateNotYetValidException", e);
            }
        }

        return isCheck;
    }

    /**
     * generateCertificates reads every certificate in the stream. Only a List result is accepted,
     * because callers need index access and path order. A parse error prints the stack trace and
     * gives null.
     */
    private static List<X509Certificate> getCertifications(byte[] certs) {
        ByteArrayInputStream bis = null;
        try {
            if (certs == null) {
                return null;
            }
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            bis = new ByteArrayInputStream(certs);
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(bis);

            if (certificates == null) {
                return null;
            }

            List<X509Certificate> tCertificates = null;

            if (certificates instanceof List) {
                // The cast is unchecked; the X.509 factory produces X509Certificate elements.
                tCertificates = (List<X509Certificate>) certificates;
            }

            return tCertificates;

        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return null;
    }


    /**
     * A certificate counts as self-signed when its own public key verifies its signature.
     */
    private static boolean isSelfSigned(X509Certificate cert) throws CertificateException,
            NoSuchAlgorithmException, NoSuchProviderException {

        return isSignedByCertification(cert, cert);
    }

    /**
     * Verifies cert's signature with caCert's public key. A bad signature or unusable key gives
     * false, while other certificate or provider errors propagate to the caller.
     */
    private static boolean isSignedByCertification(X509Certificate cert, X509Certificate caCert)
            throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException {

        boolean z = false;
        try {
            PublicKey key = caCert.getPublicKey();
            cert.verify(key);

            z = true;
        } catch (SignatureException | InvalidKeyException e) {
        }

        return z;
    }

    /**
     * Initialising the default TrustManagerFactory with a null KeyStore loads the system trust
     * store; the accepted issuers of its first X509TrustManager are returned, and any exception is
     * logged and gives null.
     */
    private static X509Certificate[] getAcceptedIssuersCerts() {
        X509TrustManager m_defaultMgr = null;
        try {
            X509Certificate[] certificates = null;

            if (m_defaultMgr == null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                tmf.init((KeyStore) (null));

                TrustManager[] tms = tmf.getTrustManagers();

                for (int i = 0; i < tms.length; i++) {
                    if (tms[i] instanceof X509TrustManager) {
                        m_defaultMgr = (X509TrustManager) (tms[i]);
                        break;
                    }
                }
            }

            if (m_defaultMgr != null) {
                certificates = m_defaultMgr.getAcceptedIssuers();
            }

            return certificates;

        } catch (Exception e) {
            TBSdkLog.w(TAG, "", e);
        }

        return null;
    }

    /**
     * 验证证书链
     */
    private static Boolean validateChain(CertPath certPath) {
        Boolean valid = false;

        try {
            X509Certificate[] trustedCerts = getAcceptedIssuersCerts();
            ArrayList<TrustAnchor> turAnchors = new ArrayList<TrustAnchor>();
            if (trustedCerts != null) {
                for (int i = 0; i < trustedCerts.length; i++) {
                    turAnchors.add(new TrustAnchor(trustedCerts[i], null));
                }
            }

            // Each trusted issuer becomes an anchor with no name constraints. If no issuers were
            // found, the set is empty, PKIXParameters throws, and the method returns false.
            PKIXParameters params = new PKIXParameters(new HashSet(turAnchors));
            params.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");

            CertPathValidator certPathValidator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
            // validate throws CertPathValidatorException when the path fails, and the catch turns
            // that into false, so reaching the result means the path chains to one of the anchors.
            PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) certPathValidator.validate(certPath, params);
            if (result != null) {
                valid = true;
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChain exception", e);
        }

        return valid;
    }

    /**
     * 证书链验证
     */
    public static Boolean validateChain(List<X509Certificate> list) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertPath keeps the list order; any exception here, such as a non-X.509
            // element, gives false.
            CertPath certPath = cf.generateCertPath(list);
            return validateChain(certPath);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "Certificateion Validator error", e);
        }

        return false;
    }
}
