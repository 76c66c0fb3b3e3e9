/*
 * Loads images into ImageViews through the Phenix library. Each request is posted to the main
 * thread, cancels any earlier ticket stored in the view's tag, and stores its own ticket there.
 * For qualities other than ORIGINAL, the URL is rewritten by ImageStrategyDecider using the view's
 * size and a strategy config built from the sharpen flag and quality. The success and failure
 * listeners hold the view weakly and report the result to the strategy's listener.
 */
package com.taobao.pha.image;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.pha.core.IImageLoader;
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

public class DefaultPhenixImageLoader implements IImageLoader {
  /**
   * This business id is shared by the strategy config builder and the "bundle_biz_code" loader
   * extra sent with each request.
   */
  private static final int BIZ_ID = 100;
  private Handler handler;

  public DefaultPhenixImageLoader() {
    // The handler is bound to the main looper so that the tag handling and drawable changes in
    // setImageUrl run on the UI thread, whatever thread calls it.
    handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void setImageUrl(ImageView imageView, String url) {
    // ORIGINAL quality makes getImageRealURL return the URL unchanged, and a new ImageStrategy
    // supplies the placeholder and listener fields with its default values.
    setImageUrl(imageView, url, ImageQuality.ORIGINAL, new ImageStrategy());
  }

  @Override
  public void setImageUrl(final ImageView view, final String url, final ImageQuality imageQuality, final ImageStrategy strategy) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (view == null) {
          return;
        }

        Object tag = view.getTag();
        // The view's tag holds the ticket of its last request. Cancelling it stops a slower
        // earlier load from overwriting the image requested now.
        if (tag instanceof PhenixTicket) {
          PhenixTicket lastTicket = (PhenixTicket) tag;
          lastTicket.cancel();
        }

        if (TextUtils.isEmpty(url)) {
          // An empty URL clears the image without fetching, and the tag keeps the old, now
          // cancelled ticket.
          view.setImageDrawable(null);
        } else {
          String realUrl = getImageRealURL(view, url, imageQuality, strategy);
          if (!TextUtils.isEmpty(strategy.placeHolder)) {
            // The placeholder URL is fetched on its own before the main request, and is also
            // passed to secondary() on the main request.
            Phenix.instance().load(strategy.placeHolder).fetch();
          }
          // The loader extra carries BIZ_ID as text, here "100".
          PhenixCreator creator = Phenix.instance().load(realUrl)
                  .secondary(strategy.placeHolder)
                  .limitSize(view)
                  .releasableDrawable(true)
                  .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));
          // Both listeners get the caller's url, not realUrl, so callbacks report the URL the
          // caller passed in rather than the rewritten one.
          creator.succListener(new WXSucPhenixListener(strategy, view, url));
          creator.failListener(new WXFailPhenixListener(strategy, view, url));
          PhenixTicket currentTicket = creator.fetch();
          // Storing the ticket lets the next call on this view cancel this request.
          view.setTag(currentTicket);
        }
      }
    });
  }

  /**
   * 通过imageView和strategy得到图片的url，主要用于图片优化
   *
   * @param view     显示图片的view
   * @param url      原始不经过优化的图片url
   * @param strategy 图片加载策略
   * @return 返回优化过的图片url
   */
  private String getImageRealURL(ImageView view, String url, ImageQuality imageQuality, ImageStrategy strategy) {
    // A null view, an empty url or ORIGINAL quality skip rewriting. The strategy is read only past
    // this check, so its isSharpen flag matters only for the other qualities.
    if (view == null || TextUtils.isEmpty(url) || imageQuality == ImageQuality.ORIGINAL) {
      return url;
    }

    return decideUrl(view, url, strategy.isSharpen, imageQuality);
  }

  private String decideUrl(ImageView imageView, String url, boolean isSharpen, ImageQuality imageQuality) {
    //准备请求图片配置
    ImageStrategyConfig config = getConfig(isSharpen, imageQuality);
    if (config == null) {
      return url;
    }

    int imgHeight = 0;
    int imgWidth = 0;
    // Layout params sizes take priority over the measured size. They can be negative constants
    // such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), and these are passed to the decider as they
    // are.
    if (imageView.getLayoutParams() != null) {
      imgHeight = imageView.getLayoutParams().height;
      imgWidth = imageView.getLayoutParams().width;
    } else {
      imgHeight = imageView.getHeight();
      imgWidth = imageView.getWidth();
    }

    return ImageStrategyDecider.decideUrl(url, imgWidth, imgHeight, config);
  }

  private ImageStrategyConfig getConfig(boolean isSharpen, ImageQuality imageQuality) {
    ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName(
            isSharpen ? "weappsharpen" : "weapp", BIZ_ID);
    // LOW, NORMAL and HIGH map to q50, q75 and q90. A null quality, or any other value, leaves the
    // builder's final quality unset.
    if (imageQuality != null) {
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
   * 图片加载失败回调
   */
  private static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

    private WeakReference<ImageView> mImageViewRef;
    private ImageStrategy mImageStrategy;
    private String mUrl;

    WXFailPhenixListener(ImageStrategy imageStrategy, ImageView imageView, String url) {
      this.mImageStrategy = imageStrategy;
      this.mImageViewRef = new WeakReference<ImageView>(imageView);
      this.mUrl = url;
    }

    @Override
    public boolean onHappen(FailPhenixEvent event) {
      ImageView imageView;
      // If the view has already been collected, the strategy listener is not notified either.
      if ((imageView = mImageViewRef.get()) == null) {
        return false;
      }

      // A failure is reported with success false and no extras.
      if (mImageStrategy.listener != null) {
        mImageStrategy.listener.onImageFinish(mUrl, imageView, false, null);
      }
      return false;
    }
  }

  /**
   * 图片加载成功回调
   */
  private static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {

    private static final String DRAWABLE_KEY = "drawable";

    private WeakReference<ImageView> mImageViewRef;
    private ImageStrategy mImageStrategy;
    private String mUrl;

    WXSucPhenixListener(ImageStrategy imageStrategy, ImageView imageView, String url) {
      this.mImageStrategy = imageStrategy;
      this.mImageViewRef = new WeakReference<ImageView>(imageView);
      this.mUrl = url;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
      BitmapDrawable drawable = event.getDrawable();
      ImageView imageView;
      if ((imageView = mImageViewRef.get()) == null) {
        return false;
      }
      if (drawable != null) {
        imageView.setImageDrawable(drawable);

        // Intermediate results still set the drawable, but only the final result notifies the
        // listener.
        if (!event.isIntermediate() && mImageStrategy.listener != null) {
          Map<String, Object> extras = new HashMap<>();
          // The drawable is stored under "drawable" wrapped in a WeakReference, so the listener
          // has to check it for null.
          extras.put(DRAWABLE_KEY, new WeakReference<>(drawable));
          mImageStrategy.listener.onImageFinish(mUrl, imageView, true, extras);
        }
      }

      return false;
    }
  }
}
