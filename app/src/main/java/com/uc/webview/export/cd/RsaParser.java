/*
 * Pass-through stage that decrypts Base64 text with an RSA public key and hands the plaintext to
 * the next stage, a JsonParser in the chains the factory builds. The key is fetched from the
 * provider when parse runs, not at construction, so a key set on CDController after the chain is
 * built still applies.
 */
package com.uc.webview.export.cd;

import android.util.Base64;
import android.util.Log;

import com.pnf.dex2jar3;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaParser extends CDParser {

    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = RsaParser.class.getSimpleName();
    private PublicKeyProvider keyProvider;

    public RsaParser(PublicKeyProvider provider) {
        this.keyProvider = provider;
    }

    public RsaParser(String string, PublicKeyProvider provider) {
        super(string);
        this.keyProvider = provider;
    }

    @Override
    public final void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "data: " + this.data + " parser: " + this.next + " mRSAReceiver: " + keyProvider);
        }
        // A missing next stage, data, provider or key makes parse a no-op, leaving the chain
        // empty.
        if (next != null && data != null && keyProvider != null && keyProvider.getPublic() != null) {
            // decrypt data with rsa public key
            try {
                byte[] baseDecodeBytes = Base64.decode(data, Base64.DEFAULT);
                // The provider's string must be Base64 of an X.509 SubjectPublicKeyInfo encoding,
                // as X509EncodedKeySpec expects.
                byte[] publicBase64Bytes = Base64.decode(keyProvider.getPublic(), Base64.DEFAULT);
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicBase64Bytes);
                KeyFactory factory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = factory.generatePublic(publicKeySpec);
                byte[] json_content = RsaUtils.decrypt(baseDecodeBytes, publicKey);
                String rsa_json_content = new String(json_content);
                if (CDController.enablePrintLog()) {
                    Log.v(logTag, "Encrypt JSON data:\n" + rsa_json_content);
                }
                next.setData(rsa_json_content);
                next.parse();
            } catch (Exception e) {
                if (CDController.enablePrintLog()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplies the Base64 public key text on each parse; returning null turns decryption into a
     * no-op.
     */
    public interface PublicKeyProvider {

        String getPublic();
    }
}
