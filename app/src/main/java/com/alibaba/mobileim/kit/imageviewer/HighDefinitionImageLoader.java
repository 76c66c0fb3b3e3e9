/*
 * Loads full-size images for ILoadBigImageView screens on background AsyncTasks, with no more than
 * three running at once. bind puts a request at the front of a queue, and flushRequests starts
 * tasks from that front while slots are free. Each task runs ImageRequest.execute, which looks for
 * a cached file, then treats the url as a local path, then downloads. The file is then either
 * decoded into a screen-sized, rotated bitmap (or raw bytes for a GIF) or, when needDecode is
 * false, only its path is kept. The task then sets GIF, oversize and rotation flags, and on the
 * main thread hands the result to the weakly held view and starts the next queued request.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuMultiImageUIAdvice;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.kit.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Singleton that owns the request queue, the running-task bookkeeping and the screen size used to
 * pick a decode sample size.
 */
public class HighDefinitionImageLoader {

	// no image
	public static final int NO_IMAGE = -1;
	// 原图占位
	public static final int ORIGINAL_IMAGE = 1;
	// 缩略图占位
	public static final int THUMBNAIL_IMAGE = 2;
	// 大图占位
	public static final int BIG_IMAGE = 0;
	/**
	 * Request types handled by the advice download branch in execute, alongside the placeholder
	 * types above.
	 */
	public static final int QIANNIU_TAOPAN_THUMBNAIL_IMAGE = 3;
	public static final int QIANNIU_TAOPAN_BIG_IMAGE = 4;
	/**
	 * Never passed in by bind here; dealOversizeType sets it on a thumbnail whose bounds exceed
	 * the GL texture limit.
	 */
	public static final int OVERSIZE_IMAGE = 5;

	/**
	 * Values of ImageRequest.isGif passed to the view; UNKOWN is returned only when probing the
	 * file throws.
	 */
	public static final int ISGIF = 1;
	public static final int NOGIF = 2;
	public static final int UNKOWN = 3;
	/**
	 * flushRequests keeps starting tasks until mActiveTaskCount reaches this cap.
	 */
	private final int mMaxTaskCount = 3;
	/**
	 * 当前运行的任务
	 */
	private int mActiveTaskCount = 0;
	
	/**
	 * Every started task, so recycle can cancel them all.
	 */
	private List<AsyncTask<ImageRequest, ImageRequest, ImageRequest>> mImageTaskList = new ArrayList<AsyncTask<ImageRequest, ImageRequest, ImageRequest>>();
	/**
	 * Started tasks by request id for cancelTask; a later task with the same id replaces the
	 * earlier entry.
	 */
	private HashMap<Long, AsyncTask<ImageRequest, ImageRequest, ImageRequest>> mImageTaskMap = new HashMap<Long, AsyncTask<ImageRequest, ImageRequest, ImageRequest>>();
 

	private static final String TAG = "HighDefinitionImageLoader";
	private static final String LOGTAG = TAG + "@OriginalPic";
	/**
	 * When this is a CustomQianniuMultiImageUIAdvice, the QIANNIU_TAOPAN types are downloaded
	 * through it instead of HttpChannel.
	 */
	private BaseAdvice baseAdvice = null;
	
	/** 
	 * 屏幕宽高
	 */
	private int screenWidth;
	/**
	 * Screen size is read once, in the constructor, and used as the target box for
	 * findBestSampleSize.
	 */
	private int screenHeight;

	static {
		ReportUtil.addClassCallTime(-1539110442);
	}

	private HighDefinitionImageLoader() {
		// The chatting-fragment advice is looked up once per loader, with no context argument.
		baseAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, null);
		//Caution!  Context should be application
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size comes from the application's resources, so the Application must be set on
		// IMChannel before the first getInstance call.
		dm = IMChannel.getApplication().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private static HighDefinitionImageLoader mHighDefinitionImageLoader;

	/**
	 * Creates the loader lazily on the first call and returns the same instance afterwards.
	 */
	public static final HighDefinitionImageLoader getInstance() {
		if (mHighDefinitionImageLoader == null) {
			mHighDefinitionImageLoader = new HighDefinitionImageLoader();
		}
		return mHighDefinitionImageLoader;
	}

	private final ArrayList<ImageRequest> mRequests = new ArrayList<ImageRequest>();

