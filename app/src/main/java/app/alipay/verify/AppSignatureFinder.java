/*
 * Picks the first listed app that is installed, has signatures, has an RSA certificate modulus
 * equal to the expected hex string and has a version code at least the expected minimum, and
 * returns that app's SignatureMismatchChecker or null. parseQueryParams separately splits a URL's
 * query string into a map of decoded values.
 */
package app.alipay.verify;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public final class AppSignatureFinder {
    /**
     * The list is cast to PaymentAppInfo elements, so any other element type throws
     * ClassCastException. Lookup failures, such as a package that is not installed, are swallowed
     * and leave packageInfo null. That marks the entry unusable, and the loop moves on to the next
     * one.
     */
    public static SignatureMismatchChecker findInstalledApp(Activity activity, List list) {
        if (list == null) {
            return null;
        }
        for (PaymentAppInfo appInfo : (List<PaymentAppInfo>) list) {
            if (appInfo != null) {
                String str = appInfo.packageName;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = activity.getPackageManager().getPackageInfo(str, 192);
                } catch (Throwable unused) {
                }
                boolean usable = true;
                boolean hasSignatures = packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0;
                if (!hasSignatures || packageInfo == null) {
                    usable = false;
                }
                // A checker is built only for a package with at least one signature, because
                // isSignatureMismatched reports no mismatch when the signature array is empty.
                SignatureMismatchChecker signatureMismatchChecker = !usable ? null : new SignatureMismatchChecker(packageInfo, appInfo.versionCode, appInfo.signatureHash);
                if (signatureMismatchChecker != null && !signatureMismatchChecker.isSignatureMismatched() && !signatureMismatchChecker.isVersionTooOld()) {
                    return signatureMismatchChecker;
                }
            }
        }
        return null;
    }

    /**
     * Only the text after the first '?' is read, split on '&'. A pair is kept only if it has an
     * '=' after its first character and a non-empty value, so "a=1&=2&b=" yields {a=1}. A value
     * that fails URL decoding is stored as an empty string, and a later duplicate key overwrites
     * an earlier one.
     */
    public static HashMap parseQueryParams(String str) {
        HashMap hashMap = new HashMap(4);
        int indexOf = str.indexOf('?');
        if (indexOf != -1 && indexOf < str.length() - 1) {
            for (String pair : str.substring(indexOf + 1).split("&")) {
                int separatorIndex = pair.indexOf('=', 1);
                if (separatorIndex != -1 && separatorIndex < pair.length() - 1) {
                    String substring = pair.substring(0, separatorIndex);
                    String value = "";
                    try {
                        value = URLDecoder.decode(pair.substring(separatorIndex + 1), "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException unused) {
                    }
                    hashMap.put(substring, value);
                }
            }
        }
        return hashMap;
    }
}
