/*
 * Adapts ISslCallback to the spdy library's SslCertcb callbacks. putCertificate forwards the
 * pushed bytes and sequence number, and getPublicKey copies the callback's SSLPublickey fields
 * into the library's SslPublickey. The byte arrays are shared by reference, not copied. Without a
 * callback, putCertificate reports NOT_USEABLE and getPublicKey returns null.
 */
package anetwork.channel.ssl;

import anetwork.channel.ssl.constant.CheckCert;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SslCertcb;
import org.android.spdy.SslPermData;
import org.android.spdy.SslPublickey;

/**
 * spdy SslCertcb接口实现
 */
public class SslCertcbImpl implements SslCertcb {
    private static final String TAG = "ANet.SslCertcbImpl";

    private ISslCallback sslCallback;

    @SuppressWarnings("unused")
    private ICertificationValidate certificationValidate;

    public SslCertcbImpl(ISslCallback sslCallback, ICertificationValidate certificationValidate) {
        this.sslCallback = sslCallback;
        this.certificationValidate = certificationValidate;
    }

    @Override
    public int putCertificate(SpdySession sessions, byte[] cert, int seqnum) {
        if (sslCallback == null) {
            TBSdkLog.d(TAG, "[The ParcelableSslCallback is null.]");
            return CheckCert.NOT_USEABLE.intValue();
        } else {
            return sslCallback.putCertificate(cert, seqnum);
        }
    }

    @Override
    public SslPublickey getPublicKey(SpdySession session) {
        SslPublickey sslKey = null;

        if (sslCallback == null) {
            TBSdkLog.d(TAG, "[The ISslCallback is null.]");
        } else {
            SSLPublickey pubKey = sslCallback.getPublicKey();
            // A null key from the callback also gives null to the library.
            if (pubKey != null) {
                sslKey = new SslPublickey();
                sslKey.module = pubKey.module;
                sslKey.exponent = pubKey.exponent;
                sslKey.seqnum = pubKey.versionSeqNum;
                sslKey.error = pubKey.errorCode;
            } else {
                TBSdkLog.e(TAG, "[The ParcelableSslPublickey is null.]");

            }
        }
        return sslKey;
    }

    @Override
    public void getPerformance(SpdySession session, SslPermData perf) {
    }

    @Override
    public String toString() {
        // Building this string calls getPublicKey, which runs a full key lookup through the
        // callback, so this is not a cheap call.
        return "SslCertcbImpl [sslCallback=" + sslCallback + ", getPublicKey()=" + getPublicKey(null)
                + ", toString()=" + super.toString() + "]";
    }

}
