// Stand-in for the message SDK class com.taobao.message.chat.util.UriUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.util;

import android.net.Uri;
import android.os.Bundle;
import java.util.Map;

public class UriUtil {
    public static Map<String,Object> collectQueryParameterFromUri(Object p0) { return null; }
    public static Bundle getQueryParameterFromUri(Object p0) { return null; }
    public static Bundle getQueryParameterFromUri(Uri p0) { return null; }
}
