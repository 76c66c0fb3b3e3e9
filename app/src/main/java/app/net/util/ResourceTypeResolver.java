/*
 * Maps an HTTP transaction to an integer resource-type code, taken from the request URL's file
 * extension through a fixed static table. A transaction carrying an "x-pv" header skips extension
 * lookup and always gets code 1.
 */
package app.net.util;

import http.HttpTransaction;
import java.util.HashMap;

public final class ResourceTypeResolver {
    public static final HashMap extensionTypes;

    public static int getResourceType(HttpTransaction httpTransaction) {
        String str;
        int i;
        if (httpTransaction.getHeaders().containsKey("x-pv")) {
            return 1;
        }
        String str2 = httpTransaction.request.url;
        if (str2 != null) {
            try {
                int length = str2.length();
                if (length <= 1) {
                    str = null;
                } else {
                    // The character code 47 is '/'; with no slash, or a trailing one, there is no
                    // file name and so no extension.
                    int lastIndexOf = str2.lastIndexOf(47);
                    if (lastIndexOf == -1 || lastIndexOf == length - 1) {
                        str = null;
                    } else {
                        int lastIndexOf2 = str2.lastIndexOf('.');
                        // A dot must come after the last slash, so "/dir.v2/file" has its dot at 4
                        // and its slash at 7 and yields no extension.
                        if (lastIndexOf2 == -1 || lastIndexOf2 <= lastIndexOf) {
                            str = null;
                        } else {
                            // For "/a/b.css" the slash is at 4 and the dot at 6, giving "css" and
                            // code 5; "/a.js?x=1" gives "js?x=1", which misses the table.
                            str = str2.substring(lastIndexOf2 + 1, length);
                        }
                    }
                }
            } catch (Exception unused) {
                str = null;
            }
        } else {
            str = null;
        }
        // Both a missing extension and an unknown one (matching is case-sensitive, so "CSS"
        // misses) fall back to code 6.
        if (str == null) {
            return 6;
        }
        Integer num = (Integer) extensionTypes.get(str);
        if (num != null) {
            i = num.intValue();
        } else {
            i = 6;
        }
        return i;
    }

    static {
        // Several extensions share a code, for example html and htm both give 4.
        HashMap hashMap = new HashMap();
        extensionTypes = hashMap;
        hashMap.put("tpatch", 3);
        hashMap.put("so", 3);
        hashMap.put("json", 3);
        hashMap.put("html", 4);
        hashMap.put("htm", 4);
        hashMap.put("css", 5);
        hashMap.put("js", 5);
        hashMap.put("webp", 6);
        hashMap.put("png", 6);
        hashMap.put("jpg", 6);
        hashMap.put("do", 6);
        hashMap.put("zip", 9);
        hashMap.put("bin", 9);
        hashMap.put("apk", 9);
    }
}
