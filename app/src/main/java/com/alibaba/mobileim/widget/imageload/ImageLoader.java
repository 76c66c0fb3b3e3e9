/*
 * Loads images into ImageViews in the background, trying an in-memory cache first, then files in
 * the external storage directory, then an HTTP download. bind and bindTribeIcon tag the view with
 * its URL and show a cached bitmap at once or a placeholder. Otherwise they push an ImageRequest
 * onto the head of mRequests, and flushRequests starts up to eight ImageTasks, each running
 * ImageRequest.execute off the main thread. onProgressUpdate publishes the finished request and
 * drops it from mCurrentRequests, and onPostExecute frees a slot and flushes again. AsyncTask is
 * started from the main thread, so mRequests, mCurrentRequests and mActiveTaskCount are shared
 * there without locks.
 */
package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片从本地SD卡和网络加载类，适用于一般头像或表情等图片的异步加载<br/>
 * 用法如下<br/>
 * 一、创建ImageLoader示例<br/>
 * ImageLoader imageLoader = new ImageLoader(account);<br/>
 * 
 * 二、配置 ImageLoaderOption<br/>
 * ImageLoaderOption.Builder builder = new ImageLoaderOption.Builder();<br/>
 * ImageLoaderOption option =  builder.setImageHandler(handler).setProgressListner(progressUpdate).setPosition(0).setDefaultResource(resourceId).build();<br/>
 * ImageLoaderOption 加载的选项。若使用默认选项，则设置为null即可<br/>
 * ImageLoaderOption.Builder中可以对不同的功能进行配置，setImageHandler(ImageHandler handler)设置图片缓存和cut方式;setProgressListner(IProgressUpdate progressUpdate)设置进度条、失败和成功显示图标;setPosition(int position)设置显示图片ImageView的position，便于取对应的Progress;setDefaultBitmap(Bitmap bitmap)或设置setDefaultResource(int resourceId)设置等待时显示的图像;setImage(ISetImage setImage)设置显示图片的方法，默认显示方式为setImageBitmap(android.graphics.Bitmap).<br/>
 * 
 * 三、加载图片<br/>
 * imageLoader.bind(imageView, imageUrl, option)  <br/>
 * imageView,最终显示图片的view<br/>
 * imageUrl为图片的url<br/>
 * ImageLoaderOption 加载的选项<br/>
 */
public class ImageLoader {
    public static final String DEFAULT_ENCODE = "UTF-8";
    public static final String TAG = "ImageLoader";
    /**
     * For URLs carrying this marker, a POST is sent first without following redirects, and the 302
     * Location is used as the download address.
     */
    public static final String WXTAG = "&wxasynTag=1";
    /**
     * execute applies this with find(), so the marker counts anywhere in the URL, not only at its
     * end.
     */
    private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");
    /**
     * Upper bound on concurrently active ImageTasks, checked by flushRequests before starting
     * another.
     */
    private final int mMaxTaskCount = 8;
    /**
     * Raised in onPreExecute and lowered in onPostExecute, so it counts tasks that have started
     * and not yet finished.
     */
    private int mActiveTaskCount = 0;
    /**
     * Bound to the main looper, so tribe database updates found during a background load are
     * posted back to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When this is null, execute ends every request at once with no bitmap.
     */
    private EgoAccount mEgoAccount;

    static {
        ReportUtil.addClassCallTime(-1524038915);
    }

    /**
     * 需要进行htt请求和sd卡解码操作的Task，此Task存在的时间比较长（秒级），需要使用线程池运行
     */
    private class ImageTask extends AsyncTask<ImageRequest, ImageRequest, Void> {

        static {
            ReportUtil.addClassCallTime(-1832820615);
        }

