/*
 * Opens a URL through the Nav router after every space character has been removed from it.
 */
package com.alibaba.wireless.guess.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;

public class NavUtils {
    private static transient ISurgeon $surgeonFlag;

    public static void to(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
            return;
        }
        // A null or empty URL is ignored, and no navigation happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The pattern is a regex, but a single space matches only literal spaces, so tabs and
        // other whitespace are kept.
        url = url.replaceAll(" ", "");
        Uri uri = Uri.parse(url);
        Nav.from(null).to(uri);
    }
}
