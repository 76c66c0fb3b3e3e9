/*
 * Loads images into ImageView instances through the Phenix library. Each request is posted to the
 * main looper and cancels the earlier fetch whose ticket sits in the view's tag. For any quality
 * other than ORIGINAL, the URL is first rewritten through an ImageStrategyConfig sized from the
 * view. On success, a listener sets the drawable and blurs static images when the strategy asks
 * for it; both listeners report the outcome to the strategy's listener. They hold the view only
 * through a weak reference.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.BlurTool;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DefaultImageLoader implements IImageLoader {
    /**
     * Business id used twice: as the id for the strategy config builder and, as the string "100",
     * for the "bundle_biz_code" loader extra.
     */
    private static final int BIZ_ID = 100;

    /**
     * Main-looper handler, so the view work inside setImageUrl runs on the main thread whatever
     * thread the call comes from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void setImageUrl(final ImageView view, final String url) {
        // With ORIGINAL quality, getImageRealURL returns the url untouched, so this form never
        // rewrites URLs; a fresh ImageStrategy supplies the default placeholder, blur and
        // listener.
        setImageUrl(view, url, ImageQuality.ORIGINAL, new ImageStrategy());
    }

    @Override
    public void setImageUrl(final ImageView view, final String url, final ImageQuality quality, final ImageStrategy strategy) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // The tag holds the ticket stored by the previous call for this view;
                    // cancelling it keeps an older, slower load from replacing the image requested
                    // now.
                    if (view.getTag() instanceof PhenixTicket) {
                        ((PhenixTicket) view.getTag()).cancel();
                    }
                    // A null or empty url clears the image; the cancelled ticket stays in the tag.
                    if (TextUtils.isEmpty(url)) {
                        view.setImageDrawable(null);
                    } else {
                        String sUrl = getImageRealURL(view, url, quality, strategy);
                        // A placeholder is fetched on its own first, then also named as the
                        // secondary source of the main request.
                        if (!TextUtils.isEmpty(strategy.placeHolder)) {
                            Phenix.instance().load(strategy.placeHolder).fetch();
                        }
                        // limitSize(view) bounds the load by the view's size, and
                        // releasableDrawable(true) marks the result as releasable.
                        PhenixCreator creator = Phenix.instance().load(sUrl)
                                .secondary(strategy.placeHolder).limitSize(view).releasableDrawable(true)
                                .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));
                        // Both listeners get the caller's url rather than the rewritten sUrl, so
                        // onImageFinish reports the URL that was passed in.
                        creator.succListener(new WXSucPhenixListener(strategy, view,  url));
                        creator.failListener(new WXFailPhenixListener(strategy, view, url));
                        // Saving the ticket in the tag is what lets the next call for this view
                        // cancel this fetch.
                        view.setTag(creator.fetch());
                    }
                }
            }
        });
    }

    private String getImageRealURL(ImageView view, String url, ImageQuality quality, ImageStrategy strategy) {
        // A null view, an empty url or ORIGINAL quality all skip rewriting and return the url as
        // given.
        if (view == null || TextUtils.isEmpty(url) || quality == ImageQuality.ORIGINAL) {
            return url;
        }
        return decideUrl(view, url, strategy.isSharpen, quality);
    }

    private String decideUrl(ImageView view, String originUrl, boolean isSharpen, ImageQuality quality) {
        ImageStrategyConfig config = getConfig(isSharpen, quality);
        if (config == null) {
            return originUrl;
        }
        int height;
        int width;
        // Layout params may hold MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of pixels, and
        // these go to the decider unchanged; measured sizes are used only when no params exist,
        // and they are 0 before layout.
        if (view.getLayoutParams() != null) {
            height = view.getLayoutParams().height;
            width = view.getLayoutParams().width;
        } else {
            height = view.getHeight();
            width = view.getWidth();
        }
        return ImageStrategyDecider.decideUrl(originUrl, width, height, config);
    }

    private ImageStrategyConfig getConfig(boolean isSharpen, ImageQuality imageQuality) {
        // The sharpen flag selects the "weappsharpen" named config instead of "weapp".
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName(isSharpen ? "weappsharpen" : "weapp", BIZ_ID);
        if (imageQuality != null) {
            // LOW maps to q50, NORMAL to q75 and HIGH to q90; any other value leaves the builder's
            // own quality setting.
            switch (imageQuality) {
                case LOW:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q50);
                    break;
                case NORMAL:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
                    break;
                case HIGH:
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                    break;
            }
        }
        return builder.build();
    }

    /**
     * Do blur handle here, and only apply to static image.
     */
    private static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private static final String DRAWABLE_KEY = "drawable";
        /**
         * Weak reference, so a pending fetch does not keep the view alive; once the view is
         * collected, onHappen returns without doing anything.
         */
        private WeakReference<ImageView> mImageViewRef;
        private ImageStrategy mImageStrategy;
        private String mUrl;

        static {
            Dog.watch(18, "com.taobao.android:phenix");
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        WXSucPhenixListener(ImageStrategy imageStrategy, ImageView view, String url) {
            this.mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<ImageView>(view);
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            final BitmapDrawable drawable = event.getDrawable();
            final ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }
            if (drawable != null) {
                // Animated drawables are never blurred, and a blur radius of zero or less shows
                // the drawable unchanged.
                if (drawable instanceof AnimatedImageDrawable) {
                    mImageView.setImageDrawable(drawable);
                } else if (mImageStrategy.blurRadius <= 0) {
                    mImageView.setImageDrawable(drawable);
                } else {
                    if (drawable.getBitmap() != null) {
                        // The blur runs asynchronously. On completion the blurred bitmap is
                        // wrapped in a new BitmapDrawable, and if setting it throws, the unblurred
                        // drawable is set instead.
                        BlurTool.asyncBlur(drawable.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            static {
                                Dog.watch(254, "com.taobao.android:pha-core");
                                Dog.watch(386, "com.alibaba.wireless:divine_pha");
                            }

                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                try {
                                    mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext().getResources(), bitmap));
                                } catch (Exception e) {
                                    try {
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        try {
                            mImageView.setImageDrawable(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the final event notifies the listener, with success true. Because the blur
                // is asynchronous, the notice can arrive before the blurred image is set.
                if (!event.isIntermediate()) {
                    if (mImageStrategy.listener != null) {
                        Map<String, Object> map = new HashMap<>();
                        // The drawable is passed weakly under the "drawable" key, so the receiver
                        // must check whether it is still present.
                        map.put(DRAWABLE_KEY, new WeakReference<BitmapDrawable>(drawable));
                        mImageStrategy.listener.onImageFinish(mUrl, mImageView, true, map);
                    }
                }
            }
            return false;
        }
    }

    private static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        private WeakReference<ImageView> mImageViewRef;
        private ImageStrategy mImageStrategy;
        private String mUrl;

        static {
            Dog.watch(18, "com.taobao.android:phenix");
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        WXFailPhenixListener(ImageStrategy imageStrategy, ImageView view, String url) {
            this.mImageStrategy = imageStrategy;
            mImageViewRef = new WeakReference<ImageView>(view);
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            // On failure, the view's current image is left as is; only the listener hears about
            // it, with success false and a null map.
            ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }
            if (mImageStrategy.listener != null) {
                mImageStrategy.listener.onImageFinish(mUrl, mImageView, false, null);
            }
            return false;
        }
    }

}
