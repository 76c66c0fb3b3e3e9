// Stand-in for the account-login SDK (com.ali.user.mobile) class FontUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class FontUtil {

    /** The font the login widgets draw their text and icon glyphs with: the system default. */
    public static android.graphics.Typeface getDefaultFont() {
        return android.graphics.Typeface.DEFAULT;
    }
}
