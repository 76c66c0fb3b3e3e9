package imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;
import imageevent.LocalLoadFailEvent;

/**
 * One image load. The caller sets the target size, the options and its listeners, then calls
 * fetch() (or start()/submit(), the same) or into(view, scale).
 *
 * On success, listener, successListener and loadCallback get a BitmapLoadEvent; on failure,
 * failListener, failureListener and loadCallback get a LocalLoadFailEvent.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageLoadRequest {
    private static final String TAG = "ImageLoadRequest";

    /** Options of the load: how the drawable may be reused and kept. */
    public static final class Options {
        public boolean releasableDrawable;
        public boolean keepAlive;
        public boolean fitToView;
        public boolean enabled;
        public int flags;
        private boolean memoryCacheEnabled;

        /** Whether the decoded image may be kept in memory (the pipeline here keeps none). */
        public boolean isMemoryCacheEnabled() {
            return memoryCacheEnabled;
        }

        public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
            this.memoryCacheEnabled = memoryCacheEnabled;
        }
    }

    /** What the pipeline is asked for. */
    public static final class Request {
        public final String module;
        public final String url;
        public boolean releasableDrawable;
        public boolean releasable;
        public boolean sizeLimitEnabled;
        /** The image is a header background (a skin), shown at the header's size. */
        public boolean headerSkin;
        public int width;
        public int height;
        public boolean decodeBitmap;
        public boolean resetFailedUrl;
        /** The image is taken only from the cache, never loaded from the network. */
        public boolean onlyCache;
        /** Priorities of the load in the memory cache, the disk cache and the scheduler. */
        public int memoryCachePriority;
        public int diskCachePriority;
        public int schedulePriority;

        Request(String module, String url) {
            this.module = module;
            this.url = url;
        }
    }

    /** Parameters of the decoded image (enabled: apply them). */
    public static final class ImageParams {
        public boolean enabled;
    }

    public final Request request;
    public final Options options = new Options();
    private Object[] bitmapProcessors;
    public final ImageParams imageParams = new ImageParams();

    public IPhenixListener listener;
    public IPhenixListener successListener;
    public IPhenixListener failListener;
    public IPhenixListener failureListener;
    public IPhenixListener loadCallback;

    private View targetView;

    public ImageLoadRequest(String module, String url) {
        this.request = new Request(module, url);
    }

    public String getUrl() {
        return request.url;
    }

    /** Decodes no larger than width x height (the view's size when those are 0). */
    public ImageLoadRequest limitSize(int width, int height, View view) {
        request.width = width;
        request.height = height;
        request.sizeLimitEnabled = true;
        targetView = view;
        return this;
    }

    public ImageLoadRequest resize(int width, int height, View view) {
        return limitSize(width, height, view);
    }

    public ImageLoadRequest setTargetSize(int width, int height, View view) {
        return limitSize(width, height, view);
    }

    /**
     * Puts the options back to those of a plain load (nothing released, kept or fitted; no flags)
     * and asks for a decoded bitmap, which the listeners then read from the event's drawable.
     */
    public ImageLoadRequest applyDefaultOptions() {
        options.releasableDrawable = false;
        options.keepAlive = false;
        options.fitToView = false;
        options.enabled = false;
        options.flags = 0;
        request.decodeBitmap = true;
        return this;
    }

    public ImageLoadRequest setDecodeBitmap(boolean decodeBitmap) {
        request.decodeBitmap = decodeBitmap;
        return this;
    }

    /** Lets an address that failed before be tried again. */
    public ImageLoadRequest setResetFailedUrl(boolean resetFailedUrl) {
        request.resetFailedUrl = resetFailedUrl;
        return this;
    }

    /** Processors applied, in order, to the decoded bitmap. */
    public ImageLoadRequest addProcessors(Object... processors) {
        bitmapProcessors = processors;
        return this;
    }

    /** Sets the listener told of each load event (the event's drawable holds the image). */
    public ImageLoadRequest listener(IPhenixListener<BitmapLoadEvent> callback) {
        listener = callback;
        return this;
    }

    /** Sets the listener told when the image has loaded (the event's drawable holds it). */
    public ImageLoadRequest succeedCallback(IPhenixListener<BitmapLoadEvent> callback) {
        successListener = callback;
        return this;
    }

    public PhenixTicket fetch() {
        return run(null, 0f);
    }

    public PhenixTicket start() {
        return fetch();
    }

    public PhenixTicket submit() {
        return fetch();
    }

    public PhenixTicket into(ImageView view) {
        return run(view, 1f);
    }

    /** Loads and shows the image in the view; scale multiplies the decode size (1: the view's size). */
    public PhenixTicket into(ImageView view, float scale) {
        return run(view, scale);
    }

    private PhenixTicket run(final ImageView view, float scale) {
        final String url = request.url;
        PhenixCreator creator = request.module != null
                ? Phenix.instance().load(request.module, url)
                : Phenix.instance().load(url);
        View sizeView = view != null ? view : targetView;
        if (request.sizeLimitEnabled || view != null) {
            float factor = scale > 0f ? scale : 1f;
            int width = request.width > 0 ? request.width : sizeView != null ? sizeView.getWidth() : 0;
            int height = request.height > 0 ? request.height : sizeView != null ? sizeView.getHeight() : 0;
            creator.limitSize(sizeView, (int) (width * factor), (int) (height * factor));
        }
        creator.releasableDrawable(options.releasableDrawable || request.releasableDrawable || request.releasable);
        if (bitmapProcessors != null) {
            creator.bitmapProcessors(bitmapProcessors);
        }
        if (request.onlyCache) {
            creator.onlyCache();
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                BitmapLoadEvent loaded = new BitmapLoadEvent(url, drawable, false, event.isIntermediate());
                if (view != null && drawable != null) {
                    view.setImageDrawable(drawable);
                }
                return deliver(loaded, listener, successListener, loadCallback);
            }
        });
        creator.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                int code;
                try {
                    code = Integer.parseInt(event.getResultCode());
                } catch (RuntimeException notANumber) {
                    code = -1;
                }
                Log.w(TAG, "image not loaded: " + url + " code=" + code);
                LocalLoadFailEvent failed = new LocalLoadFailEvent(url, code, "image not loaded", null);
                return deliver(failed, failListener, failureListener, loadCallback);
            }
        });
        return creator.fetch();
    }

    private static boolean deliver(ImageEvent event, IPhenixListener... listeners) {
        boolean handled = false;
        for (IPhenixListener target : listeners) {
            if (target != null) {
                handled |= target.onHappen(event);
            }
        }
        return handled;
    }
}