        /**
         * Below API 11 plain execute is used. From 11 on, executeOnExecutor and
         * THREAD_POOL_EXECUTOR are looked up by reflection so tasks run in parallel rather than on
         * the default serial executor. Any reflection failure is rethrown as a RuntimeException,
         * which flushRequests catches to fall back to plain execute.
         */
        public final AsyncTask<ImageRequest, ImageRequest, Void> executeOnThreadPool(
                ImageRequest... params) {
            if (Build.VERSION.SDK_INT < 4) {
                return execute(params);
            } else if (Build.VERSION.SDK_INT < 11) {
                return execute(params);
            } else {
                try {
                    Method executeOnExecutorMethod = AsyncTask.class.getMethod(
                            "executeOnExecutor", Executor.class, Object[].class);
                    Field threadPoolExecutorField = AsyncTask.class
                            .getField("THREAD_POOL_EXECUTOR");
                    Object threadPoolExecutor = threadPoolExecutorField.get(null);
                    executeOnExecutorMethod.invoke(this, threadPoolExecutor, params);
                    return this;
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Unexpected NoSuchMethodException", e);
                } catch (NoSuchFieldException e) {
                    throw new RuntimeException("Unexpected NoSuchFieldException", e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Unexpected InvocationTargetException", e);
                }
            }
        }

        @Override
        protected Void doInBackground(ImageRequest... params) {
            // The requests are tried in order, and the loop stops at the first whose execute
            // returns true. Only that one is published as finished; flushRequests always passes
            // exactly one request.
            for (final ImageRequest request : params) {
                IWxCallback loaderCallback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {

                    }

                    @Override
                    public void onError(int arg0, String arg1) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        request.currentSize = progress;
                        // Passing the request twice makes onProgressUpdate treat this as a
                        // progress tick rather than a completion.
                        publishProgress(request, request);
                    }
                };
                // false means the request was cancelled, so it is neither published nor removed
                // here.
                if (request.execute(loaderCallback)) {
                    publishProgress(request);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the calling thread inside execute, so flushRequests sees the
            // raised count before its next loop check.
            ++mActiveTaskCount;
            WxLog.d(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Void result) {
            --mActiveTaskCount;
            WxLog.d(TAG, "onPostExecute");
            // With a slot freed, waiting requests can start now.
            flushRequests();
        }

        @Override
        protected void onProgressUpdate(ImageRequest... values) {
            if (values == null || values.length < 1) {
                return;
            }
            IProgressUpdate loader = null;
            if (values[0].option != null) {
                loader = values[0].option.getProgressUpdate();
            }

            // 两个参数表示进度更新，一个参数表示加载结束
            if (values.length == 2) {
                if (loader != null) {
                    loader.updateProgress(values[0].option.getPosition(), values[0].currentSize);
                }
            } else {
                // Completion: show the result, then stop tracking the request so a later bind for
                // the same URL does not try to cancel it.
                values[0].publishResult();
                mCurrentRequests.remove(values[0]);

                // 根据结果取出要移除的进度条
                if (loader != null) {
                    loader.removeProgress(values[0].option.getPosition());
                }
            }
        }
    };

    /**
     * One load of one URL for one ImageView. isCancel is set on the main thread by
     * insertRequestAtFrontOfQueue and polled between the slow steps of execute.
     */
    private class ImageRequest {
        ImageView imageView;
        String mUrl;
        Bitmap mResultBitmap = null;
        YWTribe mTribe;
        ImageLoaderOption option = null;
        boolean isCancel = false;
        /**
         * Last progress value reported by the download callback, read by onProgressUpdate.
         */
        private int currentSize;

        static {
            ReportUtil.addClassCallTime(-1301646565);
        }

        public ImageRequest(ImageView imageView, String url, ImageLoaderOption option,
                YWTribe tribeInfo) {
            this(imageView, url, option);
            this.mTribe = tribeInfo;
        }

        public ImageRequest(ImageView imageView, String url, ImageLoaderOption option) {
            super();
            this.imageView = imageView;
            this.mUrl = url;
            this.option = option;
        }

        /**
         * 更新数据库使用
         * 
         * @param yImageUrl
         * @param tribeUrl
         */
        void changeTribe(IXTribeItem yImageUrl, String tribeUrl) {
            // The redirected address becomes the tribe icon and the formal icon URL is cleared,
            // then the row is written under the account ID; it is reached only through mHandler,
            // on the main thread.
            yImageUrl.setTribeIcon(tribeUrl);
            yImageUrl.setFormalIconUrl(null);

            DataBaseUtils.replaceValue(IMChannel.getApplication(),
                    TribesConstract.Tribes.CONTENT_URI, mEgoAccount.getID(),
                    yImageUrl.getContentValues());
        }

        /**
         * 将加载结果显示到ImageView上
         */
        void publishResult() {
            // A custom setter receives the bitmap even when it is null, while the plain fallback
            // runs only for a non-null bitmap. Both paths require the view's tag to still equal
            // mUrl, so a view rebound to another URL ignores this late result.
            boolean yes = false;
            if (option != null) {
                ISetImage setter = option.getSetImage();
                if (setter != null && mUrl.equals(imageView.getTag())) {
                    setter.setImage(imageView, mResultBitmap);
                    yes = true;
                }
            }
            if (!yes && mResultBitmap != null && mUrl.equals(imageView.getTag())) {
                imageView.setImageBitmap(mResultBitmap);
            }
        }

        /**
         * 如果已经执行过程成功
         * 
         * @return true图片加载成功返回，false继续执行图片加载命令
         */
        boolean execute(IWxCallback callback) {
            // Steps run from cheapest to most costly: memory cache, local file, optional redirect
            // lookup, download. true ends the request whether or not a bitmap was found; false is
            // returned only after cancellation.
            if (mEgoAccount == null) {
                return true;
            }

            String imageUrl = mUrl;
            ImageHandler handler = null;
            if (option != null) {
                handler = option.getImageHandler();
            }

            if (handler != null) {
                // A cache hit ends the request before any file or network work, even if it was
                // cancelled.
                mResultBitmap = handler.getCacheBitmap(mUrl);
                if (mResultBitmap != null) {
                    return true;
                }
            }

            if (isCancel) {
                return false;
            }
            try {
                // 首先判断本地文件是否存在
                String fileMD5Name = WXUtil.getMD5FileName(mUrl);
                String fileName = WXUtil.getFileName(mUrl);

                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File file = new File(StorageConstant.getFilePath(), fileName);
                    // If no file exists under the plain name, the MD5 name is tried, which is the
                    // name downloads are saved under below.
                    mResultBitmap = decode(mUrl, (!file.exists()) ? fileMD5Name : fileName);
                    if (mResultBitmap != null) {
                        if (option != null) {
                            if (handler != null) {
                                // The handler's return value replaces the bitmap, so the handler
                                // may cache and return a different bitmap than the one decoded.
                                mResultBitmap = handler.setCacheBitmap(mUrl, mResultBitmap);
                            }
                        }
                        return true;
                    }
                }

                if (isCancel) {
                    return false;
                }

                // 不是一个合法的URL则直接返回
                if (!URLUtil.isValidUrl(mUrl)) {
                    return true;
                }

                // 带wxasynTag标志的url先取重定向后的地址
                if (pattern.matcher(mUrl).find()) {
                    HttpClient client = new DefaultHttpClient();
                    // Redirects are turned off so that the 302 response itself, with its Location
                    // header, comes back.
                    HttpClientParams.setRedirecting(client.getParams(), false);
                    HttpPost httpPost = new HttpPost(mUrl);
                    try {
                        HttpResponse response = client.execute(httpPost);
                        if (302 == response.getStatusLine().getStatusCode()) {
                            Header[] headers = response.getHeaders("Location");
                            if (headers != null && headers.length != 0) {
                                // The last Location header is used. Only the download switches to
                                // this address; caching stays keyed by mUrl.
                                imageUrl = headers[headers.length - 1].getValue();
                                if (mTribe != null) {
                                    final String p = imageUrl;
                                    final YWTribe t = mTribe;
                                    // The tribe row is written on the main thread rather than from
                                    // this background thread.
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            changeTribe((IXTribeItem) t, p);
                                        }
                                    });
                                }
                            }

                        }

                    } catch (ClientProtocolException e) {
                        // Failures of the redirect lookup are only logged, and the download then
                        // uses the original URL.
                        WxLog.w(TAG, e);
                    } catch (IOException e) {
                        WxLog.w(TAG, e);
                    } catch (OutOfMemoryError e) {
                        WxLog.w(TAG, e);
                    } finally {
                        // Each request builds its own client, so its connections are shut down
                        // here whatever the outcome.
                        client.getConnectionManager().shutdown();
                    }
                }

