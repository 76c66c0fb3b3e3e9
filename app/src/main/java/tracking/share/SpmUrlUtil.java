/*
 * Adds or strips an spm query parameter on URL strings. appendSpm attaches the given value only
 * when both inputs are non-empty and the URL has no spm yet. removeSpm reads the current value
 * through Uri and deletes its literal "?spm=" or "&spm=" text. Either method can be taken over by
 * $surgeonFlag dispatch under keys "1" and "2".
 */
package tracking.share;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SpmUrlUtil {
    private static transient ISurgeon $surgeonFlag = null;

    public static String appendSpm(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{str, str2});
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            if (TextUtils.isEmpty(str2)) {
                return str;
            }
            // Any "spm" substring counts, in the path as well as the query, so "a/spm/b" comes
            // back unchanged.
            if (str.contains("spm")) {
                return str;
            }
            // "a?x=1" with "b" becomes "a?x=1&spm=b"; "a" with "b" falls through to "a?spm=b".
            if (str.contains("?")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                stringBuilder.append("&spm=");
                stringBuilder.append(str2);
                return stringBuilder.toString();
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(str);
            stringBuilder2.append("?spm=");
            stringBuilder2.append(str2);
            return stringBuilder2.toString();
        }
    }

    public static String removeSpm(String str) {
        boolean support = InstrumentAPI.support($surgeonFlag, "2");
        String str2 = "2";
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch(str2, new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            Uri parse = Uri.parse(str);
            // Opaque URIs such as "mailto:x" cannot be queried, since getQueryParameter throws
            // UnsupportedOperationException on them, so they are returned as given.
            if (parse == null || parse.isOpaque()) {
                return str;
            }
            String queryParameter = parse.getQueryParameter("spm");
            if (TextUtils.isEmpty(queryParameter)) {
                return str;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?spm=");
            stringBuilder.append(queryParameter);
            String stringBuilder2 = stringBuilder.toString();
            // Only "?spm=value" or "&spm=value" is removed, and the "?" form is tried first.
            // Removing "?spm=b" from "a?spm=b&x=1" leaves "a?x=1", and every matching occurrence
            // is replaced.
            if (str.contains(stringBuilder2)) {
                return str.replace(stringBuilder2 + "&", "?").replace(stringBuilder2, "");
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("&spm=");
            stringBuilder.append(queryParameter);
            stringBuilder2 = stringBuilder.toString();
            // Covers spm after another parameter: "a?x=1&spm=b" becomes "a?x=1".
            return str.contains(stringBuilder2) ? str.replace(stringBuilder2, "") : str;
        }
    }
}
