/*
 * Loads images from URLs into ImageViews in the background, with a queue per instance and a cap on
 * running tasks that all instances share. A bind call first tries the option's memory cache and
 * stops on a hit. Otherwise it cancels the view's task if that task is for a different URL, and
 * sets a placeholder AsyncDrawable that holds a new BitmapWorkerTask. It then puts an ImageRequest
 * at the front of the queue and calls flushRequests, which starts queued tasks while fewer than 15
 * are active. Each task tries the disk cache, may resolve a redirect, downloads, and writes to the
 * disk and memory caches. It applies the bitmap only if the view still shows its placeholder, then
 * flushes the queue again.
 */
package com.alibaba.mobileim.widget.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ImageWorker {


	/**
	 * 默认的编码类型
	 */
    public static final String DEFAULT_ENCODE = "UTF-8";
    public static final String TAG = "ImageWorker";
    /**
     * 每次并发执行AsncTask的数量
     */
    private static final int mMaxTaskCount = 15;

    static {
        // Registers the class with ReportUtil when the class is first loaded.
        ReportUtil.addClassCallTime(-1208605080);
    }

    /**
     * 带有该标记的地址需要先请求得到重定向后的图片地址
     */
    private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");
    /**
     * 当前正在运行的Task的数量
     */
    private static int mActiveTaskCount = 0;
    /**
     * Passed to HttpChannel.downloadFile, and its ID keys the tribe row written in changeTribe.
     */
    private EgoAccount mEgoAccount;
    /**
     * Used only for Resources, to decode default placeholder bitmaps and build AsyncDrawables.
     */
    private Context mContext;
    /**
     * Bound to the main looper so the tribe update from a worker thread runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending requests for this instance; index 0 is started next. The list is not synchronized,
     * so it is read and written from the main thread: the bind methods and
     * onPostExecute/onCancelled.
     */
    private List<ImageRequest> mRequests = new ArrayList<ImageRequest>();

    public ImageWorker(Context context, EgoAccount account) {
        this.mContext = context;
        this.mEgoAccount = account;
    }

    /**
     * 绑定url到目标imageview
     *
     * @param imageView
     * @param url
     * @param option
     */
    public void bind(ImageView imageView, String url, ImageLoaderOption option) {
        // Plain bind with no tribe; the request keeps index -1, so the task checks the view's own
        // drawable.
        loadImage(imageView, url, option, null);
    }
    
    /**
     * Binds into slot index of an IMultiImageView, and falls back to plain bind for other views,
     * where index is ignored. option must not be null once the memory-cache check misses, because
     * its default bitmap is read.
     */
    public void bind(ImageView imageView, String url,ImageLoaderOption option,int index){
    	 if (imageView == null || TextUtils.isEmpty(url)) {
             return;
         }
         if(handlerBind(imageView, url, option)){
        	 return;
         }
         // Same cancel-or-keep rule as cancelPotentialWork, but applied to the drawable in the
         // given slot instead of the view's single drawable.
         if(imageView instanceof IMultiImageView){
        	 BitmapWorkerTask task = null;
        	 Drawable drawable = ((IMultiImageView) imageView).getImageDrawable(index);
        	 if(drawable != null && drawable instanceof AsyncDrawable){
        		AsyncDrawable _asyncDrawable = (AsyncDrawable) drawable;
        		task = _asyncDrawable.getBitmapWorkerTask();
        		
        	 }
        	 if(task != null){   
        		 
        		 if (task.data != null)
        		 {
                     String bitmapData = task.data;
                     // A task for this slot already has the same URL, so it keeps running and
                     // nothing new is queued.
                     if (bitmapData != null && bitmapData.equals(url)) {
                         return;
                     }
                 }

                 cancelTask(task);
        	 }
        	 Bitmap defaultBitmap = option.getDefaultBitmap();
             int defaultResource = 0;
             if (defaultBitmap == null) {
                 defaultResource = option.getDefaultResource();
                 if (defaultResource != 0)
                     defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                             defaultResource);
             }
             // mIndex makes the task check the slot's drawable, not the view's, when it decides
             // whether it is still attached.
             BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView ,option);
             bitmapWorkerTask.mIndex = index;
             AsyncDrawable asyncDrawable = new AsyncDrawable(mContext.getResources(),defaultBitmap,bitmapWorkerTask);
             ISetImage setImage = option.getSetImage();
             if (setImage != null) {
            	 // Unlike loadImage, which always passes 0, this passes the resource id. It is 0
            	 // when a default bitmap was given directly or no default exists.
            	 setImage.setDefaultImage(imageView, asyncDrawable, defaultResource);
             } else {
            	 imageView.setImageDrawable(asyncDrawable);
             }
             //多图预览放到请求队列最前面，以免出现在最后面
             ImageRequest request = new ImageRequest(url, imageView);
             // A non-negative index makes flushRequests use the slot lookup to find this task.
             request.index = index;
             insertRequestAtFrontOfQueue(request);
             flushRequests();
         }else{
        	 bind(imageView, url, option);
         }
         
    }
    /**
     * 绑定图片，可附带群信息
     * @param imageView
     * @param url
     * @param option
     * @param tribe
     */
    private void loadImage(ImageView imageView,String url,ImageLoaderOption option,YWTribe tribe){
    	 if (imageView == null || TextUtils.isEmpty(url)) {
             return;
         }
         if(handlerBind(imageView, url, option)){
        	 return;
         }
         // Returns false when the view already has a task for this same URL. That load is left
         // alone and no duplicate is queued.
         if (cancelPotentialWork(url, imageView)) {
             BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
             // Kept so a downloaded icon at a resolved redirect address can be written back to the
             // tribe.
             task.mTribe = tribe;
             Bitmap defaultBitmap = option.getDefaultBitmap();
             if (defaultBitmap == null) {
                 int defaultId = option.getDefaultResource();
                 if (defaultId != 0)
                     defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), defaultId);
             }
             AsyncDrawable asyncDrawable = new AsyncDrawable(mContext.getResources(),
             		defaultBitmap, task);
             ISetImage setImage = option.getSetImage();
             if (setImage != null) {
                 setImage.setDefaultImage(imageView, asyncDrawable, 0);
             } else {
             	imageView.setImageDrawable(asyncDrawable);
             }
             insertRequestAtFrontOfQueue(new ImageRequest(url, imageView));
             flushRequests();
         }
    }


  

    /**
     * 把请求插到队列最前面，同一个ImageView的旧请求会被移除
     *
     * @param request
     */
    private void insertRequestAtFrontOfQueue(ImageRequest request) {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG,"insertRequestAtFrontOfQueue  " + mRequests.size());
        }
        // Scans from the end and stops at the first match, so at most one older request for the
        // same view and slot is dropped. The view is then re-added at the front, and the view being
        // bound last is loaded first.
        for (int i = (mRequests.isEmpty()) ? -1 : mRequests.size() - 1; i >= 0; i--) {
            ImageRequest oldRequest = mRequests.get(i);
            if (oldRequest.imageView == request.imageView && oldRequest.index == request.index) {
                // ImageRequest does not override equals, so this removes exactly the matched
                // object.
                mRequests.remove(oldRequest);
                WxLog.d(TAG, "insertRequestAtFrontOfQueue  remove");
                break;
            }
        }
        mRequests.add(0, request);

    }

    /**
     * Starts queued tasks until 15 are active or the queue is empty. It is called after each bind
     * and again when a task finishes or is cancelled.
     */
    public void flushRequests() {

        if (IMChannel.DEBUG){
            WxLog.d(TAG,"flushRequests  " + mRequests.size());
        }
        // execute() runs onPreExecute before it returns, so mActiveTaskCount rises within this
        // loop. Example: with 14 active and 3 queued, the first execute raises the count to 15 and
        // the loop stops; the other 2 wait for a later flush.
        while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
            if (mRequests.size() > 0) {
                ImageRequest request = mRequests.remove(0);

                // index -1 means a plain ImageView; any other value is a slot in an
                // IMultiImageView.
                BitmapWorkerTask bitmapWorkerTask = request.index == -1 ? getBitmapWorkerTask(request.imageView)
                        : getBitmapWorkerTask(request.imageView, request.index);
                if (bitmapWorkerTask != null) {
                	
                	String bitmapData = bitmapWorkerTask.data;
                	if (bitmapData != null && bitmapData.equals(request.url)) {
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, "cancelTask");
                        }
                        cancelTask(bitmapWorkerTask);
                        continue;
                    }
                	
                	// An AsyncTask can be executed only once. Only a task that has never started
                	// is run here; one already running or finished falls through to cancelTask and
                	// its request is dropped.
                	if (bitmapWorkerTask.getStatus() == AsyncTask.Status.PENDING)
                    {

                        bitmapWorkerTask.execute(request.url);
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, request.url);
                        }
                        continue;
                    }
                	
                	cancelTask(bitmapWorkerTask);

                } else {

                    // The view no longer holds an AsyncDrawable, for example because a cached
                    // bitmap replaced the placeholder, so the request is discarded.
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG,"task is null");
                    }
                }
            }
        }

    }
    

    /**
     * 绑定群头像
     * @param imageView
     * @param url
     * @param option
     * @param tribe
     * @param isFace
     */
    public void bindTribeIcon(ImageView imageView, String url, ImageLoaderOption option, YWTribe tribe, boolean isFace) {
    	// Same path as bind, but the tribe rides along on the task.
    	loadImage(imageView, url, option, tribe);
    	
    }


    /**
     * Returns true after setting a memory-cached bitmap directly, which bypasses the queue.
     * Returns false when option or its handler is null or the cache misses. A task already on the
     * view is not cancelled here, but it will no longer find its placeholder, so its result is not
     * applied.
     */
    private boolean handlerBind(ImageView iv, String url, ImageLoaderOption option) {
        if (option != null) {
            ImageHandler imageHandler = option.getImageHandler();
            if (imageHandler != null) {
                Bitmap cachedBitmap = imageHandler.getCacheBitmap(url);
                if (cachedBitmap != null) {
                    ISetImage iSetImage = option.getSetImage();
                    if (iSetImage != null) {
                        iSetImage.setImage(iv, cachedBitmap);
                    } else {
                        iv.setImageBitmap(cachedBitmap);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 这个方法作用是检测imageview之前是否绑定了不同的网络图片，如果是，则停止之前的绑定图片的请求。
     *
     * @param data
     * @param imageView
     * @return
     */
    public static boolean cancelPotentialWork(String data, ImageView imageView) {
        // Returns true when the caller should start a new load: there is no task on the view, or
        // it was cancelled for holding a different or not yet started URL. data stays null until
        // doInBackground begins, so a queued task for the same URL is also cancelled.
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            String bitmapData = bitmapWorkerTask.data;
            if (bitmapData != null && bitmapData.equals(data)) {
                // 相同的data，无需重新加载
                return false;
            } else {
                cancelTask(bitmapWorkerTask);
            }
        }
        return true;
    }
    
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }
    
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView,int index) {
        if (imageView != null) {
        	
            // The cast holds because only requests from the indexed bind carry an index other than
            // -1, and that path runs only for IMultiImageView views.
            Drawable drawable = ((IMultiImageView) imageView).getImageDrawable(index);
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * cancel(true) also interrupts a running doInBackground. Both branches decrement the shared
     * counter only if onPreExecute ran and no other path has decremented yet. isCalled then stops
     * onCancelled or onPostExecute from decrementing a second time.
     */
    private static void cancelTask(BitmapWorkerTask bitmapWorkerTask) {

        // cancel returns false when the task has already finished or was already cancelled. The
        // counter rule is the same either way.
        if (bitmapWorkerTask.cancel(true)) {
            if (bitmapWorkerTask.isPreCalled && !bitmapWorkerTask.isCalled) {
                mActiveTaskCount--;
                bitmapWorkerTask.isCalled = true;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "cancel true" + mActiveTaskCount);
            }

        } else {
            if (bitmapWorkerTask.isPreCalled && !bitmapWorkerTask.isCalled) {
                mActiveTaskCount--;
                bitmapWorkerTask.isCalled = true;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "cancel false" + mActiveTaskCount);
            }

        }
    }

    /**
     * Placeholder drawable that also points back to the task loading into it. The drawable holds
     * the task strongly, so a queued task stays alive until it runs.
     */
    private static class AsyncDrawable extends BitmapDrawable {

        static {
            ReportUtil.addClassCallTime(-329906722);
        }

        @SuppressWarnings("deprecation")
        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            // The placeholder shows the default bitmap, which may be null when the option supplies
            // none.
            super(res, bitmap);
            bitmapWorkerTaskReference = bitmapWorkerTask;
        }

        private final BitmapWorkerTask bitmapWorkerTaskReference;

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference;
        }
    }

    /**
     * An inner, non-static class, because it uses the owning worker's account, handler and
     * flushRequests. It also updates the static mActiveTaskCount.
     */
    private class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
    	/**
    	 * -1 for a plain ImageView; otherwise the slot of an IMultiImageView.
    	 */
    	int mIndex = -1;

        /**
         * Held weakly so a queued or running task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * The requested URL, set when doInBackground starts and null before that. It keeps the
         * original URL even when a redirect changes the address used to download.
         */
        private String data;
        ImageLoaderOption mOption;

        static {
            ReportUtil.addClassCallTime(-1532207218);
        }

        public BitmapWorkerTask(ImageView imageView,ImageLoaderOption option) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            mOption = option;
        }
        
        YWTribe mTribe;
        /**
         * isPreCalled marks that this task was counted as active. isCalled marks that the count
         * has already been given back.
         */
        boolean isPreCalled = false;
        boolean isCalled = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread inside execute(), which is what lets flushRequests see the
            // new count immediately.
            mActiveTaskCount++;
            isPreCalled = true;

            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "onPreExecute = " + mActiveTaskCount);
            }
            if (mOption != null && mOption.getProgressUpdate() != null) {
                mOption.getProgressUpdate().createProgress(mOption.getPosition());
            }
        }


        /**
         * Written from the download progress callback on the worker thread, and read in
         * onProgressUpdate on the main thread.
         */
        private int currentSize = 0;

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOption != null) {
                IProgressUpdate progressUpdate = mOption.getProgressUpdate();
                if (progressUpdate != null) {
                    // Reports the last value stored in currentSize rather than the values passed
                    // in.
                    progressUpdate.updateProgress(mOption.getPosition(), currentSize);
                }
            }
        }

        /**
         * Background processing.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            data = params[0];

            String canonicalUrl = data;
            // If the view has been garbage-collected, nothing is loaded.
            ImageView imageView = imageViewReference.get();
            if (imageView == null) {
                return null;
            }
            ImageHandler imageHandler = null;

            if (mOption != null) {
                imageHandler = mOption.getImageHandler();
            }
            try {

				Bitmap discBitmap = null;
				// The disk cache is checked only if the task is not cancelled and the view's
				// drawable still points at this task.
				if (!isCancelled() && (mIndex == -1 ? getAttachedImageView() :getAttachedImageView(mIndex)) != null) {
					String filePath = WXUtil.getFileName(canonicalUrl);
					String md5FilePath = WXUtil.getMD5FileName(canonicalUrl);
					// Disk reads and the download below both happen only when external storage is
					// mounted.
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						// Two file names are tried. The plain name is used if that file exists;
						// otherwise the MD5 name is used, which is the name new downloads are
						// saved under.
						File originalFile = new File(StorageConstant.getFilePath(),
								filePath);
						if (originalFile.exists()) {
							discBitmap = decode(canonicalUrl, filePath);
						} else {
							discBitmap = decode(canonicalUrl, md5FilePath);
						}
						if (discBitmap != null) {
							if (imageHandler != null) {
								// A disk hit goes through the memory cache, and whatever
								// setCacheBitmap returns is what gets displayed.
								return imageHandler.setCacheBitmap(canonicalUrl,
										discBitmap);
							}
							return discBitmap;

						}
					}

				}
            	// URL validation comes after the disk lookup, so only the network steps need a
            	// valid URL.
            	if(!URLUtil.isValidUrl(canonicalUrl)){
            		return null;
            	}
            	boolean isMatcher = false;
            	Matcher matcher = pattern.matcher(canonicalUrl);
            	isMatcher = matcher.find();
            	boolean isGetLocationSuss = false;
            	if (isMatcher) {
            		// 先请求得到重定向后的真实图片地址，取不到则放弃
            		HttpClient httpClient = new DefaultHttpClient();
            		HttpParams httpParams = httpClient.getParams();
            		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            		// Redirects are turned off so the 302 reply and its Location header can be
            		// read instead of being followed. Both timeouts are 5 seconds.
            		HttpClientParams.setRedirecting(httpParams, false); 
            		HttpPost httpPost = new HttpPost(canonicalUrl);
            		try {
						HttpResponse response = httpClient.execute(httpPost);
						int statusCode = response.getStatusLine().getStatusCode();  
						if(302 == statusCode || 304 == statusCode){
							Header[] headers = response.getHeaders("Location");
							if (headers != null && headers.length != 0) {
								isGetLocationSuss = true;
								// If there are several Location headers, the last one becomes the
								// address to download.
								canonicalUrl = headers[headers.length - 1].getValue();
							}
						}
					} catch (ClientProtocolException e) {
						WxLog.w(TAG, e);
					} catch (IOException e) {
						WxLog.w(TAG, e);
					} catch (OutOfMemoryError e) {
						WxLog.w(TAG, e);
					} catch (Exception e) {
						WxLog.w(TAG, e);
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
            		// A tagged URL is never downloaded as written. If no Location header was
            		// obtained, the load yields null.
            		if (!isGetLocationSuss) {
            			return null;
					}
            	}
            		
            	// Avatar addresses are resolved the same way with a GET. Here a failure just keeps
            	// the current URL.
            	if (canonicalUrl.contains("/avatar/getAvatar.do")) {
            		HttpClient httpClient = new DefaultHttpClient();
            		HttpParams httpParams = httpClient.getParams();
            		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            		HttpClientParams.setRedirecting(httpParams, false);
            		HttpGet httpGet = new HttpGet(canonicalUrl);
            		try {
						HttpResponse response = httpClient.execute(httpGet);
						int statusCode = response.getStatusLine().getStatusCode();
						if(302 == statusCode || 304 == statusCode){
							Header[] headers = response.getHeaders("Location");
							if (headers != null && headers.length != 0) {
								canonicalUrl = headers[headers.length - 1].getValue();
							}
						}
					} catch (ClientProtocolException e) {
						WxLog.w(TAG, e);
					} catch (IOException e) {
						WxLog.w(TAG, e);
					} catch (OutOfMemoryError e) {
						WxLog.w(TAG, e);
					} catch (Exception e) {
						WxLog.w(TAG, e);
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
            	// discBitmap is null here, because a disk hit returned earlier. The attachment
            	// check is repeated because the redirect requests can take up to several seconds.
            	if (discBitmap == null && !isCancelled() && (mIndex == -1 ? getAttachedImageView() :getAttachedImageView(mIndex)) != null) {
            		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
            		{
            			// The bytes come back as the return value; only the progress callback does
            			// work, forwarding each value through publishProgress.
            			byte[] fileByte = HttpChannel.getInstance().downloadFile(mEgoAccount, canonicalUrl, new IWxCallback() {
            				
            				@Override
            				public void onProgress(int progress) {
            					currentSize = progress;
            					publishProgress(currentSize);
            				}
            				
            				@Override
            				public void onSuccess(Object... result) {
            					
            				}
            				
            				@Override
            				public void onError(int code, String info) {
            					
            				}
            			});
            			if (fileByte != null && fileByte.length > 0) {
            				Bitmap bitmap = decode(canonicalUrl,fileByte);
            				if (bitmap != null) {
            					// Only bytes that decode are saved. They go under the MD5 name of
            					// the resolved URL.
            					IMFileTools.writeFile(StorageConstant.getFilePath(), WXUtil.getMD5FileName(canonicalUrl), fileByte);
            					if (imageHandler != null) {
            						// The memory cache is keyed by the original URL, the same key
            						// handlerBind looks up on the next bind.
            						bitmap = imageHandler.setCacheBitmap(data,
            								bitmap);
            						// The tribe icon is rewritten only when a tagged URL's
            						// redirect was resolved. primaryKey is that resolved address.
            						if (mTribe != null && isGetLocationSuss) {
            							final String primaryKey = canonicalUrl;
            							mHandler.post(new Runnable() {
            								@Override
            								public void run() {
            									changeTribe((IXTribeItem) mTribe, primaryKey);
            								}
            							});
            						}
            					} 
            					return bitmap;
            				}
            			}
            		}
            	}
            	
            }catch(OutOfMemoryError e){
            	// 内存不足时放弃本次加载
            	return null;
            }
            return null;

        }


        /**
         * 图片加载完成后设置到ImageView上
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Gives back this task's active slot once; cancelTask may already have done it.
            if (isPreCalled && !isCalled) {
                mActiveTaskCount--;
                isCalled = true;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "onPostExecute = " + mActiveTaskCount);
            }
            // A cancelled task never applies its bitmap.
            if (isCancelled())
            {
                bitmap = null;
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "onPostExecute is Cancel");
                }
            }

            if (mOption != null) {
                IProgressUpdate progressUpdate = mOption.getProgressUpdate();
                if (progressUpdate != null) {
                    progressUpdate.removeProgress(mOption.getPosition());
                }
        }
            // If the view has since been rebound or shown a cached image, this returns null and
            // the result is dropped.
            ImageView attachedImageView = mIndex == -1 ? getAttachedImageView() : getAttachedImageView(mIndex);
            
            if (IMChannel.DEBUG) {
                if (bitmap == null) {
                    WxLog.d(TAG, "onPostExecute setBitmap");
                }
                if (attachedImageView == null) {

                    WxLog.d(TAG, "onPostExecute setBitmap");
                }
            }
            if (bitmap != null && attachedImageView != null) {
                setImageBitmap(attachedImageView, bitmap);
            }
            // A slot is now free, so the next queued requests can start.
            flushRequests();

        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
        	// Same one-time decrement as onPostExecute; this runs instead of it when the task was
        	// cancelled.
        	if (isPreCalled && ! isCalled) {
                mActiveTaskCount--;
                isCalled = true;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "onCancelled = " + mActiveTaskCount);
            }

            if (mOption != null) {
                IProgressUpdate progressUpdate = mOption.getProgressUpdate();
                if (progressUpdate != null) {
                    progressUpdate.removeProgress(mOption.getPosition());
                }
            }
            flushRequests();
        }

    	/**
    	 * The option's ISetImage, if present, replaces the plain setImageBitmap call.
    	 */
    	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
    		if (mOption != null) {
                ISetImage setImage = mOption.getSetImage();
                if (setImage != null) {
                    setImage.setImage(imageView, bitmap);
                    return;
                }
            }
    		imageView.setImageBitmap(bitmap);
    	}


        /**
         * Runs on the main thread through mHandler. It stores the resolved URL as the tribe icon,
         * clears the formal icon URL and writes the row to the tribes content URI for this
         * account. mTribe must implement IXTribeItem for the cast in the caller.
         */
        void changeTribe(IXTribeItem mTribe, String url) {
            mTribe.setTribeIcon(url);
            mTribe.setFormalIconUrl(null);

            DataBaseUtils.replaceValue(IMChannel.getApplication().getApplicationContext(), TribesConstract.Tribes.CONTENT_URI, mEgoAccount.getID(), mTribe.getContentValues());

        }


        /**
         * 从本地缓存文件解码图片
         */
        public Bitmap decode(String canonicalUrl, String path) {

            // path is relative to StorageConstant.getFilePath(). Empty arguments yield null
            // without touching disk.
            if (TextUtils.isEmpty(canonicalUrl) || TextUtils.isEmpty(path))
                return null;
            Bitmap bitmap = IMFileTools.decodeBitmap(StorageConstant.getFilePath() + File.separator
                    + path);
            if (bitmap != null) {
                return bitmap;

            }
            return null;

        }
        public Bitmap decode(String canonicalUrl, byte[] fileByte) {

            if (TextUtils.isEmpty(canonicalUrl) || fileByte == null)
                return null;
            // Decodes the downloaded bytes in memory; a null or undecodable result yields null.
            Bitmap bitmap = IMFileTools.decodeBitmap(fileByte);
            if (bitmap != null) {
                return bitmap;

            }
            return null;

        }

        /**
         * Returns the view only while its current drawable still refers to this task. That
         * identity check keeps an outdated task from overwriting a view that was rebound.
         */
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
    }
        /**
         * Same check as the plain version, applied to the drawable in slot index.
         */
        private ImageView getAttachedImageView(int index) {
            ImageView imageView = imageViewReference.get();
            BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView,index);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            return null;
    }
    
    }
   
    

    /**
     * A queued bind: the target view, the URL to load, and the slot, which stays -1 for plain
     * views. The task is looked up again from the view when the request is started.
     */
    private class ImageRequest {
        static {
            ReportUtil.addClassCallTime(251753872);
        }

        ImageRequest(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        ImageView imageView;
        String url;
        int index = -1;
    }

}
