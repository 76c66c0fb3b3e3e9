/*
 * Serves Flutter's external image requests by loading them through Phenix and handing back
 * bitmaps. request turns a protocol-relative URL into https and lets a registered business handler
 * take over. Otherwise it maps the criteria to a strategy config and scales the target size to
 * pick the final URL. It then schedules the fetch on the main thread and returns an
 * AlicdnImageRequest at once. The success and fail listeners reach that request through weak
 * references and call finish, which drops results once cancel has run. Animated images become
 * AlicdnAnimatedBitmap, which redraws each frame into one buffer bitmap on a shared background
 * thread.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlicdnImageProvider implements ExternalAdapterImageProvider {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Taken from the system display metrics and used as the default scale when no valid scale extra
   * is given.
   */
  private final double density = Resources.getSystem().getDisplayMetrics().density;

  /**
   * Created once when the class loads and shared by every animated bitmap of every provider
   * instance, so all frame callbacks run on this one thread.
   */
  private static Handler animateHandler;
  /**
   * Keyed by business name. A second put under the same name replaces the first handler, and a
   * null name or handler makes ConcurrentHashMap throw.
   */
  private Map<String, AlicdnImageFlutterPluginBiz.Handler> pluginHandlers =
      new ConcurrentHashMap<String, AlicdnImageFlutterPluginBiz.Handler>();

  static {
    ReportUtil.addClassCallTime(203791863);
    ReportUtil.addClassCallTime(1586930816);
    HandlerThread thread = new HandlerThread("AlicdnFlutterAnimated");
    thread.start();
    animateHandler = new Handler(thread.getLooper());
  }

  public AlicdnImageProvider() {
  }

  @Override
  public Request request(@NonNull String url, int targetW, int targetH,
                                      Map<String, String> criteria, Map<String, String> extra,
                                      @NonNull Response response) {

    if (url.startsWith("//")) {
      url = "https:" + url;
    }

    PhenixCreator creator = null;
    final AlicdnImageRequest request;

    if (extra != null) {
      String bizName = extra.get("alicdn_biz");
      if (bizName != null) {
        AlicdnImageFlutterPluginBiz.Handler handler = pluginHandlers.get(bizName);
        if (handler != null) {
          // The rewritten URL replaces url even when handle later reports handled as false, so the
          // default path below loads the rewritten URL.
          url = handler.rewriteURL(url, targetW, targetH, criteria, extra);
          AlicdnImageFlutterPluginBiz.HandlerRequest req =
              handler.handle(url, targetW, targetH, criteria, extra, response);
          if (req.handled) {
            return req.request;
          }
        }
      }
    }


    // Criteria values other than the ones matched below are ignored and leave the builder's
    // defaults in place.
    ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("AliFlutter");
    boolean enableOriginImage = false;

    if (criteria != null) {
      String sharp = criteria.get("sharp");
      if (sharp != null) {
        if (sharp.equals("Always")) {
          builder.enableSharpen(true);
        } else if (sharp.equals("Never")) {
          builder.enableSharpen(false);
        }
      }

      String quality = criteria.get("quality");
      if (quality != null) {
        if (quality.equals("Original")) {
          // Original skips decideUrl entirely, so the sharpen and webp settings then have no
          // effect on the URL.
          enableOriginImage = true;
        } else if (quality.equals("Low")) {
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q30);
        } else if (quality.equals("Normal")) {
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q60);
        } else if (quality.equals("High")) {
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
        }
      }

      String webp = criteria.get("webp");
      if (webp != null) {
        if (webp.equals("Always")) {
          builder.enableWebP(true);
          builder.forceWebPOn(true);
        } else if (webp.equals("Never")) {
          builder.enableWebP(false);
        }
      }
    }

    double scale = density;
    if (extra != null) {
      String scaleStr = extra.get("scale");
      if (scaleStr != null) {
        try {
          double s = Double.parseDouble(scaleStr);
          // Only positive values are used; "0", "-2" or an unparsable string keep the display
          // density.
          if (s > 0) {
            scale = s;
          }
        } catch (NumberFormatException e) {
          // unparsable scale: keep the display density
        }
      }
    }

    // -1 tells the strategy decider that the dimension is unspecified
    int transTargetWidth = targetW > 0 ? (int)(targetW * scale) : -1;
    // For example, a target of 100 at scale 2.625 gives 262.5, which the cast truncates to 262. A
    // target of 0 or less gives -1.
    int transTargetHeight = targetH > 0 ? (int)(targetH * scale) : -1;

    String finalUrl = url;
    if(!enableOriginImage){
      finalUrl = ImageStrategyDecider.decideUrl(url, transTargetWidth, transTargetHeight, builder.build());
    }

    System.out.printf("[AliCDN] url: %s, target: %d * %d, parsed: %s, args: %s\n",
        url, targetW, targetH, finalUrl, String.valueOf(criteria));

    // Every extra entry, including alicdn_biz and scale, is passed to the loader below as a loader
    // extra.
    creator = Phenix.instance().load(finalUrl)
        .releasableDrawable(false);

    if (extra != null) {
      for (Map.Entry<String, String> entry : extra.entrySet()) {
        creator.addLoaderExtra(entry.getKey(), entry.getValue());
      }
    }
    // Built before the listeners because each listener holds a weak reference to it.
    request = new AlicdnImageRequest(finalUrl, response);
    creator.succListener(new
        AlicdnPhenixSuccListener(request));
    creator.failListener(new AlicdnPhenixFailListener(request));
    final PhenixCreator phenixCreator = creator;
    // Fetching starts on the main thread after this method has returned, unless cancel has run
    // by then. setTicket stores the ticket only if cancel has not run yet, and cancels it otherwise.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (!request.canceled) {
          request.setTicket(phenixCreator.fetch());
        }
      }
    });

    // Returned before the fetch starts, so the caller may cancel it before any ticket exists.
    return request;
  }

  @Override
  public void log(String message) {
    System.out.printf("[AliCDN] log: %s\n", message);
  }

  public void registerBizPluginHandler(@NonNull String bizName, @NonNull AlicdnImageFlutterPluginBiz.Handler handler) {
    pluginHandlers.put(bizName, handler);
  }

  class AlicdnImageRequest implements Request {
    private final String url;
    private final Response response;
    /**
     * Held weakly, so cancel cannot reach a ticket that has already been collected.
     */
    private WeakReference<PhenixTicket> ticket;
    /**
     * Volatile because the posted runnable and finish read it without taking the lock.
     */
    private volatile boolean canceled = false;

    static {
      ReportUtil.addClassCallTime(1952684048);
      ReportUtil.addClassCallTime(-1575223733);
    }

    AlicdnImageRequest(@NonNull String url, @NonNull Response response) {
      this.url = url;
      this.response = response;
    }

    /**
     * Synchronized with cancel. Either cancel sees the stored ticket and cancels it, or this
     * method sees canceled and cancels the new ticket itself.
     */
    synchronized void setTicket(@NonNull PhenixTicket ticket) {
      if (!canceled) {
        this.ticket = new WeakReference<PhenixTicket>(ticket);
      } else {
        ticket.cancel();
      }
    }

    @Override
    public synchronized void cancel() {
      // Set before the ticket check, so a fetch that has not started yet is skipped and later
      // results are suppressed.
      canceled = true;
      if (ticket != null) {
        PhenixTicket ticket = this.ticket.get();
        if (ticket != null) {
          ticket.cancel();
        }
        this.ticket = null;
      }
    }

    void finish(ExternalAdapterImageProvider.Image image) {
      // Once cancel has run, the response is never called, whether with an image or with null.
      if (!canceled) {
        response.finish(image);
      }
    }

    String getUrl() {
      return url;
    }
  }

  class AlicdnPhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {
    /**
     * Weak, so events that arrive after the request has been collected are ignored.
     */
    private final WeakReference<AlicdnImageRequest> request;

    static {
      ReportUtil.addClassCallTime(999432482);
      ReportUtil.addClassCallTime(-1292221460);
    }

    AlicdnPhenixSuccListener(@NonNull AlicdnImageRequest request) {
      this.request = new WeakReference<AlicdnImageRequest>(request);
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
      AlicdnImageRequest request = this.request.get();

      if (request != null) {
        // A null event is treated like a load with no image.
        if (event == null) {
          request.finish(null);
          return false;
        }

        // Only the final event finishes the request; intermediate ones return without touching it.
        if (event.isIntermediate()) {
          return false;
        } else {
          ExternalAdapterImageProvider.Image image = null;
          BitmapDrawable drawable = event.getDrawable();
          if (drawable != null) {
            if (drawable instanceof AnimatedImageDrawable) {
              AlicdnAnimatedBitmap bm = new AlicdnAnimatedBitmap((AnimatedImageDrawable) drawable);
              image = new ExternalAdapterImageProvider.Image(bm);
            } else {
              if (drawable instanceof ReleasableBitmapDrawable) {
                ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
              }
              Bitmap bitmap = drawable.getBitmap();
              // A drawable without a bitmap leaves image null, which finish reports the same way
              // as a failure.
              if (bitmap != null) {
                image = new ExternalAdapterImageProvider.Image(bitmap);
              }
            }
          }

          Bitmap bm = null;
          if (image != null) {
            bm = image.getBitmap();
          }
          // Width and height are used only for the log line below and stay 0 when there is no
          // bitmap.
          int width = 0;
          int height = 0;
          if (bm != null) {
            width = bm.getWidth();
            height = bm.getHeight();
          }
          System.out.printf("[AliCDN] Request finish. %d * %d, %s\n", width, height, request.getUrl());
          request.finish(image);
        }
      }
      return false;
    }
  }

  class AlicdnPhenixFailListener implements IPhenixListener<FailPhenixEvent> {
    private final WeakReference<AlicdnImageRequest> request;

    static {
      ReportUtil.addClassCallTime(634343934);
      ReportUtil.addClassCallTime(-1292221460);
    }

    AlicdnPhenixFailListener(@NonNull AlicdnImageRequest request) {
      this.request = new WeakReference<AlicdnImageRequest>(request);
    }

    @Override
    public boolean onHappen(FailPhenixEvent event) {
      AlicdnImageRequest request = this.request.get();
      if (request != null) {
        System.out.printf("[AliCDN] Request finish failed. %s\n", request.getUrl());
        // Failure is reported as a null image, the same value as a success event without a bitmap.
        request.finish(null);
      }
      return false;
    }
  }

  /**
   * Turns an animated drawable into one buffer bitmap whose pixels are overwritten with each new
   * frame, so consumers keep reading the same object.
   */
  class AlicdnAnimatedBitmap implements ExternalAdapterImageProvider.AnimatedBitmap, Drawable.Callback {
    private AnimatedImageDrawable drawable;
    private Bitmap bitmap;

    static {
      ReportUtil.addClassCallTime(1573747982);
      ReportUtil.addClassCallTime(-22378122);
      ReportUtil.addClassCallTime(-1139115842);
    }

    public AlicdnAnimatedBitmap(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      // Sized once from the intrinsic size. Bitmap.createBitmap throws if either dimension is 0 or
      // less.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

      drawable.setBounds(new Rect(0, 0, width, height));
      // Routes the drawable's invalidate and schedule calls to the methods below.
      drawable.setCallback(this);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
      // Draws into a fresh bitmap of the same size and config, then copies its pixels over. The
      // byte counts match, for example 100 by 50 at 4 bytes per pixel is 20000 bytes each.
      Canvas canvas = new Canvas();
      Bitmap tmpBitmap =
          Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      canvas.setBitmap(tmpBitmap);
      drawable.draw(canvas);

      ByteBuffer buffer = ByteBuffer.allocate(tmpBitmap.getByteCount());
      tmpBitmap.copyPixelsToBuffer(buffer);
      // copyPixelsToBuffer advances the position to the end; without the reset,
      // copyPixelsFromBuffer would find no bytes remaining.
      buffer.position(0);
      bitmap.copyPixelsFromBuffer(buffer);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
      // The time is an uptime value, as postAtTime expects, so the drawable's frame runnables run
      // on the shared animation thread.
      animateHandler.postAtTime(runnable, l);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
      // Removes every pending post of this runnable on the shared thread.
      animateHandler.removeCallbacks(runnable);
    }

    @Override
    public Bitmap getBufferBitmap() {
      return bitmap;
    }

    @Override
    public double getDuration() {
      // Converts milliseconds to seconds, for example 1500 ms becomes 1.5.
      return drawable.getDurationMs() / 1000.0f;
    }

    @Override
    public int getFrameCount() {
      return drawable.getFrameCount();
    }

    @Override
    public void start() {
      drawable.start();
    }

    @Override
    public void stop() {
      drawable.stop();
    }
  }
}
