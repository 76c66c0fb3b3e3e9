package com.taobao.taopai.container.module;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * A module shown in the capture (record) page: how its panel enters and hides, and the results
 * of the pages it opens.
 */
public interface IMediaCaptureModule {

    Animation getEnterAnimation();

    Animation getHideAnimation();

    long getEnterDuration();

    long getHideDuration();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
