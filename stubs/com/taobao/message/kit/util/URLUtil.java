// Stand-in for the message SDK class com.taobao.message.kit.util.URLUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import android.os.Bundle;
import java.util.List;

public class URLUtil {
    public static String bindParam4EncodedStrWith$(Object p0, Bundle p1) { return null; }
    public static Object bindParamWith$(String p0, Object p1) { return null; }
    public static Object bindParamWith$(String p0, Bundle p1) { return null; }
    public static String encode(String p0, String p1) { return null; }
    public static String getScheme(String p0) { return null; }
    public static Object getUrlWithoutParameters(String p0) { return null; }
    public static List<String> getUrlsInTextContent(String p0) { return null; }
    public static boolean isNetUrl(String p0) { return false; }
}
