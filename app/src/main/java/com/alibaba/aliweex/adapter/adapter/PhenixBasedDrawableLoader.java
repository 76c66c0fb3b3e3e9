/*
 * Implements Weex's drawable loading with the Phenix image library. setDrawable moves the work to
 * the UI thread. There it clears a static target when the URL is empty, and otherwise fetches the
 * image limited to the strategy's width and height. DrawableLoadSuccess then hands each final
 * bitmap to the target, but only if it is a static one.
 */
package com.alibaba.aliweex.adapter.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.DrawableStrategy;
import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IDrawableLoader.DrawableTarget;
import com.taobao.weex.adapter.IDrawableLoader.StaticTarget;

public class PhenixBasedDrawableLoader implements IDrawableLoader {
    @Override
    public void setDrawable(final String url, final DrawableTarget drawableTarget, final DrawableStrategy drawableStrategy) {
        try {
            // Posting with a zero delay runs the load on the UI thread even when the caller is on
            // another thread. An exception thrown while posting is only printed, so the target
            // stays unchanged.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a null target the posted task does nothing.
                    if (drawableTarget != null) {
                        // A null or empty URL on a static target clears it with a null drawable
                        // instead of fetching. Non-static targets fall through to the load with
                        // the empty URL.
                        if (TextUtils.isEmpty(url) && drawableTarget instanceof StaticTarget) {
                            StaticTarget absTarget = (StaticTarget) drawableTarget;
                            absTarget.setDrawable(null, false);
                            return;
                        }

                        Phenix.instance().load(url)
                                .limitSize(null, drawableStrategy.width, drawableStrategy.height)
                                .notSharedDrawable(true)
                                .succListener(new DrawableLoadSuccess(drawableTarget))
                                .fetch();
                    }
                }
            }, 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static class DrawableLoadSuccess implements IPhenixListener<SuccPhenixEvent> {
        private DrawableTarget mDrawableTarget;

        DrawableLoadSuccess(DrawableTarget target) {
            this.mDrawableTarget = target;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            BitmapDrawable drawable = succPhenixEvent.getDrawable();
            // Only a non-null, final drawable is applied; intermediate events are ignored, yet the
            // method still returns true. FILL stretches the bitmap to the target's bounds.
            if (drawable != null && !succPhenixEvent.isIntermediate()) {
                drawable.setGravity(Gravity.FILL);
                if (mDrawableTarget instanceof StaticTarget) {
                    StaticTarget absTarget = (StaticTarget) mDrawableTarget;
                    absTarget.setDrawable(drawable, true);
                }
            }
            return true;
        }
    }
}
