/*
 * Implements ISslCallback on top of CertificationValiditor and DefaultPublicKey. putCertificate
 * validates pushed certificate bytes, writes them to the certificate file, and records their
 * sequence number in shared preferences. getPublicKey reads that file back, turns the matching
 * certificate's public key into an SSLPublickey, and falls back to the built-in default key. The
 * constructor passes the context to NetworkSdkSetting.init, and the certificate file path is built
 * from NetworkSdkSetting.context.
 */
package anetwork.channel.ssl;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.util.HexUtil;
import anetwork.channel.util.NetworkSharePerferenceMgr;

import java.security.cert.X509Certificate;
import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 证书下发和提取接口
 */
public class SslCallbackImpl implements ISslCallback {

    private static final String TAG = "ANet.SslCallbackImpl";

    private static final String SEQNUM = "seqnum"; //证书版本

    /**
     * Private with no setter, so sslMode() always reports the 0-RTT mode.
     */
    private int sslMode = SslMode.SSL_0_RTT.intValue(); //ssl0

    public SslCallbackImpl(Context context) {
        NetworkSdkSetting.init(context);

    }

    @Override
    public int sslMode() {
        return sslMode;
    }

    @Override
    public int putCertificate(byte[] cert, int seqnum) {
        TBSdkLog.i(TAG, "[putCertificate]证书下发 seqnum:" + seqnum + " cert:" + (cert == null ? "" : new String(cert)));

        // Null or empty bytes are rejected before any parsing.
        if (cert == null || cert.length == 0) {
            return CheckCert.NOT_USEABLE.intValue();
        } else {
            //校验证书
            if (CertificationValiditor.validate(cert)) {//通过
                //写证书到文件
                TBSdkLog.i(TAG, "证书链检验成功，写入seqnum,cert");
                // The sequence number is saved only when the file write succeeds, but USEABLE is
                // returned after a successful validation either way.
                if (CertificationValiditor.putCertificateions(cert, seqnum)) {
                    NetworkSharePerferenceMgr.put(SEQNUM, seqnum);
                }

                return CheckCert.USEABLE.intValue();
            } else {
                TBSdkLog.i(TAG, "证书链检验失败");
                return CheckCert.NOT_USEABLE.intValue();
            }
        }
    }

    @Override
    public SSLPublickey getPublicKey() {
        SSLPublickey pubkey = null;

        //step1:从文件获取证书
        X509Certificate certificate = CertificationValiditor.getCertification();

        //step2:根据证书获取公钥
        pubkey = certToPublicKey(certificate);

        // Falls back when there is no stored file, no certificate matching DOMAIN, or a public key
        // whose text cannot be parsed.
        if (pubkey == null) {
            TBSdkLog.i(TAG, "certToPublicKey pubkey:" + pubkey + " try to getDefault pubKey");
            pubkey = DefaultPublicKey.instance().getPubkey();
        }

        TBSdkLog.i(TAG, "[getPublicKey]证书提取 pubkey:" + pubkey);

        return pubkey;
    }

    /**
     * Takes modulus and exponent from the text of the key's toString: the part between the first
     * "{" and the first "}" (or the end), split on commas, then on "=". "modulus" and
     * "publicExponent" are read as hex strings. Without a "{", or with either value missing, it
     * returns null; any exception also gives null.
     */
    public SSLPublickey certToPublicKey(X509Certificate certificate) {
        SSLPublickey pubkey = null;

        if (certificate != null) {
            synchronized (this) {
                String pk = certificate.getPublicKey() + "";
                try {
                    String subPK = null;
                    int index = pk.indexOf("{");
                    int lastIndex = pk.indexOf("}");
                    if (lastIndex == -1) {
                        lastIndex = pk.length();
                    }

                    if (index != -1) {
                        subPK = pk.substring(index + 1, lastIndex);
                        String[] modulusAndModulus = subPK.split(",");
                        HashMap<String, String> map = new HashMap<String, String>();

                        String kv[] = null;
                        if (modulusAndModulus != null) {
                            for (int i = 0; i < modulusAndModulus.length; i++) {
                                kv = modulusAndModulus[i].split("=");

                                // Entries that do not split into exactly two parts are skipped.
                                if (kv != null && kv.length == 2) {
                                    map.put(kv[0], kv[1]);
                                } else {
                                    TBSdkLog.i(TAG, "kv:" + kv);
                                }
                            }
                        }

                        String modulus = map.get("modulus");
                        String publicExponet = map.get("publicExponent");

                        int seqnum = 1;
                        try {
                            // A missing or non-integer stored value makes the cast throw, which
                            // leaves seqnum at 1; a stored -1 is also mapped to 1 below.
                            seqnum = (int) NetworkSharePerferenceMgr.get(SEQNUM);
                        } catch (Throwable e) {
                            TBSdkLog.w(TAG, "seqnum:" + NetworkSharePerferenceMgr.get(SEQNUM));
                        }

                        if (seqnum == -1) {
                            seqnum = 1;
                        }

                        TBSdkLog.i(TAG, "modulus:" + modulus + " publicExponet:" + publicExponet + " seqnum" + seqnum);

                        if (!TextUtils.isEmpty(modulus) && !TextUtils.isEmpty(publicExponet)) {
                            // An odd-length exponent gets a leading zero so its hex digits pair
                            // into whole bytes, e.g. "101" becomes "0101".
                            if ((publicExponet.length() >= 0) && (publicExponet.length() % 2 == 1)) {
                                publicExponet = "0" + publicExponet;
                            }
                            pubkey = new SSLPublickey(HexUtil.hexStringToBytes(modulus),
                                    HexUtil.hexStringToBytes(publicExponet), seqnum, 0);
                        }
                    } else {
                        TBSdkLog.i(TAG, "pk content error:" + pk);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            TBSdkLog.i(TAG, "certificate=" + certificate);
        }

        return pubkey;
    }

}
