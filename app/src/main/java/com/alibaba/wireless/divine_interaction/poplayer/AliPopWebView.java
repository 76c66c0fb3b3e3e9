/*
 * WebView for PopLayer content; it only passes the context to AliWebView.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

import com.alibaba.wireless.zenlarex.web.AliWebView;

public class AliPopWebView extends AliWebView {

    public AliPopWebView(Context context) {
        super(context);
    }

}