	/**
	 * Starts queued requests from the front while slots are free. It ends because
	 * AsyncTask.execute runs onPreExecute on the calling thread, which raises mActiveTaskCount
	 * before the next check. With three tasks running and queue [D], binding E gives [E, D], so E
	 * starts first when a slot frees.
	 */
	private void flushRequests() {
		while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {

			ImageRequest req = mRequests.remove(0);
			// executeOnThreadPool wraps reflection failures in RuntimeException; the catch retries
			// the same request with plain execute so it still runs.
			try {
				AsyncTask<ImageRequest, ImageRequest, ImageRequest> task = new ImageTask()
						.executeOnThreadPool(req);
				mImageTaskList.add(task);
				mImageTaskMap.put(req.id, task);
			} catch (Exception e) {
				AsyncTask<ImageRequest, ImageRequest, ImageRequest> task = new ImageTask()
						.execute(req);
				mImageTaskList.add(task);
				mImageTaskMap.put(req.id, task);
			}

		}

	}

	/**
	 * Same as the full overload with needDecode set to true.
	 */
	public ImageRequest bind(ILoadBigImageView view, long id,  String url,
			int defaultImageIndex, String longUserId) {
		return bind(view, id, url, defaultImageIndex, longUserId, true);
	}

	public ImageRequest bind(ILoadBigImageView view, long id, String url,
			int defaultImageIndex, String longUserId, boolean needDecode) {
		// Nothing is queued and null is returned for a missing view, an empty url or id 0, so id 0
		// can never be loaded.
		if (view == null || id == 0 || TextUtils.isEmpty(url)) {
			return null;
		}
		ImageRequest req = new ImageRequest(view, id, url, defaultImageIndex,
				longUserId, needDecode);

		insertRequestAtFrontOfQueue(req);
		return req;
	}

	/**
	 * Drops a queued, not yet started request with the same id (only the one nearest the end),
	 * then inserts the new one at index 0 and flushes. Example: queue [3, 7, 5], bind id 7 gives
	 * [7, 3, 5]. A task already running for that id is not touched.
	 */
	private void insertRequestAtFrontOfQueue(ImageRequest req) {
		// -1 for an empty queue skips the search loop.
		int index = mRequests.isEmpty() ? -1 : mRequests.size() - 1;
		
		while (index >= 0) {
			ImageRequest r = mRequests.get(index);
			if (r.id == req.id) {
				mRequests.remove(r);
				break;
			}
			index--;
		}
		mRequests.add(0, req);
		flushRequests();
	}

	/**
	 * One load, holding both its inputs and its results. execute and the deal* steps fill it on a
	 * worker thread, and publishResult reads it on the main thread.
	 */
	public class ImageRequest {

		/**
		 * Held weakly so a queued or running load does not keep the view alive; results are
		 * dropped if the view has been collected.
		 */
		WeakReference<ILoadBigImageView> view;

		public long id = 0;
		/**
		 * bitmap holds a decoded still image and data holds the raw bytes of a GIF; publishResult
		 * picks the GIF path whenever data is non-null.
		 */
		Bitmap bitmap = null;
		byte[] data;
		//gif动画的帧序列
		List<GifFrame> gifFrames;
		/**
		 * cacheName is what the view receives as the key: the url after decode with a cache name,
		 * or an absolute file path when needDecode is false.
		 */
		String url = null;
		String pathName;
		String cacheName;
		/**
		 * Starts as defaultImageIndex; dealOversizeType may change it to OVERSIZE_IMAGE before it
		 * reaches the view.
		 */
		int type = 0;
		/**
		 * Last download progress, written by the task's callback and read in onProgressUpdate.
		 */
		int progress = 0;
		String md5Name;
		// 比对显示图片的横行方向，与原始图片横行方向是否相同
		private boolean rotated = false; 
		/**
		 * Starts as NOGIF; only dealIsGif changes it.
		 */
		private int isGif = 2;
		private final String longUserId;
		/**
		 * When false, execute only finds the file and records its path in cacheName; no bitmap or
		 * bytes are loaded.
		 */
		private boolean needDecode = true; //是否需要解码。

		public ImageRequest(ILoadBigImageView view, long id, String url,
				int defaultImageIndex, String longUserId, boolean needDecode) {
			this.id = id;
			this.view = new WeakReference<ILoadBigImageView>(view);
			this.url = url;
			this.type = defaultImageIndex;
			this.longUserId = longUserId;
			this.needDecode = needDecode;
		}

