/*
 * Sends app log lines to a remote server once a verify handshake succeeds. openRemoteLog sends a
 * random client ID to the server's verify endpoint. It checks the RSA-encrypted reply against a
 * SHA-256 digest of the current GMT minute, client ID and app ID, and on a match stores a write
 * URL in memory and in SharedPreferences. writeRemoteLog queues JSON entries in a static list and
 * starts a Timer; each tick posts the whole queue as a JSON array and drops the address after a
 * non-200 reply. lock serialises appending to the list and draining it.
 */
package com.taobao.weaver.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class WMRemoteLog {

    static {
        Dog.watch(289, "com.taobao.android:weaver");
    }

    /**
     * Set by openRemoteLog. Until then getSharedPreferences returns null, so the address lives
     * only in memory.
     */
    private static Application context = null;
    /**
     * In-memory write URL; getRemoteServerAddress checks it before preferences.
     */
    private static String remoteServerAddress = null;
    /**
     * Pending entries. The list is created by the first writeRemoteLog and emptied by each upload
     * that reaches the write step.
     */
    private static ArrayList<JSONObject> remoteLogCache = null;
    /**
     * Created once by the first writeRemoteLog and never replaced, so all uploads run on this one
     * Timer thread.
     */
    private static Timer timer = null;

    private static String publicKeyString_pub =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArlNJx85tVyR+jWmjFhwT" +
                    "7CAc2o0Fu8NGEhX/yHyJcJSrRgCdXiheAwaE6Nhex8y8uw4U1gIplq8tKqowMFcF" +
                    "7v67AXA4oS68yI6ci7wCSOSI58OsvW1ACD10mG7gmO/8/zphiSDYLZbQLzH29YSu" +
                    "tnc5nAabSGZcZ4PG2JwcqefwWK9ei6RJKa10XcZ5e4qU0fQqBlOFSdy4MaBoDBJi" +
                    "Gbvrk" +
                    "VfPuic2ApmbwP0vVLcml0WmP+vECpA18xoUAFpvjGgTUdZ9swTjzoQuO4adeWiZNO" +
                    "3lpG5/pZmVuUlufPb9rA8EZW/Tp9/10DCVu0wcga6IROtAiD8O/5xRBOXKDQIDAQAB";

    /**
     * Base64 text of an X.509 certificate. generatePublicKey parses it, and its public key
     * decrypts the verify reply.
     */
    private static String publicKeyString_cer = "MIIDBjCCAe4CCQC9oohSmwbeRzANBgkqhkiG9w0B" +
            "AQUFADBFMQswCQYDVQQGEwJBVTETMBEGA1UECBMKU29tZS1TdGF0ZTEhMB8G" +
            "A1UEChMYSW50ZXJuZXQgV2lkZ2l0cyBQdHkgTHRkMB4XDTE3MDcxMTA4MzM0" +
            "NVoXDTI3MDcwOTA4MzM0NVowRTELMAkGA1UEBhMCQVUxEzARBgNVBAgTClNv" +
            "bWUtU3RhdGUxITAfBgNVBAoTGEludGVybmV0IFdpZGdpdHMgUHR5IEx0ZDCC" +
            "ASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK5TScfObVckfo1poxYc" +
            "E+wgHNqNBbvDRhIV/8h8iXCUq0YAnV4oXgMGhOjYXsfMvLsOFNYCKZavLSqq" +
            "MDBXBe7+uwFwOKEuvMiOnIu8AkjkiOfDrL1tQAg9dJhu4Jjv/P86YYkg2C2W" +
            "0C8x9vWErrZ3OZwGm0hmXGeDxticHKnn8FivXoukSSmtdF3GeXuKlNH0KgZT" +
            "hUncuDGgaAwSYhm765FXz7onNgKZm8D9L1S3JpdFpj/rxAqQNfMaFABab4xo" +
            "E1HWfbME486ELjuGnXlomTTt5aRuf6WZlblJbnz2/awPBGVv06ff9dAwlbtM" +
            "HIGuiETrQIg/Dv+cUQTlyg0CAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAfHHW" +
            "TBWxiH2pQz2qZLBThlXAjhoaCGbFVcmiEEmAG52GMgh5TZ23ZOD1Chi0+6mX" +
            "q/eKzJYLAEtZT2CsVRrBVPdqzbPU0phh8dz5RDHEywkfcLIZ8H1v6Kp3nA48" +
            "URFCtL1PgUaihpoFmoo0phjTpMQH+eYycAwyhRGGFY0XNbfEJO62I93BaybD" +
            "pSGM9hHWBVTlad/0gG55UkVIeFzCIIWsDm1qiVG9+KeSU418/JHprSJYeKvk" +
            "ghgk/Oz/mznWQvIWsncRY1D0MneusIrKHVIj17/hPqCXncaUkXkBJsQjYSy9" +
            "Qk3zdeHx1u9EAmsAQzR+EO/oK70sgvBkuFITUA==";

    /**
     * Serves both as the SharedPreferences file name and as the key inside that file.
     */
    private static String SP_key_remoteServerAddress = "remoteServerAddress";

    private static Object lock = new Object();

    public static SharedPreferences getSharedPreferences() {
        if (context != null) {
            return context.getSharedPreferences(SP_key_remoteServerAddress, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Updates memory first, then mirrors the change into preferences. null removes the stored key,
     * and any other value is written with commit, which blocks until saved. Without a context only
     * memory changes.
     */
    public static void setRemoteServerAddress(String address) {
        remoteServerAddress = address;

        if (address == null) {
            if (getSharedPreferences() != null) {
                getSharedPreferences().edit().remove(SP_key_remoteServerAddress).commit();
            }
        } else {
            if (getSharedPreferences() != null) {
                getSharedPreferences().edit().putString(SP_key_remoteServerAddress, address).commit();
            }
        }
    }

    /**
     * Memory wins. Otherwise it returns the stored value, or an empty string when preferences
     * exist but hold no key. It returns null only when no context has been set.
     */
    public static String getRemoteServerAddress() {
        if (remoteServerAddress != null) {
            return remoteServerAddress;
        } else {
            if (getSharedPreferences() != null) {
                return getSharedPreferences().getString(SP_key_remoteServerAddress, "");
            }
        }
        return null;
    }

    /**
     * Blocking network call on the calling thread. It queries the verify endpoint with a fresh
     * client ID and stores the write address when a 200 reply passes verifySignature. The handler
     * reports success when failReason stays empty. Any exception, including a missing "server" or
     * "id" key, reports failure to the handler.
     */
    public static void openRemoteLog(String jsonStr, Application mContext, String appVersion, CompletionHandler completionHandler) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Stored before the parameters are read, so setRemoteServerAddress below can persist
            // the address.
            context = mContext;

            String serverAddress = json.getString("server");
            String appID = json.getString("id");
            if (serverAddress == null || appID == null) {
                if (completionHandler != null) {
                    completionHandler.result(false, "Invalid parameter");
                }
            }
            // Each char is nextInt(95)+32, so codes run from 32 to 126: 0 gives a space and 94
            // gives '~'. Characters such as a space or '&' can appear, which is why the ID is
            // URL-encoded below.
            char[] cId = new char[32];
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 32; i++) {
                cId[i] = (char) (random.nextInt(95) + 32);
            }
            String clientID = String.valueOf(cId);

            String appName = context.getPackageName();
            // appVersion is appended as given, while clientId and appName go through URLEncoder.
            String urlString = serverAddress + "/remoteLog/verify?v=1.0&id=" + appID
                + "&clientId=" + URLEncoder.encode(clientID, "UTF-8") + "&os=Android&appName=" +
                URLEncoder.encode(appName, "UTF-8") + "&appVersion=" + appVersion;

            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            // The whole reply body is buffered in memory, because verifySignature needs the raw
            // bytes.
            bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = bufferedInputStream.read(buf)) > 0) {
                byteArrayOutputStream.write(buf, 0, bytesRead);
            }

            urlConnection.disconnect();
            bufferedInputStream.close();

            String failReason = "";

            // Only a 200 reply can set a write address. Any code other than 200 and 400 sets a
            // network-error reason, and a failed signature asks the caller to retry.
            switch (responseCode) {
                case 400: {
                    break;
                }
                case 200: {
                    if (verifySignature(byteArrayOutputStream.toByteArray(), clientID, appID)) {
                        // With server S and id 7 this stores S/remoteLog/write?id=7, which is the
                        // URL uploadRemoteLog posts to.
                        setRemoteServerAddress(serverAddress + "/remoteLog/write?id=" + appID);
                    } else {
                        failReason = "Server connect failed, try again";
                    }
                    break;
                }
                default: {
                    failReason = "Server connect failed: network error";
                    break;
                }
            }

            if (completionHandler != null) {
                completionHandler.result(failReason.length() == 0, failReason);
            }
        } catch (Exception e) {
            if (completionHandler != null) {
                completionHandler.result(false, "Server connect failed: network error");
            }
            return;
        } finally {
            // Runs on every path. On success the stream and connection were already closed above,
            // and close errors are ignored.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Drops the entry if any argument is null. Each entry records level, module, the current time
     * in milliseconds and the log text.
     */
    public static void writeRemoteLog(String module, String log, String level) {
        if (log == null || module == null || level == null) {
            return;
        }
        try {
            JSONObject jsonObject;
            synchronized (lock) {
                if (remoteLogCache == null) {
                    remoteLogCache = new ArrayList<JSONObject>();
                }
                jsonObject = new JSONObject();
                final JSONObject json = jsonObject.put("level", level)
                        .put("module", module)
                        .put("time", System.currentTimeMillis())
                        .put("log", log);
                remoteLogCache.add(json);

                // The first call starts a Timer that uploads at once and then every 1000 ms; later
                // calls only append to the cache.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            uploadRemoteLog();
                        }
                    }, 0, 1 * 1000);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Runs on the Timer thread. When there is no address or the cache is empty it returns at once,
     * leaving entries queued for the next tick.
     */
    private static void uploadRemoteLog() {
        HttpURLConnection urlConnection = null;
        try {
            String serverAddress = getRemoteServerAddress();
            if (serverAddress == null || remoteLogCache.size() == 0) {
                return;
            }

            URL url = new URL(serverAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            BufferedWriter bufferedWriter;
            // Writes all cached entries as one JSON array, with a comma only between items: two
            // entries give [{...},{...}]. The list is cleared while lock is still held, before the
            // response code is read, so entries that fail to upload are not sent again.
            synchronized (lock) {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                bufferedWriter.write("[");
                for (int i = 0; i < remoteLogCache.size(); i++) {
                    bufferedWriter.write(remoteLogCache.get(i).toString());
                    if (i != remoteLogCache.size() - 1) {
                        bufferedWriter.write(",");
                    }
                }
                bufferedWriter.write("]");
                remoteLogCache.clear();
            }

            bufferedWriter.flush();
            bufferedWriter.close();

            int responseCode = urlConnection.getResponseCode();
            // A non-200 reply forgets the write address in memory and in preferences, so later
            // ticks post nothing until openRemoteLog stores a new one.
            if (responseCode != 200) {
                // Server error
                setRemoteServerAddress(null);
            }
        } catch (Exception e) {
            return;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Recomputes the expected value: SHA-256 of the current GMT time to the minute, a space,
     * clientId, '-' and appId. The reply is decrypted with the certificate's public key, its first
     * 19 bytes are dropped, and the rest must equal that digest byte for byte. The digest changes
     * every minute, and a decrypted block shorter than 19 bytes throws, which openRemoteLog
     * reports as a network error.
     */
    private static boolean verifySignature(byte[] data, String clientId, String appId) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        byte[] source = SHA(dateFormat.format(new Date()) + " " + clientId + "-" + appId);
        byte[] dec = decrypt(data, generatePublicKey(publicKeyString_cer));
        byte[] target = Arrays.copyOfRange(dec, 19, dec.length);
        return Arrays.equals(target, source);
    }

    /**
     * Returns null for null or empty input; here the input always holds the date, so a digest
     * comes back. getBytes uses the platform default charset.
     */
    private static byte[] SHA(String data) throws NoSuchAlgorithmException {
        if (data != null && data.length() > 0) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes());
            byte b[] = md.digest();
            return b;
        }
        return null;
    }

    /**
     * Decodes the Base64 text, parses it as an X.509 certificate and returns its public key.
     * Malformed input throws from Base64 or CertificateFactory.
     */
    public static PublicKey generatePublicKey(String publicKeyString) throws CertificateException {
        byte[] decode = Base64.decode(publicKeyString,
                Base64.DEFAULT);
        CertificateFactory factory = CertificateFactory.getInstance("X509");
        X509Certificate cerObj= (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(decode));
        return cerObj.getPublicKey();
    }

    /**
     * RSA with PKCS#1 padding in decrypt mode under a public key, which recovers data produced
     * with the matching private key. Data that does not match throws BadPaddingException.
     */
    private static byte[] decrypt(byte[] data, Key publicKey) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * Invoked on the thread that ran openRemoteLog.
     */
    public interface CompletionHandler {
        void result(boolean success, String failReason);
    }
}
