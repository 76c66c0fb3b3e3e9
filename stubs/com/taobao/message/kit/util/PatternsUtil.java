// Stand-in for the message SDK class com.taobao.message.kit.util.PatternsUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.util.regex.Pattern;

public class PatternsUtil {
    public static Object getEmailPattern() { return null; }
    public static Object getPhonePattern() { return null; }
    public static Pattern getWebUrlPattern() { return null; }
}
