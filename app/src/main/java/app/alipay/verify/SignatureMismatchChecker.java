/*
 * Pairs an installed package's info with an expected RSA modulus and a minimum version code. It
 * answers whether any signing certificate differs and whether the installed version is below the
 * minimum. AppSignatureFinder accepts the package only when both answers are false.
 */
package app.alipay.verify;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public final class SignatureMismatchChecker {
    public final String expectedModulus;
    public final PackageInfo packageInfo;
    public final int minVersionCode;

    public SignatureMismatchChecker(PackageInfo packageInfo, int minVersionCode, String expectedModulus) {
        this.packageInfo = packageInfo;
        this.minVersionCode = minVersionCode;
        this.expectedModulus = expectedModulus;
    }

    /**
     * Each signature is parsed as an X.509 certificate, and its RSA modulus is rendered as
     * lowercase hex with no leading zeros. The first certificate that fails to parse, is not RSA
     * or has a different modulus makes the result true, so every certificate must match. An empty
     * signature array yields false.
     */
    public final boolean isSignatureMismatched() {
        Signature[] signatures = this.packageInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        for (Signature signature : signatures) {
            byte[] encoded = signature.toByteArray();
            String str = null;
            try {
                CertificateFactory instance = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encoded);
                PublicKey publicKey = ((X509Certificate) instance
                        .generateCertificate(byteArrayInputStream)).getPublicKey();
                if (publicKey instanceof RSAPublicKey) {
                    BigInteger modulus = ((RSAPublicKey) publicKey).getModulus();
                    if (modulus != null) {
                        str = modulus.toString(16);
                    }
                }
            } catch (Exception unused) {
            }
            // str stays null when parsing fails or the key is not RSA, and that counts as a
            // mismatch.
            if (str == null || !TextUtils.equals(str, this.expectedModulus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A version equal to the minimum passes: with a minimum of 73, version 73 is accepted and 72
     * is too old.
     */
    public final boolean isVersionTooOld() {
        return this.packageInfo.versionCode < minVersionCode;
    }
}
