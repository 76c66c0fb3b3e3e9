/*
 * Initializes the Marvel SDK, but only when Marvel reports it is not yet initialized.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import android.content.Context;

import com.alibaba.marvel.Marvel;

class MarvelInitTask {

    public void init(Context context) {
        if (!Marvel.isInit()) {
            Marvel.initSDK(context);
        }
    }
}
