/*
 * Loads images into MUS image targets through Phenix. onLoadImage first checks an LRU cache of
 * soft references keyed by URL and quality; on a miss it queues a Task on a single background
 * thread. Each Task tags itself on its target. It decodes data:image URLs from base64 and fetches
 * all other URLs through Phenix, rewritten for quality and target size. Results are posted to the
 * main thread and applied only if the task is not cancelled and the target's tag is still that
 * task. onCancelImage finds the task through the tag and cancels it.
 */
package com.taobao.android.alimuise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.util.RunnableEx;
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

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于Phenix的ImageAdapter实现。
 */
public class PhenixImageAdapter implements IMUSImageAdapter{

  /**
   * A URL is treated as inline only when it starts with BASE_64_PREFIX; the payload is whatever
   * follows BASE_64.
   */
  private static final String BASE_64 = "base64,";
  private static final String BASE_64_PREFIX = "data:image/";
  private static final int BIZ_ID = 8900;
  /**
   * All setImage and loadImageFail calls are posted through this main-looper handler.
   */
  private static final Handler H = new Handler(Looper.getMainLooper());
  /**
   * Holds up to 50 entries, since LruCache counts each entry as one by default. Soft references
   * may be cleared under memory pressure.
   */
  private LruCache<String, SoftReference<Drawable>> drawableCache = new LruCache<>(50);

  private ImageStrategyConfig highConfig;
  private ImageStrategyConfig normalConfig;
  private ImageStrategyConfig lowConfig;

  /**
   * A single thread runs tasks one at a time, in submission order.
   */
  private ExecutorService service = Executors.newSingleThreadExecutor();

  /**
   * base64转bitmap
   * @param base64
   * @return
   */
  private static Bitmap base64ToBitmap(String base64) {
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  public PhenixImageAdapter() {

  }

  @Override
  public void onLoadImage(Context context, String url, ImageTarget target, MUSImageQuality imageSampling) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    SoftReference<Drawable> reference;
    Drawable drawable = null;
    // The key joins the URL and the quality's string form; for example, url "u" with NORMAL gives
    // "u$$$NORMAL" and a null quality gives "u$$$null".
    String key = url + "$$$" + imageSampling;
    if ((reference = drawableCache.get(key)) != null) {
      drawable = reference.get();
      // A cleared soft reference is evicted here so the miss path reloads and re-caches the image.
      if (drawable == null) {
        drawableCache.remove(key);
      }
    }
    if (drawable == null) {
      // The Task constructor sets the target's tag on this calling thread, before the task runs.
      service.execute(new Task(url, target, imageSampling));
    } else {
      target.setImage(drawable);
    }
  }

