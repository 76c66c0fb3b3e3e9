/*
 * Loads remote images with the Phenix image loader, either into an ImageView or as a drawable
 * passed to a callback. setImageUrl cancels the request whose ticket sits in the view's tag and
 * rewrites the URL for the view's size through ImageStrategyDecider. It attaches at most one
 * bitmap processor, then stores the new ticket back in the tag so the next call for that view can
 * cancel it. The success listener holds the view weakly, sets the drawable and, when a blur radius
 * is set, first blurs the bitmap off the caller's path. loadImage skips the URL rewriting and view
 * sizing.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.utils.BlurTool;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.ref.WeakReference;

public class ImageProxyImpl implements IImageProxy {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void setImageUrl(ImageView imageView, final String url, final ImageStrategy imageStrategy) {
        if (imageView == null) {
            return;
        }
        // The tag carries the in-flight ticket, so cancelling it keeps an older, slower request
        // from overwriting the image of a reused view. A tag of any other type is left alone here
        // and replaced when a new ticket is stored.
        if (imageView.getTag() instanceof PhenixTicket) {
            PhenixTicket ticket = (PhenixTicket) imageView.getTag();
            ticket.cancel();
        }
        // A null or empty URL clears the image, and the tag keeps the ticket that was just
        // cancelled.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            String result = getImageRealURL(imageView, url, imageStrategy);
            PhenixCreator creator = Phenix.instance().load(result).limitSize(imageView).releasableDrawable(true);
            // Only one processor is set: when blurRadius and roundCornerRadius are both positive,
            // blur wins and the corners are ignored. Zero or negative values select neither.
            if (null != imageStrategy && imageStrategy.blurRadius > 0) {
                creator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class)
                        .getApplicationContext(), imageStrategy.blurRadius));
            } else if (null != imageStrategy && imageStrategy.roundCornerRadius > 0) {
                creator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
            }
            // Both listeners get the rewritten URL, not the one the caller passed.
            creator.succListener(new WMLSucPhenixListener(imageStrategy, imageView, result));
            creator.failListener(new WMLFailPhenixListener(imageStrategy, imageView, result));
            PhenixTicket ticket = creator.fetch();
            imageView.setTag(ticket);
        }
    }

    /**
     * Returns the URL unchanged for a null view or an empty URL, because decideUrl reads the
     * view's size and would dereference it.
     */
    public String getImageRealURL(ImageView imageView, String url, ImageStrategy imageStrategy) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return url;
        }
        return decideUrl(imageView, url, imageStrategy);
    }

    public String decideUrl(ImageView imageView, String url, ImageStrategy imageStrategy) {

        ImageStrategyConfig config = getConfig(imageStrategy);
        if (config == null) {
            return url;
        }
        int h = 0;
        int w = 0;
        // Layout params win over the measured size, so MATCH_PARENT or WRAP_CONTENT are passed as
        // their negative constants. For example, MATCH_PARENT width gives w = -1. Without params,
        // the measured size is used, which is 0 before layout.
        if (imageView.getLayoutParams() != null) {
            h = imageView.getLayoutParams().height;
            w = imageView.getLayoutParams().width;
        } else {
            h = imageView.getHeight();
            w = imageView.getWidth();
        }
        return ImageStrategyDecider.decideUrl(url, w, h, config);
    }

    private ImageStrategyConfig getConfig(ImageStrategy imageStrategy) {
        // The strategy name switches on isSharpen. A null strategy gets the plain name and no size
        // limit type.
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName((null != imageStrategy && imageStrategy.isSharpen) ? "weappsharpen" : "weapp", 70);
        if (null != imageStrategy && !TextUtils.isEmpty(imageStrategy.sizeLimitType)) {
            // Enum valueOf needs an exact constant name. Any other non-empty string throws
            // IllegalArgumentException out of setImageUrl.
            builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType.valueOf(imageStrategy.sizeLimitType));
        }
        return builder.build();
    }


    @Override
    public void loadImage(final String url, final ImageStrategy imageStrategy, final ImageListener listener) {
        // Unlike setImageUrl, there is no size limit, no URL rewriting and no failure listener.
        // The callback fires only on success with a non-null drawable and a non-null listener.
        PhenixCreator creator = Phenix.instance().load(url);
        if (null != imageStrategy && imageStrategy.blurRadius > 0) {
            creator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class)
                    .getApplicationContext(), imageStrategy.blurRadius));
        } else if (null != imageStrategy && imageStrategy.roundCornerRadius > 0) {
            creator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable != null && listener != null) {
                    listener.onImageFinish(drawable);
                }
                return false;
            }
        }).fetch();

    }

    /**
     * Holds the view through a WeakReference so a pending request does not keep a closed page's
     * view alive.
     */
    static class WMLSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private static final String DRAWABLE_KEY = "drawable";
        private WeakReference<ImageView> mImageViewRef;
        private IImageProxy.ImageStrategy mImageStrategy;
        private String mUrl;

        static {
            Dog.watch(18, "com.taobao.android:phenix");
            Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        }

        WMLSucPhenixListener(ImageStrategy imageStrategy, ImageView imageView, String url) {
            this.mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent successEvent) {
            final Drawable drawable = successEvent.getDrawable();
            // A null view means it was collected, so the result is dropped.
            final ImageView view = mImageViewRef.get();
            // 页面View不存在，直接不做回调
            if (view == null) {
                return false;
            }

            // 当前图片不为空
            if (drawable != null) {
                if (null != mImageStrategy && mImageStrategy.blurRadius > 0) {
                    // The cast assumes Phenix hands back a BitmapDrawable whenever blurring is
                    // requested.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    // 使用模糊算法，计算出模糊后的图片
                    if (bitmapDrawable.getBitmap() != null) {
                        // The callback sets the blurred bitmap. If that throws, it falls back to
                        // the unblurred drawable, and any further error is only logged. The view
                        // is held strongly by this callback until the blur completes.
                        BlurTool.asyncBlur(bitmapDrawable.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                try {
                                    view.setImageDrawable(new BitmapDrawable(view.getContext().getResources(), bitmap));
                                } catch (Exception e1) {
                                    try {
                                        RVLogger.e(e1.getMessage(), "", e1);
                                        view.setImageDrawable(drawable);
                                    } catch (Exception e2) {
                                        RVLogger.e(e2.getMessage(), "", e1);
                                    }
                                }
                            }
                        });

                    } else {
                        try {
                            view.setImageDrawable(drawable);
                        } catch (Exception e) {
                            RVLogger.e(e.getMessage(), "", e);
                        }
                    }

                } else {
                    // Without a blur radius the drawable goes straight into the view, with no
                    // try/catch.
                    view.setImageDrawable(drawable);
                }
            }
            return false;
        }
    }

    /**
     * On failure it only checks whether the view is still alive and leaves the current image
     * untouched. It returns false in both cases.
     */
    static class WMLFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

        private WeakReference<ImageView> mImageViewRef;
        private IImageProxy.ImageStrategy mImageStrategy;
        private String mUrl;

        static {
            Dog.watch(18, "com.taobao.android:phenix");
            Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        }

        WMLFailPhenixListener(ImageStrategy imageStrategy, ImageView imageView, String url) {
            this.mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<>(imageView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent failEvent) {

            ImageView imageView = mImageViewRef.get();
            if (imageView == null) {
                return false;
            }
            return false;
        }
    }
}
