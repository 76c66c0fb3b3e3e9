package imageloader;

import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.ArrayList;
import java.util.List;

import imageevent.ImageEvent;
import imageevent.PrefetchEvent;

/**
 * Loads a list of images ahead of use; when every one has been tried, listener gets a
 * PrefetchEvent saying which loaded.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PrefetchRequest {
    public final List<String> urls;
    public IPhenixListener listener;

    public PrefetchRequest(List<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    public void start() {
        final PrefetchEvent result = new PrefetchEvent();
        for (final String url : urls) {
            ImageLoadRequest request = ImageLoader2.getInstance().load(url);
            request.successListener = new IPhenixListener<ImageEvent>() {
                @Override
                public boolean onHappen(ImageEvent event) {
                    onLoaded(result, url, true);
                    return true;
                }
            };
            request.failListener = new IPhenixListener<ImageEvent>() {
                @Override
                public boolean onHappen(ImageEvent event) {
                    onLoaded(result, url, false);
                    return true;
                }
            };
            request.fetch();
        }
        if (urls.isEmpty()) {
            result.completed = true;
            result.allSucceeded = result.failedUrls.isEmpty();
            if (listener != null) {
                listener.onHappen(result);
            }
        }
    }

    private void onLoaded(PrefetchEvent result, String url, boolean ok) {
        synchronized (result) {
            if (ok) {
                result.succeededUrls.add(url);
            } else {
                result.failedUrls.add(url);
            }
            if (result.succeededUrls.size() + result.failedUrls.size() < urls.size()) {
                return;
            }
            result.completed = true;
            result.allSucceeded = result.failedUrls.isEmpty();
        }
        if (listener != null) {
            listener.onHappen(result);
        }
    }
}