  private ImageStrategyConfig getConfig(MUSImageQuality quality) {
    // null, HIGH and AUTO map to q90, NORMAL maps to q75, and every other value maps to q50. Each
    // config is built on first use and reused afterwards.
    if (quality == null || quality == MUSImageQuality.HIGH || quality == MUSImageQuality.AUTO) {
      if (highConfig == null) {
        highConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q90);
      }
      return highConfig;
    }
    if (quality == MUSImageQuality.NORMAL) {
      if (normalConfig == null) {
        normalConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q75);
      }
      return normalConfig;
    }
    if (lowConfig == null) {
      lowConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q50);
    }
    return lowConfig;
  }

  private ImageStrategyConfig buildConfig(TaobaoImageUrlStrategy.ImageQuality q) {
    ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("muise", BIZ_ID);
    builder.setFinalImageQuality(q);
    return builder.build();
  }

  private String decideUrl(int w, int h, String url, MUSImageQuality quality) {
    // ORIGINAL skips rewriting, so the URL is requested exactly as given.
    if (quality == MUSImageQuality.ORIGINAL) {
      return url;
    }
    ImageStrategyConfig config = getConfig(quality);
    if (config == null) {
      return url;
    }
    return ImageStrategyDecider.decideUrl(url, w, h, config);
  }

  @Override
  public void onReleaseImage(Drawable drawable, ImageTarget target) {
    // Animated drawables are stopped on release; other drawables are left as they are.
    if (drawable instanceof AnimatedImageDrawable) {
      ((AnimatedImageDrawable) drawable).stop();
    }
  }

  @Override
  public void onCancelImage(String url, ImageTarget target) {
    // Cancelling and then clearing the tag makes any callback already posted fail its tag check
    // and do nothing.
    if (target.getTag() instanceof Task) {
      ((Task) target.getTag()).cancel();
    }
    target.setTag(null);
  }

  private final class Task extends RunnableEx {

    /**
     * These fields are volatile because cancel runs on the caller's thread, safeRun on the
     * executor and the callbacks on the main thread.
     */
    private volatile ImageTarget target;
    private volatile boolean cancelled;
    private String url;
    private MUSImageQuality quality;

    private volatile PhenixTicket ticket;

    private Task(String url, ImageTarget target, MUSImageQuality quality) {
      this.url = url;
      this.target = target;
      this.quality = quality;
      target.setTag(this);
    }

    /**
     * 加载base64图片
     */
    private void loadBase64() {
      String scheme = url;
      // For example, "data:image/png;base64,XYZ" yields the payload "XYZ"; with no "base64,"
      // marker nothing is loaded and the target is never notified.
      int pos = scheme.indexOf(BASE_64);
      if (pos < 0) {
        return;
      }
      final Bitmap bitmap = base64ToBitmap(scheme.substring(pos + BASE_64.length()));
      // Decoding can be slow, so cancellation is checked again before posting the result.
      if (cancelled) {
        return;
      }
      H.post(new RunnableEx() {
        @Override
        public void safeRun() {
          ImageTarget target = Task.this.target;
          if (target == null) {
            return;
          }
          if (cancelled) {
            return;
          }
          // This guards against a reused target that has since been given a newer task.
          if (Task.this.target.getTag() != Task.this) {
            // 图片错位
            return;
          }
          // decodeByteArray returns null for bytes it cannot decode, which is reported as a load
          // failure.
          if (bitmap == null) {
            target.loadImageFail();
            return;
          }
          target.setImage(new BitmapDrawable(bitmap));
        }
      });
    }

    /**
     * 加载网络图片
     */
    private void loadNetworkPic() {
      final ImageTarget target = this.target;
      if (cancelled) {
        return;
      }
      if (target == null) {
        return;
      }
      String url = this.url;
      // The URL is only rewritten when both dimensions are known; otherwise the original URL is
      // fetched.
      if (target.getWidth() > 0 && target.getHeight() > 0) {
        url = decideUrl(target.getWidth(), target.getHeight(), this.url, quality);
      }
      PhenixCreator creator = Phenix.instance().load(url)
        .releasableDrawable(true)
        .scaleFromLarge(true)
        .succListener(new IPhenixListener<SuccPhenixEvent>() {
          @Override
          public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
            H.post(new RunnableEx() {
              @Override
              public void safeRun() {
                if (cancelled) {
                  return;
                }
                ImageTarget target = Task.this.target;
                if (target == null) {
                  return;
                }
                // 图片错位处理
                if (target.getTag() != Task.this) {
                  return;
                }

                // Only non-animated drawables are cached, under the same key format onLoadImage
                // looks up.
                if (!(succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable)) {
                  drawableCache.put(Task.this.url + "$$$" + Task.this.quality,
                    new SoftReference<>(succPhenixEvent.getDrawable()));
                }
                target.setImage(succPhenixEvent.getDrawable());
                // The animation is started only after the drawable has been set on the target.
                if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                  ((AnimatedImageDrawable) succPhenixEvent.getDrawable()).start();
                }
              }
            });
            return true;
          }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
          @Override
          public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            H.post(new RunnableEx() {
              @Override
              public void safeRun() throws Exception {
                if (cancelled) {
                  return;
                }
                ImageTarget tmp = Task.this.target;
                if (tmp == null) {
                  return;
                }

                // 图片错位处理
                if (tmp.getTag() != Task.this) {
                  return;
                }
                tmp.loadImageFail();
              }
            });
            return true;
          }
        });
      // Decoding is size-limited only when the target reports a positive width and height.
      if (target.getWidth() > 0 && target.getHeight() > 0) {
        creator.limitSize(null, target.getWidth(), target.getHeight());
      }
      // The ticket is kept so cancel can abort the fetch while it is in flight.
      ticket = creator.fetch();
    }

    @Override
    public void safeRun() {
      if (cancelled) {
        return;
      }
      if (target == null) {
        return;
      }
      // The inline check uses the prefix, while loadBase64 then searches for the "base64," marker.
      if (url.startsWith(BASE_64_PREFIX)) {
        loadBase64();
        return;
      }
      loadNetworkPic();
    }

    private void cancel() {
      // Repeated calls return early. The first call cancels any ticket and clears the target, so
      // pending work bails out on its null check.
      if (cancelled) {
        return;
      }
      cancelled = true;
      if (ticket != null) {
        ticket.cancel();
        ticket = null;
      }
      target = null;
    }

  }

}
