/*
 * Sizes and paints the background image view of a CategorySearchHotword from its config: the view
 * is stretched to the header's current height, then shows the config's background image, else its
 * background color, else white. It runs as the last queued step after BackgroundUpdate and reads
 * the view and config through that object.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BackgroundLayoutApplier implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final BackgroundUpdate update;

    public BackgroundLayoutApplier(BackgroundUpdate update) {
        this.update = update;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // When the static hook claims key "1", the call is handed to it and no layout or painting
        // happens here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        BackgroundUpdate update = this.update;

        // Height is read when this task runs, not when it was queued. The cast requires the
        // background view's parent to be a FrameLayout.
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) update.hotword.mBackgroundView.getLayoutParams();
        para.height = update.hotword.getHeight();
        update.hotword.mBackgroundView.setLayoutParams(para);

        // Image takes precedence over color. The drawable is cleared first so that a color from an
        // earlier pass does not stay visible while the URL loads. Color.parseColor throws
        // IllegalArgumentException for a malformed string such as "#12".
        if (!TextUtils.isEmpty(update.config.backgroundImage)) {
            update.hotword.mBackgroundView.setImageDrawable(null);
            update.hotword.mBackgroundView.setImageUrl(update.config.backgroundImage);
        } else if (!TextUtils.isEmpty(update.config.backgroundColor)) {
            update.hotword.mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor(update.config.backgroundColor)));
        } else {
            update.hotword.mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        }
    }
}
