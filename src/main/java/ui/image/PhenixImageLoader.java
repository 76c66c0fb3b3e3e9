/*
 * Loads an image URL into an ImageView through ImageLoader2, posting all work to the main looper
 * so every view access happens on the UI thread. Each call first cancels the PhenixTicket left in
 * the view's tag by the previous load, clears the view on an empty URL, otherwise rewrites the URL
 * for the requested quality and the view's size, then starts a fetch and stores the new ticket in
 * the tag. The success and failure listeners hold the view weakly; only the success listener
 * touches it, setting the loaded drawable.
 */
package ui.image;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.pha.core.IImageLoader;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.WeakReference;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;
import com.taobao.phenix.intf.PhenixTicket;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;
import imageevent.LocalLoadFailEvent;

import imageoption.RequestOption;

public final class PhenixImageLoader implements IImageLoader {
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whichever thread
     * called setImageUrl.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void setImageUrl(ImageView imageView, String str) {
        // Uses ORIGINAL quality, so the URL is fetched without any size or quality rewrite.
        setImageUrl(imageView, str, IImageLoader.ImageQuality.ORIGINAL, new IImageLoader.a_2());
    }

    @Override
    public final void setImageUrl(final ImageView imageView, final String str, final IImageLoader.ImageQuality imageQuality, final IImageLoader.a_2 callback) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (imageView != null) {
                    // The tag holds the ticket from this view's previous fetch; cancelling it
                    // before starting a new load keeps a reused view from receiving two requests.
                    if (imageView.getTag() instanceof PhenixTicket) {
                        ((PhenixTicket) imageView.getTag()).cancel();
                    }
                    // A null or empty URL clears the image and starts no load; the cancelled
                    // ticket stays in the tag.
                    if (TextUtils.isEmpty(str)) {
                        imageView.setImageDrawable(null);
                        return;
                    }
                    String url = str;
                    if (!TextUtils.isEmpty(str)) {
                        // Only a non-ORIGINAL quality rewrites the URL: LOW, NORMAL and HIGH set
                        // q50, q75 and q90, while a null quality keeps the builder's default.
                        if (imageQuality != IImageLoader.ImageQuality.ORIGINAL) {
                            callback.getClass();
                            ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("weapp", 100);
                            if (imageQuality != null) {
                                switch (imageQuality) {
                                    case LOW:
                                        builder.l = TaobaoImageUrlStrategy.ImageQuality.q50;
                                        break;
                                    case NORMAL:
                                        builder.l = TaobaoImageUrlStrategy.ImageQuality.q75;
                                        break;
                                    case HIGH:
                                        builder.l = TaobaoImageUrlStrategy.ImageQuality.q90;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            ImageStrategyConfig imageStrategyConfig = new ImageStrategyConfig(builder);
                            // Target size comes from layout params when present, else from the
                            // measured width and height; layout params may hold negative
                            // MATCH_PARENT or WRAP_CONTENT values, which are passed on unchanged.
                            if (imageView.getLayoutParams() != null) {
                                int i = imageView.getLayoutParams().height;
                                url = com.taobao.tao.util.a_2.b(str, imageView.getLayoutParams().width, i, imageStrategyConfig);
                            } else {
                                url = com.taobao.tao.util.a_2.b(str, imageView.getWidth(), imageView.getHeight(), imageStrategyConfig);
                            }
                        }
                    }
                    callback.getClass();
                    if (!TextUtils.isEmpty((String) null)) {
                        ImageLoader2.instance().load((String) null).fetch();
                    }
                    ImageLoadRequest load = ImageLoader2.instance().load(url);
                    load.getClass();
                    if (!TextUtils.isEmpty((String) null)) {
                        com.taobao.phenix.request.a_2 request = load.request;
                        request.m.getClass();
                        request.r = new RequestOption(null);
                    }
                    load.into(imageView);
                    com.taobao.phenix.request.a_2 request = load.request;
                    request.C = true;
                    // Tags the request with the same number 100 given to the strategy builder, as
                    // a decimal string.
                    request.h("bundle_biz_code", Integer.toString(100));
                    load.successListener = new SuccessListener(callback, imageView, str);
                    load.failListener = new FailureListener(callback, imageView, str);
                    // Listeners are attached before fetch, and the returned ticket is saved in the
                    // tag so the next call on this view can cancel it.
                    imageView.setTag(load.fetch());
                }
            }
        });
    }

    /**
     * Keeps only a weak reference to the view, so a pending load does not hold a discarded view in
     * memory; returns false on every path.
     */
    public static final class FailureListener implements IPhenixListener {
        public final IImageLoader.a_2 callback;
        public final WeakReference<ImageView> viewRef;

        public FailureListener(IImageLoader.a_2 callback, ImageView imageView, String str) {
            this.callback = callback;
            this.viewRef = new WeakReference<>(imageView);
        }

        @Override
        public final boolean onHappen(ImageEvent imageEvent) {
            // The cast expects the library to deliver a LocalLoadFailEvent here; any other event
            // type throws ClassCastException.
            LocalLoadFailEvent failEvent = (LocalLoadFailEvent) imageEvent;
            ImageView imageView = (ImageView) this.viewRef.get();
            if (imageView == null) {
                return false;
            }
            this.callback.getClass();
            return false;
        }
    }

    /**
     * Sets the drawable only while the view is still reachable and the event carries one; events
     * with isFinal false also replace the image, so each intermediate result is shown. Returns
     * false on every path.
     */
    public static final class SuccessListener implements IPhenixListener {
        public final IImageLoader.a_2 callback;
        public final WeakReference<ImageView> viewRef;

        public SuccessListener(IImageLoader.a_2 callback, ImageView imageView, String str) {
            this.callback = callback;
            this.viewRef = new WeakReference<>(imageView);
        }

        @Override
        public final boolean onHappen(ImageEvent imageEvent) {
            BitmapLoadEvent bitmapLoadEvent = (BitmapLoadEvent) imageEvent;
            BitmapDrawable bitmapDrawable = bitmapLoadEvent.drawable;
            ImageView imageView = (ImageView) this.viewRef.get();
            if (imageView != null && bitmapDrawable != null) {
                imageView.setImageDrawable(bitmapDrawable);
                if (!bitmapLoadEvent.isFinal) {
                    this.callback.getClass();
                }
            }
            return false;
        }
    }
}