                if (isCancel) {
                    return false;
                }
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // The callback turns download progress into publishProgress calls on the task.
                    byte[] emotionBytes = HttpChannel.getInstance().downloadFile(mEgoAccount,
                            imageUrl, callback);
                    if (emotionBytes != null && emotionBytes.length > 0) {
                        mResultBitmap = decode(imageUrl, emotionBytes);
                        if (mResultBitmap != null) {
                            // Bytes are kept only once they decode, saved under the MD5 name of
                            // the address actually downloaded.
                            IMFileTools.writeFile(StorageConstant.getFilePath(),
                                    WXUtil.getMD5FileName(imageUrl), emotionBytes);
                            if (option != null) {
                                if (handler != null) {
                                    mResultBitmap = handler.setCacheBitmap(mUrl, mResultBitmap);
                                }
                            }
                            return true;
                        }
                    }
                    if (isCancel) {
                        return false;
                    }
                }
            } catch (OutOfMemoryError e) {
            }
            // Reached on a failed download, missing storage or an OutOfMemoryError. The request
            // still completes, with mResultBitmap possibly null.
            return true;
        }

        /**
         * Decodes a file in the storage directory, returning null when the URL or file name is
         * empty.
         */
        public Bitmap decode(String url, String fileName) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
                bitmap = IMFileTools.decodeBitmap(StorageConstant.getFilePath() + File.separator
                        + fileName);
            }
            return bitmap;
        }

        /**
         * Decodes downloaded bytes, returning null for an empty URL or null bytes.
         */
        public Bitmap decode(String imageUrl, byte[] emotionBytes) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(imageUrl) && emotionBytes != null) {
                bitmap = IMFileTools.decodeBitmap(emotionBytes);
            }
            return bitmap;
        }
    }

    public ImageLoader(EgoAccount account) {
        mEgoAccount = account;
    }

    /**
     * Waiting requests, newest at index 0; flushRequests takes from the head, so the most recently
     * bound view loads first.
     */
    private final ArrayList<ImageRequest> mRequests = new ArrayList<ImageRequest>();
    /**
     * Requests handed to a task that have not yet been published or cancelled.
     */
    private final Set<ImageRequest> mCurrentRequests = new HashSet<ImageRequest>();

    /**
     * 取出所有的任务队列并执行，加载结束后(onProgressUpdate)将从mCurrentRequests中回收数据
     */
    private void flushRequests() {
        // Runs until eight tasks are active or the queue is empty. With 8 active the loop does
        // nothing, and onPostExecute calls it again when one ends.
        while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
            ImageRequest request = mRequests.remove(0);
            try {
                new ImageTask().executeOnThreadPool(request);
                mCurrentRequests.add(request);
            } catch (final Exception e) {
                // The reflection path failed, so the request is started with plain execute.
                new ImageTask().execute(request);
                mCurrentRequests.add(request);
            }
        }
    }

    /**
     * 显示Tag的过程。
     * 
     * @param imageView
     * @param url
     */
    public void bind(ImageView imageView, String url, ImageLoaderOption option) {
        // A null view or an empty URL is ignored, and nothing is queued.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        handlerBind(new ImageRequest(imageView, url, option), imageView, url);
    }

    /**
     * 显示Tag的过程。
     * 
     * @param imageView
     * @param url
     */
    public void bindTribeIcon(ImageView imageView, String url, YWTribe tribeInfo,
            ImageLoaderOption option) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        handlerBind(new ImageRequest(imageView, url, option, tribeInfo), imageView, url);
    }

    private void handlerBind(ImageRequest request, ImageView imageView, String url) {
        // The tag is set first, so results of earlier requests for this view fail the tag check in
        // publishResult.
        imageView.setTag(url);

        ImageLoaderOption option = request.option;
        if (option != null) {
            ImageHandler imageHandler = option.getImageHandler();
            if (imageHandler != null) {
                // A cache hit is shown synchronously, and no request is queued.
                Bitmap setCacheBitmap = imageHandler.getCacheBitmap(url);
                if (setCacheBitmap != null) {
                    ISetImage setImage = option.getSetImage();
                    if (setImage != null) {
                        setImage.setImage(imageView, setCacheBitmap);
                    } else {
                        imageView.setImageBitmap(setCacheBitmap);
                    }
                    return;
                }
            }
            // 显示等待图片
            if (option.getProgressUpdate() != null) {
                option.getProgressUpdate().createProgress(option.getPosition());
            }
            Bitmap defaultBitmap = option.getDefaultBitmap();
            // The resource is used only when no default bitmap is set; 0 means no resource.
            int defaultResource = 0;
            if (defaultBitmap == null) {
                defaultResource = option.getDefaultResource();
            }
            if (defaultBitmap != null || defaultResource != 0) {
                ISetImage setImage = option.getSetImage();
                if (setImage != null) {
                    // The setter receives both a drawable and the resource id. With only a
                    // resource set, the drawable wraps a null bitmap and the id is non-zero.
                    setImage.setDefaultImage(imageView, new BitmapDrawable(defaultBitmap),
                            defaultResource);
                } else if (defaultBitmap != null) {
                    imageView.setImageBitmap(defaultBitmap);
                } else {
                    imageView.setImageResource(defaultResource);
                }
            }
        }
        // Requests with a null option are queued too, with no placeholder, progress or cache.
        insertRequestAtFrontOfQueue(request);
    }

    private void insertRequestAtFrontOfQueue(ImageRequest value) {
        // 直接插入队首
        // 查找之前队列中若存在相同ImageView则移除之
        int j = (mRequests.isEmpty()) ? -1 : mRequests.size() - 1;

        for (int i = j; i >= 0; i--) {
            ImageRequest request = mRequests.get(i);
            if (request.imageView == value.imageView) {
                mRequests.remove(request);
                break;
            }
        }
        // 将任务压入队首
        mRequests.add(0, value);

        // 处理正在执行的请求, 若urlString相同则取消执行并移除
        for (ImageRequest request : mCurrentRequests) {
            // Only the first running request with the same URL is flagged, whatever its view; it
            // stops at its next isCancel check and is never published. Breaking right after the
            // removal keeps the loop from continuing over the changed set.
            if (request.mUrl.equals(value.mUrl)) {
                request.isCancel = true;
                mCurrentRequests.remove(request);
                break;
            }
        }
        // The new head may start at once if fewer than eight tasks are active.
        flushRequests();
    }

}
