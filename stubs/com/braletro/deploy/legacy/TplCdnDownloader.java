// Stand-in for the outside class TplCdnDownloader (com.braletro.deploy.legacy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.legacy;

import android.content.Context;

public class TplCdnDownloader {
    public TplCdnDownloader() {
    }

    public static java.lang.Object[] download(Context context, ITplTransport a1, Object a2) {
        return null;
    }
}
