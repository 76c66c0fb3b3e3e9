// Stand-in for the outside class AliImageServiceFetcher (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

import android.content.Context;

public class AliImageServiceFetcher {
    public AliImageServiceFetcher() {
    }

    public static AliImageServiceFetcher getImageService() {
        return new AliImageServiceFetcher();
    }

    /** A new URL image view (it shows its placeholder: nothing is fetched here). */
    public android.widget.ImageView newUrlImageView(Context context) {
        return new AliUrlImageView(context);
    }
}