		public ImageRequest(ILoadBigImageView view, long id, String url,
				int defaultImageIndex, String longUserId) {
			this(view, id, url, defaultImageIndex, longUserId, true);
		}

		/**
		 * Looks in this order: a cached file in StorageConstant.getFilePath() (the url's file
		 * name, else its MD5 name), then the url as a local path, then a download. The lookups run
		 * only when the SD card is available. If the download branch runs, the method ends with
		 * true even when nothing was loaded; publishResult then reports an error because bitmap
		 * and data are both null.
		 */
		boolean execute(IWxCallback callback) {
		    // This local shadows the field and holds the first cache candidate, the file name
		    // taken from the url.
		    String cacheName = WXUtil.getFileName(url);
			md5Name = WXUtil.getMD5FileName(url);
			WxLog.d(TAG + "@originalPic", "md5Name = "+md5Name);
			logURL(type, url);
			/**
			 * 仅供在设置中打开显示原图的复选框后的逻辑处理
			 */
			boolean showOriginalPic = OriginalImageRelatedProcesser.isNeedOriginalButNoLocalOne(
					md5Name, url);
			//先在本地缓存的存储路径上寻找
            if(WXFileTools.isSdCardAvailable()){
                // If no file has the url's file name, the MD5 name is tried, which is the name
                // downloads are saved under.
                if(!(new File(StorageConstant.getFilePath(), cacheName).exists())){
                    cacheName = md5Name;
                }
                //判断本地缓存是否存在,及 仅供在设置中打开显示原图的复选框 是否显示
                File cacheFile = new File(StorageConstant.getFilePath(), cacheName);
                // showOriginalPic skips a cached copy so the original can be fetched instead.
                if (cacheFile.exists() && cacheFile.isFile() && !showOriginalPic) {
                    try {
                        if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "命中缓存,缓存名称： "+cacheName);
                        if(needDecode){
                            boolean result = decode(url, cacheName, callback);
                            if (result) {
                                return true;
                            } else {
                                return false;
                            }
                        }else{
                            this.cacheName = cacheFile.getAbsolutePath();
                            return true;
                        }
                    } catch (java.lang.OutOfMemoryError e) {
                        // On OOM any partial results are dropped, so publishResult reports an
                        // error instead of showing half-loaded data.
                        System.gc();
                        this.gifFrames = null;
                        this.bitmap = null;
                        this.data = null;
                    }
                    return false;
                }
                //如果通过url也能找到文件的绝对路径
                File originFile = new File(url);
                if (originFile.exists() && originFile.isFile() && !showOriginalPic) {
                try {
                    if(IMChannel.DEBUG) WxLog.d(LOGTAG, "命中本地文件,文件路径： "+url);
                    if(needDecode){
                        // Uses the two-argument decode, which decodes this exact path and leaves
                        // cacheName unset.
                        boolean result = decode(url,callback); //url = 本地原绝对路径
                        if (result) {
                            return true;
                        } else {
                            return false;
                        }
                    }else{
                        this.cacheName = originFile.getAbsolutePath();
                        return true;
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    System.gc();
                    this.gifFrames = null;
                    this.bitmap = null;
                    this.data = null;
                }
                return false;
            }
        }
			
		    //本地都找不到文件,尝试从网络下载文件
			if (IMChannel.sAppId == 1 || URLUtil.isValidUrl(url)) {
				//如果从文件到bitmap默认会缩放，所以imageFile和bitmap.getByteCount已经不再准确 见decodeBitmap()函数
				boolean downLoadSucc = false;
				// Without an SD card no download is tried, and the method falls through to return
				// true with nothing loaded.
				if(WXFileTools.isSdCardAvailable()){ 
				    
	                // Same path as the MD5 cache candidate, so the next load of this url hits the
	                // cache.
	                String filePath = new StringBuilder(StorageConstant.getFilePath()).append(File.separator).append(md5Name).toString();
				try {
	                if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "［未命中］本地缓存,网络获取，访问URL： "+url);
					// The two QIANNIU_TAOPAN types use the advice's downloader only when the
					// advice has that type; everything else goes through HttpChannel, which gets
					// the task's progress callback.
					if((type == QIANNIU_TAOPAN_BIG_IMAGE || type == QIANNIU_TAOPAN_THUMBNAIL_IMAGE) && (baseAdvice instanceof CustomQianniuMultiImageUIAdvice)){
						downLoadSucc = ((CustomQianniuMultiImageUIAdvice)baseAdvice).downloadAndSaveDeviceImageMsgImage(url, filePath, type, callback, longUserId);
					}else{
						downLoadSucc = HttpChannel.getInstance().downloadBigFileForISV(null, url, filePath, "ISV", callback);
					} 
					 
				 } catch (java.lang.OutOfMemoryError e) {
				     System.gc();
                     this.gifFrames = null;
                     this.bitmap = null;
                     this.data = null;
	             }
				if (downLoadSucc) {
					try {
						WxLog.d(LOGTAG, "网络下载成功，从本地图片解析Bitmap,URL:  "+url);
                        if(needDecode){
                            // The downloaded file is decoded with a no-op callback; its result
                            // becomes the return value.
                            return decode(url, md5Name, new IWxCallback() {
                                public void onSuccess(Object... result) {}
                                public void onProgress(int progress) {}
                                public void onError(int errCode, String description) {
                                }
                            });
                            }else{
                                this.cacheName = filePath;
                                return true;
                            }
                       } catch (java.lang.OutOfMemoryError e) {
                                System.gc();
                                this.gifFrames = null;
                                this.bitmap = null;
                                this.data = null;
                       }
                    }
               } 
			} else {
				return false;
			}

