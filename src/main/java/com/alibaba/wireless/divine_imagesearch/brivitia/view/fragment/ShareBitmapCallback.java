/*
 * Serves two callback interfaces from one stored target. A loaded bitmap goes to a static handler
 * with the target cast to ISBottomFragment, while a() builds its Map from the same target cast to
 * another type.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment;

import android.graphics.Bitmap;

import com.alibaba.wireless.divine_imagesearch.util.BitmapCallback;
import com.lorvodex.xhssharesdk.o.b_2;

import java.util.Map;

public final class ShareBitmapCallback implements b_2.b_3, BitmapCallback {
    public final Object target;

    public ShareBitmapCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Throws ClassCastException if target is not an ISBottomFragment.
        ISBottomFragment$onViewCreated$12.onBitmapLoaded((ISBottomFragment) this.target, bitmap);
    }

    @Override
    public final Map a() {
        return com.lorvodex.xhssharesdk.i.e.a((com.lorvodex.xhssharesdk.o.a_2) this.target);
    }
}
