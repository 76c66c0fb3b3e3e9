/*
 * Wraps one of four deferred calls in a Runnable. The kind picks which static method runs, and the
 * target and argument are cast to the types that method needs.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.alibaba.wireless.preload.PreloadUtils;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.container.ui.component.header.HeaderComponent;

public final class MultiTaskRunnable implements Runnable {
public final int kind;
public final Object argument;
public final Object target;

public MultiTaskRunnable(int kind, Object target, Object argument) {
    super();
    this.kind = kind;
    this.target = target;
    this.argument = argument;
}

@Override
public final void run() {
    // A kind outside 0–2 takes the default branch. If the target or argument does not match the
    // chosen case, for example kind 1 with a target that is not a Context, the cast throws
    // ClassCastException when run is called.
    switch (this.kind) {
        case 0:
            QSimilarActivity.applyShowRegion((QSimilarActivity) this.target, (Rect) this.argument);
            return;
        case 1:
            PreloadUtils.savePreloadIdAsync((Context) this.target, (SharedPreferences) this.argument);
            return;
        case 2:
            ImageSendFeature.handleImagePaths((ImageSendFeature) this.target, (String[]) this.argument);
            return;
        default:
            HeaderComponent.runSetFontColor((HeaderComponent) this.target, (String) this.argument);
        }
    }
}