			return true;
		}

        /**
         * Debug-only log of what is being loaded; type values outside the five named here log
         * nothing.
         */
        private void logURL(int type, String url) {            
            if (type==HighDefinitionImageLoader.BIG_IMAGE){
                if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "正在尝试载入［大图］，URL： "+url);
            } else if (type==HighDefinitionImageLoader.THUMBNAIL_IMAGE){
                if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "正在尝试载入［缩略图］，URL： "+url);
            } else if (type==HighDefinitionImageLoader.ORIGINAL_IMAGE){
                if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "正在尝试载入［原图］，URL： "+url);
            } else if (type == HighDefinitionImageLoader.QIANNIU_TAOPAN_THUMBNAIL_IMAGE) {
                if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "正在尝试载入［千牛淘盘］［缩略图］，URL： "+url);
            } else if (type == HighDefinitionImageLoader.QIANNIU_TAOPAN_BIG_IMAGE) {
            	if(IMChannel.DEBUG)	WxLog.d(LOGTAG, "正在尝试载入［千牛淘盘］［大图］，URL： "+url);
            }
        }
		
		
		/**
		 * Forwards progress to the view if it is still alive; called on the main thread from
		 * onProgressUpdate.
		 */
		public void notfiyProgress(int progress, String key) {
			ILoadBigImageView iv = view.get();
			if (iv != null) {
				iv.notfiyProgress(progress, key);
			}
		}
		/**
         * 将传入文件变成Byte序列
		 */
	    private byte[] readFileByProgress(String path,IWxCallback cb) {
	        // Reads the whole file into memory in 256-byte chunks. It returns null on a missing
	        // file, an IO error or OOM, and the finally block closes both streams either way.
	        File file = new File(path);
	        long total = file.length();
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        FileInputStream is = null;
	        try {
	            is = new FileInputStream(file);
	            byte[] buffer = new byte[256];
	            int count = 0;
	            int current = 0;
	            while ((count = is.read(buffer)) != -1) {
	                os.write(buffer, 0, count);
	                current += count;
	                if (cb != null) {
	                	if( total != 0){
	                	int progress = (int) (current * 100d / total);
	                	}
	                }
	            }
	            return os.toByteArray();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (OutOfMemoryError e) {
	            e.printStackTrace();
	        } finally {
	        	try {
	        		if( is != null ) is.close();
	        		os.close();
	        	} catch(IOException e) {
	        		e.printStackTrace();
	        	}
	        }
	        
	        return null;
	    }
		
		/**
		 * Decode the cached file named md5Name
		 */
		protected boolean decode(String url, String md5Name, IWxCallback callback) {
			// The view gets the url as its key, while the pixels come from the storage directory
			// joined with md5Name. That name may be the url's file name, as execute passes
			// whichever cache candidate it found.
			this.cacheName = url;
			//MD5单向加密之后的原图
			this.pathName =  new StringBuilder(StorageConstant.getFilePath()).append(File.separator).append(md5Name).toString();
			// 需要解码bitmap的原图
			boolean result = decodeImage(pathName);
			if (result) {
				// Orientation is read from the file; when rotateBitmap returns a different
				// non-null bitmap, the old one is recycled and replaced, otherwise the bitmap is
				// kept.
				int orientation = IMImageUtils.getOrientation(pathName, null, null);
				Bitmap backBitmap = IMThumbnailUtils.rotateBitmap(bitmap, orientation);// 旋转图片
				if(backBitmap != null && bitmap != backBitmap){
					WxLog.d(TAG + "@originalPic", "旋转图片并创造了新的图片");
					try{
					     bitmap.recycle();//   释放掉原图
					}catch (Exception e) {
						if(IMChannel.DEBUG) WxLog.d(LOGTAG, "bitmap.recycle(); Exception: " + e.toString());
					}catch (Error e) {
						if(IMChannel.DEBUG) WxLog.d(LOGTAG, "bitmap.recycle(); Error: " + e.toString());
					}
					
					bitmap = backBitmap;
				}
			}
			return result;
		}
		
		/**
		 * Decodes the given path directly; unlike the other overload it leaves cacheName and
		 * pathName unset.
		 */
		protected boolean decode(String strFilePath, IWxCallback callback) {
		    
		    boolean success = decodeImage(strFilePath);
			if (success) {
				try {
					int orientation = IMImageUtils.getOrientation(strFilePath, null, null);
					Bitmap backBitmap = IMThumbnailUtils.rotateBitmap(bitmap,
							orientation);
					if (backBitmap != null && bitmap != backBitmap) {
						WxLog.d(TAG + "@originalPic", "旋转图片并创造了新的图片");
						try {
							bitmap.recycle();// 释放掉原图
						}catch (Exception e) {
							if(IMChannel.DEBUG) WxLog.d(LOGTAG, "bitmap.recycle(); Exception: " + e.toString());
						}catch (Error e) {
							if(IMChannel.DEBUG) WxLog.d(LOGTAG, "bitmap.recycle(); Error: " + e.toString());
						}
						bitmap = backBitmap;
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			return success;
		}
		/**
		 * 载入大图，裁剪以适应屏幕
		 */
		private boolean decodeImage(String strFilePath) {
			
			// A missing file is only logged; the later bounds decode then finds no image, and the
			// method returns false if decodeBitmap yields null.
			File file = new File(strFilePath);
			if(file.exists() && file.isFile()){
				if(IMChannel.DEBUG) WxLog.d(LOGTAG, "实际本地文件大小: " + WXFileTools.bytes2KOrM(file.length()) + "("+file.length()+")");
				if(url != null && IMChannel.DEBUG) WxLog.d(LOGTAG, "对应URL: "+url);
				/**
				 * url指向本地根目录下的文件且比当前文件大时，改用url对应的文件
				 */
				if (url != null && url.startsWith(StorageConstant.getRootPath())) {
					File urlFile = new File(url);
					if(file.length() < urlFile.length()){							
						strFilePath = url;
					}
				}
				
				// An empty file fails here, before any decoding.
				if(file.length()<1){
					return false;
				}
			}else{
				if(IMChannel.DEBUG) WxLog.d(LOGTAG, "本地文件不存在，file: "+strFilePath);
			}
			
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// 不去读bitmap，得到图片的dimention信息
			decodeOptions.inJustDecodeBounds = true;
			// 解码获取图片的尺寸信息
			BitmapFactory.decodeFile(strFilePath, decodeOptions);
			int width = decodeOptions.outWidth;
			int height = decodeOptions.outHeight;

			if(IMChannel.DEBUG) WxLog.d(LOGTAG, decodeOptions.outMimeType);
			if(IMChannel.DEBUG) WxLog.d(LOGTAG, "decodeOptions.outWidth: " + decodeOptions.outWidth);
			if(IMChannel.DEBUG) WxLog.d(LOGTAG, "decodeOptions.outHeight: " + decodeOptions.outHeight);
			if(IMChannel.DEBUG) WxLog.d(LOGTAG, "outWidth * outHeight*4 =  " + decodeOptions.outWidth * decodeOptions.outHeight * 4);
			
			// A GIF is detected by MIME type and kept as raw bytes in data with no bitmap; its
			// frames are not parsed, so gifFrames stays null.
			if(!TextUtils.isEmpty(decodeOptions.outMimeType) && (decodeOptions.outMimeType.contains("gif") || decodeOptions.outMimeType.contains("GIF"))){ //判断是不是 GIF
			    byte[] byteData=null;
			    try{
			        byteData = readFileByProgress(strFilePath, null); // 得到byte序列
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
			    if (byteData == null) {
                    return false;
                } 
			    new ByteArrayInputStream(byteData);
				// GIF只设置data数据，不解析帧
			    data = byteData;
			    return true;
			}
			
			// 允许读取图片内容
			decodeOptions.inJustDecodeBounds = false; 
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// 计算合适的图片的压缩比(根据屏幕的大小)
			int sample = findBestSampleSize(width, height, screenWidth,
					screenHeight);
			decodeOptions.inSampleSize = sample;

			bitmap = IMFileTools.decodeBitmap(strFilePath, decodeOptions);
			if (bitmap == null) {
				return false;
			}
			if (IMChannel.DEBUG && Build.VERSION.SDK_INT >= 12  && bitmap != null) {
				WxLog.d(LOGTAG, "fileio decode成功, bitmap.getByteCount(): "
						+ bitmap.getByteCount());
			}

			//超过GL最大纹理尺寸时缩放图片
			if(IMImageUtils.getGLMaxTextureSize() > 0 && (bitmap.getWidth() > IMImageUtils.getGLMaxTextureSize() || bitmap.getHeight() > IMImageUtils.getGLMaxTextureSize())){
				try {
					Bitmap bitmapCopy = bitmap;
				    // The original is recycled only when scaling produced a new bitmap; if scaling
				    // gives null, the original is put back.
				    bitmap = createScaledBitmap(IMImageUtils.getGLMaxTextureSize(), bitmap);
				    if(bitmap != null){
				        bitmapCopy.recycle();//释放原图
				    }else{
				    	bitmap = bitmapCopy;
				    }
				} catch (OutOfMemoryError e){
					WxLog.d(TAG+"OriginalPic", "scaledBitmap GLMaxTextureSize fail");
				}
			}
			return true;
		}
		
		/**
		 * Scales the longer side to width and keeps the aspect ratio. Example: 3000x6000 with
		 * width 4096 becomes 2048x4096.
		 */
		private Bitmap createScaledBitmap(int width, Bitmap bitmap){
			if(bitmap.getHeight() > bitmap.getWidth()){
    			return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*((float)width/bitmap.getHeight())),
    					width, true);
    		}else{
    			return Bitmap.createScaledBitmap(bitmap, width,
    					(int)(bitmap.getHeight()*((float)width/bitmap.getWidth())), true);
    		}
		}

		/**
		 * 计算图片的压缩比
		 * 
		 * @param width
		 * @param height
		 * @param maxWindowWidth
		 * @param maxWindowHeight
		 * @return
		 */
		private int findBestSampleSize(int width, int height,
				int maxWindowWidth, int maxWindowHeight) {
			// Doubles the sample while both halved sides, divided by the sample, still exceed the
			// window. Example: an 8000x6000 image on a 1080x1920 screen halves to 4000 and 3000;
			// at sample 1 both exceed, so sample becomes 2; then 3000/2 = 1500 is not above 1920,
			// so 2 is returned.
			int sample = 1;

			if (height > maxWindowHeight || width > maxWindowWidth) {
				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2
				// and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / sample) > maxWindowHeight
						&& (halfWidth / sample) > maxWindowWidth) {
					sample *= 2;
				}
			}

			return sample;
		}

		/**
		 * Runs on the main thread from onPostExecute. With needDecode false, the view gets
		 * cacheName with no bitmap, because that path never fills one. Otherwise the view gets an
		 * error if nothing was loaded, the GIF bytes if data is set, or else the bitmap. The
		 * request's references are cleared afterwards.
		 */
		void publishResult() {
			if(view != null){
				ILoadBigImageView iv = view.get();//返回弱引用指向的对象
				if (iv != null) {
					if(!needDecode){
						iv.onLoadImage(bitmap, cacheName, type, rotated, isGif);
					}else{
						if (data == null && bitmap == null) { //无数据
							iv.notifyError(url, type);
							data = null;
							bitmap = null;
						}else if (data != null) { // GIF文件
							iv.onLoadGif(gifFrames, data, cacheName, type);
							data = null;
							bitmap = null;
						}else {
							iv.onLoadImage(bitmap, cacheName, type, rotated, isGif);
							data = null;
							bitmap = null;
						}
					}
				}
			}
		}
	}

	/**
	 * One task per request. onPreExecute, onPostExecute and onCancelled keep mActiveTaskCount and
	 * the queue in step.
	 */
	private class ImageTask extends AsyncTask<ImageRequest, ImageRequest, ImageRequest> {
		 
		/**
		 * Before HONEYCOMB this uses plain execute. Otherwise it calls executeOnExecutor with
		 * THREAD_POOL_EXECUTOR through reflection, so several loads can run in parallel, and it
		 * turns reflection failures into RuntimeException.
		 */
		public final AsyncTask<ImageRequest, ImageRequest, ImageRequest> executeOnThreadPool(ImageRequest... params) {
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
				return execute(params);
			}
			if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				return execute(params);
			}

			try {
				Method method = AsyncTask.class.getMethod("executeOnExecutor",
						Executor.class, Object[].class);
				Field field = AsyncTask.class
						.getField("THREAD_POOL_EXECUTOR");
				// params is passed as the single Object[] vararg that executeOnExecutor expects.
				method.invoke(this, field.get(null), params);
				return ImageTask.this;
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(
						"Unexpected NoSuchMethodException", e);
			} catch (NoSuchFieldException e) {
				throw new RuntimeException("Unexpected NoSuchFieldException", e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(
						"Unexpected IllegalAccessException", e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(
						"Unexpected InvocationTargetException", e);
			}
		}

		@Override
		protected ImageRequest doInBackground(ImageRequest... params) {
			if (params == null || params.length != 1) {
				return null;
			}
			final ImageRequest request = params[0];
			request.execute(new IWxCallback() {
				@Override
				public void onSuccess(Object... results) {
				}

				@Override
				public void onProgress(int progress) {
					// Download progress is stored on the request and published, so notfiyProgress
					// reaches the view on the main thread.
					request.progress = progress;
					HighDefinitionImageLoader.ImageTask.this.publishProgress(request);
				}

				@Override
				public void onError(int errCode, String description) {

				}
			});
			
			//判断文件是否是GIF
			dealIsGif(request);
			
			//判断图片是否超标
			dealOversizeType(request);
			
			//判断图片是否需要旋转
			dealRotatePic(request);
			
			return request;
		}
		
		/**
		 * Only checks local files found without decoding; decoded loads and remote or empty
		 * cacheName values are marked NOGIF.
		 */
		private void dealIsGif(ImageRequest request) {
			
			if (!URLUtil.isNetworkUrl(request.cacheName) && !request.needDecode && !TextUtils.isEmpty(request.cacheName)) {
				File imageFile = new File(request.cacheName);
				if(!imageFile.exists()){
					request.isGif = NOGIF;
				}else{
					request.isGif = isGifFile(imageFile);
				}
			} else {
				request.isGif = NOGIF;
			}
		}
		
		/**
		 * Checks the MIME type from a bounds decode first, then compares the first four bytes and
		 * the last byte of the file with fixed values. It returns UNKOWN if anything throws.
		 */
		private int isGifFile(File imageFile) {
			
			try{
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					// 不去读bitmap，得到图片的dimention信息
					decodeOptions.inJustDecodeBounds = true;
					// 解码获取图片的尺寸信息
					BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
					if(!TextUtils.isEmpty(decodeOptions.outMimeType) && (decodeOptions.outMimeType.contains("gif") || decodeOptions.outMimeType.contains("GIF"))){
						return ISGIF;
					}
				
					FileInputStream fileInputStream = new FileInputStream(imageFile);			
					int[] b = new int[5];
					b[0] = fileInputStream.read();
					b[1] = fileInputStream.read();
					b[2] = fileInputStream.read();
					b[3] = fileInputStream.read();
					// Uses available() as the remaining length to skip to the final byte of the
					// file.
					fileInputStream.skip(fileInputStream.available()-1);
					b[4] = fileInputStream.read();
					fileInputStream.close();
					
					if(b[0] == 71 && b[1] == 73 && b[2] == 70 && b[3] == 56 && b[4] == 59){
						return ISGIF;
					}else{
						return NOGIF;
					}
				}catch (FileNotFoundException e){
					e.printStackTrace();
				}catch (IOException e){
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			return UNKOWN;
		}
		
		/**
		 * Applies only to a non-GIF THUMBNAIL_IMAGE found without decoding. A bounds decode reads
		 * its size, and the type is relabelled OVERSIZE_IMAGE when either side exceeds a known GL
		 * texture limit.
		 */
		private void dealOversizeType(ImageRequest request) {
			
			Bitmap bitmap = null;
			try{
				// 只处理缩略图类型 并且本地缓存路径存在时
				if (!(request.type == THUMBNAIL_IMAGE && !request.needDecode
						&& request.isGif != ISGIF && !TextUtils
							.isEmpty(request.cacheName))) {
					return ;
				}
	
				File imageFile = new File(request.cacheName);
				if (!imageFile.exists()) {
					return;
				}
	
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inJustDecodeBounds = true;
	
				bitmap = BitmapFactory.decodeFile(request.cacheName,
						decodeOptions);
	
				if (IMImageUtils.getGLMaxTextureSize() > 0
						&& (decodeOptions.outWidth > IMImageUtils
								.getGLMaxTextureSize() || decodeOptions.outHeight > IMImageUtils
								.getGLMaxTextureSize())) {
					request.type = OVERSIZE_IMAGE;
				}
	
				WxLog.d(TAG, "dealOversizeType url=" + request.cacheName);
			}catch (Exception e){
				WxLog.d(TAG+"OriginalPic", "dealOversizeType GLMaxTextureSize fail e="+e.toString());
			}catch (OutOfMemoryError e) {
				WxLog.d(TAG+"OriginalPic", "dealOversizeType GLMaxTextureSize oom e="+e.toString());
			}finally{
				// 回收掉bitmap
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}
		
		/**
		 * Applies only to loads found without decoding, since decode already rotates the pixels.
		 * Any orientation other than 0 or 180 marks the image as rotated. A thumbnail already
		 * relabelled OVERSIZE_IMAGE passes the type check here.
		 */
		private void dealRotatePic(ImageRequest request) {

			try {
				// 只处理非缩略图类型 并且本地缓存路径存在时
				if (request.type == NO_IMAGE
						|| request.type == THUMBNAIL_IMAGE
						|| request.needDecode
						|| request.isGif == ISGIF
						|| TextUtils.isEmpty(request.cacheName)) {
					return;
				}

				File imageFile = new File(request.cacheName);
				if (!imageFile.exists()) {
					return;
				}

				int orientation = IMImageUtils.getOrientation(
						request.cacheName, null, null);
				if (orientation == 0 || orientation == 180) {
					request.rotated = false;
				} else {
					request.rotated = true;
				}
			} catch (Exception e) {
				WxLog.d(TAG + "OriginalPic", "dealRotatePic fail e=" + e.toString());
			}
		}

		
		@Override
		protected void onPreExecute() {
			// Runs inside execute on the calling thread, so flushRequests sees the new count
			// immediately.
			mActiveTaskCount++;
			
		}
		
		@Override
		protected void onPostExecute(ImageRequest request) {
			if(request != null){
				request.publishResult();
				mImageTaskList.remove(this);
				mImageTaskMap.remove(request.id);
				mActiveTaskCount--;
				flushRequests();
			}
		}
		
		@Override
		protected void onProgressUpdate(ImageRequest... values) {
			// Expects exactly the one request that publishProgress passes.
			if (values == null || values.length != 1) {
				return;
			}
			ImageRequest request = values[0];
			request.notfiyProgress(request.progress, request.url);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			mActiveTaskCount--;
			flushRequests();
		}
	}
	
	/**
	 * Cancels every tracked task that is not already cancelled and clears both collections;
	 * requests still waiting in mRequests stay queued.
	 */
	public void recycle() {
		
		if (!mImageTaskList.isEmpty()) {
			for (AsyncTask<ImageRequest, ImageRequest, ImageRequest> task : mImageTaskList) {
				
				if (!task.isCancelled()) {
					task.cancel(true);
				}
			}
		}
		mImageTaskMap.clear();
		mImageTaskList.clear();
	}
	
	/**
	 * Cancels the started task for this id, if any, and removes it from the task list; queued
	 * requests are not looked at.
	 */
	public void cancelTask(long id) {
		
		AsyncTask<ImageRequest, ImageRequest, ImageRequest> task = mImageTaskMap.get(id);
		if (task == null) {
			return;
		}
		
		task.cancel(true);
		mImageTaskList.remove(task);
	}

	
}
