/*
 * Decodes a QR code from an image given as a URL or local path and reports the text to a listener.
 * scan passes the string to an android.widget.Filter subclass, whose performFiltering runs on the
 * Filter's worker thread. That method checks a shared cache; otherwise it loads the image through
 * Phenix, decodes the bitmap with the configured QRCodeProvider on a thread pool, and blocks on a
 * latch for up to 1500 ms. publishResults then hands the URL and the decoded text, or null when
 * nothing was decoded, to the listener. Decoded results are cached by URL across all helper
 * instances.
 */
package com.taobao.message.uibiz.mediaviewer.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Filter;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QRCodeHelper {

    /**
     * Holds up to 10 URL-to-text entries and is static, so every QRCodeHelper shares it. Only
     * non-empty decode results are put here, so images that fail are tried again on the next scan.
     */
    private static LruCache<CharSequence, String> qrCodeUrlCache = new LruCache(10);

    private QRScanFilter mQRScanFilter;

    public QRCodeHelper(IScanResultListener mScanResultLister) {
        mQRScanFilter = new QRScanFilter(mScanResultLister);
    }

    /**
     * Filter queues the request and does the work off the calling thread, so the listener gets the
     * answer later, not by the time this returns.
     */
    public void scan(String url) {
        mQRScanFilter.filter(url);
    }

    private static class QRScanFilter extends Filter {

        private IScanResultListener scanResultListener;

        public QRScanFilter(IScanResultListener listener) {
            scanResultListener = listener;
        }

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            // Returns an empty result, which the listener sees as null, when the media viewer
            // service is not registered or the URL is empty; the service is only checked for
            // presence.
            IMediaViewerService imageService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
            final FilterResults filterResults = new FilterResults();
            if (imageService == null) {
                return filterResults;
            }
            if (TextUtils.isEmpty(constraint)) {
                return filterResults;
            }
            // A cache hit skips loading and decoding entirely.
            String cachedStr = qrCodeUrlCache.get(constraint);
            if (cachedStr != null) {
                filterResults.values = cachedStr;
                return filterResults;
            }
            // Counted down once by whichever path ends the attempt: load failure, missing or
            // recycled bitmap, decode success or decode error.
            final CountDownLatch latch = new CountDownLatch(1);
            // Network URLs go to Phenix as they are; any other string is treated as a local file
            // path and wrapped with the file scheme.
            final String mMediaUrl = URLUtil.isNetworkUrl(constraint.toString()) ? constraint.toString()
                    : SchemeInfo.wrapFile(constraint.toString());
            Phenix.instance()
                  .load(mMediaUrl)
                  .preloadWithSmall(true)
                  .scaleFromLarge(true)
                  .succListener(new IPhenixListener<SuccPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                                        ThreadPoolManager.getInstance()
                                                         .doAsyncRun(new BaseRunnable() {
                                                             @Override
                                                             public void execute() {
                                                                 BitmapDrawable drawable = succPhenixEvent.getDrawable();
                                                                 if (drawable == null) {
                                                                     latch.countDown();
                                                                     return;
                                                                 }
                                                                 Bitmap bitmap = drawable.getBitmap();
                                                                 if (bitmap == null
                                                                         || bitmap.isRecycled()) {
                                                                     latch.countDown();
                                                                     return;
                                                                 }
                                                                 QRCodeProvider qrCodeProvider = ConfigManager.getInstance()
                                                                                                              .getQrCodeProvider();
                                                                 // With no provider configured nothing counts the
                                                                 // latch down, so the wait below runs to its full
                                                                 // timeout and the result stays empty.
                                                                 if (qrCodeProvider != null) {
                                                                     qrCodeProvider.decode(bitmap,
                                                                             new QRCodeProvider.DCallback() {
                                                                                 @Override
                                                                                 public void onSuccess(String s) {
                                                                                     // An empty decode counts as no result and is not
                                                                                     // cached.
                                                                                     if (TextUtils.isEmpty(s)) {
                                                                                         latch.countDown();
                                                                                     } else {
                                                                                         qrCodeUrlCache.put(
                                                                                                 constraint, s);
                                                                                         filterResults.values = s;
                                                                                         latch.countDown();
                                                                                     }
                                                                                 }

                                                                                 @Override
                                                                                 public void onError(String s,
                                                                                                     String s1,
                                                                                                     Object o) {
                                                                                     latch.countDown();
                                                                                 }
                                                                             });
                                                                 }
                                                             }
                                                         });
                                        return false;
                                    }
                                }
                  ).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                latch.countDown();
                return false;
            }
        }).fetch();
            try {
                // The return value is ignored: after 1500 ms the results are returned as they
                // stand, empty if decoding is still running. A decode that finishes later still
                // fills the cache for the next scan.
                latch.await(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // On interrupt the stack trace is printed and whatever has been found so far is
                // returned.
                e.printStackTrace();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (scanResultListener != null) {
                // constraint is the String passed to scan. results.values is null when no code was
                // found; the empty string is used only when results itself is null.
                scanResultListener.onResult((String) constraint, results == null ? "" : (String) results.values);
            }
        }
    }

    /**
     * Receives the scanned URL together with its decoded text.
     */
    public interface IScanResultListener {
        void onResult(String url, String result);
    }

}
