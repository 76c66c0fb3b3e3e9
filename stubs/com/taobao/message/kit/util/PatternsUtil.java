// Stand-in for the message SDK class com.taobao.message.kit.util.PatternsUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; the patterns are Android's own.
package com.taobao.message.kit.util;

import java.util.regex.Pattern;

public class PatternsUtil {
    public static Pattern getEmailPattern() { return android.util.Patterns.EMAIL_ADDRESS; }
    public static Pattern getPhonePattern() { return android.util.Patterns.PHONE; }
    public static Pattern getWebUrlPattern() { return android.util.Patterns.WEB_URL; }
}
