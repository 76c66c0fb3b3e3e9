/*
 * Finds the QR text in an image by URL using an Android Filter, so the lookup runs in
 * performFiltering and the answer is delivered through publishResults. performFiltering checks a
 * 10-entry cache. On a miss it loads the image and lets PhenixImageListener and DecodeTask decode
 * it. It then waits on a latch until the decode finishes, the load fails or the time limit passes.
 * The listener then receives the URL and the decoded text.
 */
package com.taobao.message.chat.interactive.presenter;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Filter;

import androidx.collection.LruCache;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;
import imageevent.LocalLoadFailEvent;
import imageurl.FileUrlHelper;

/**
 * 扫码工具类
 */
public class QRCodeHelper {
    /**
     * 二维码扫描缓存
     */
    static LruCache<CharSequence, String> qrCodeUrlCache = new LruCache(10);

    private QRScanFilter mQRScanFilter;

    public QRCodeHelper(IScanResultListener listener){
        mQRScanFilter = new QRScanFilter(listener);
    }
    /**
     * 触发扫描
     */
    public void scan(String url){
        mQRScanFilter.filter(url);
    }

    /**
     * 二维码扫描器
     */
    public static class QRScanFilter extends Filter{
        private IScanResultListener scanResultListener;
        public QRScanFilter(IScanResultListener listener){
            scanResultListener = listener;
        }

        @Override
        public FilterResults performFiltering(final CharSequence constraint) {
            IMediaViewerService imageService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
            final FilterResults results = new FilterResults();
            if(imageService == null){
                return results;
            }
            if(TextUtils.isEmpty(constraint)){//图片Url为空，直接返回
                return results;
            }
            // Only non-empty decodes are cached, keyed by the URL as given, so a cache hit skips
            // loading and decoding entirely.
            String qrText = qrCodeUrlCache.get(constraint);
            if(qrText != null){
                results.values = qrText;
                return results;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            ImageLoadRequest request;
            String url = (String)constraint;
            // Anything URLUtil does not treat as an http or https URL is converted with
            // FileUrlHelper.toFileUrl before loading.
            if(!URLUtil.isNetworkUrl(url)){
                url = FileUrlHelper.toFileUrl(url);
            }
            request = ImageLoader2.getInstance().load(url);
            request.setDecodeBitmap(true);
            request.setResetFailedUrl(true);
            //加载成功事件
            request.successListener = new PhenixImageListener(this,latch,constraint,results);
            //加载失败事件
            request.failListener = new IPhenixListener<LocalLoadFailEvent>() {
                @Override
                public boolean onHappen(LocalLoadFailEvent event) {
                    latch.countDown();
                    return false;
                }
            };
            //执行
            request.submit();

            try {
                // If the wait times out, results.values is still null here, and the listener
                // receives null as the QR text.
                latch.await(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, final FilterResults results) {
            if(scanResultListener != null){
                // The constraint is the String passed to scan, so the cast holds; results.values
                // is the decoded text or null.
                scanResultListener.onResult((String)constraint, results == null ? "" : (String)results.values);
            }
        }

        /**
         * Takes Object so callers outside Filter can pass a FilterResults along without naming the
         * type.
         */
        static void setValues(Object results, Object values) {
            ((FilterResults) results).values = values;
        }
    }

    /**
     * 扫码结束回调
     */
    public interface IScanResultListener{
        void onResult(String url, String qrText);
    }
}
