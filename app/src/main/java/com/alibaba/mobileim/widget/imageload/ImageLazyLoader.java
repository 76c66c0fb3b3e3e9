/*
 * Loads images into ImageViews in the background, serving a bitmap straight from the option's
 * ImageHandler cache when it has one. On a cache miss, a bind call puts a placeholder
 * AsyncDrawable into the view. That drawable carries a BitmapWorkerTask, and the call pushes an
 * ImageRequest onto the front of mRequests. flushRequests pops requests and starts their tasks
 * while the static mActiveTaskCount stays below 30, and each task ends by decrementing that count
 * once. A task looks for a saved file on external storage and may resolve a redirect for tagged
 * URLs. Failing both, it downloads, decodes, saves and caches the image, then sets it only if the
 * view still carries that task.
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
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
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
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ImageLazyLoader {

	private Context mContext;
	private UserContext mUserContext;

	/**
	 * Pending requests with the newest at index 0, so the most recently bound views are started
	 * first.
	 */
	private List<ImageRequest> mRequests = new ArrayList<ImageRequest>();

	public static final String TAG = "ImageLazyLoader";
	/**
	 * Cap on concurrently started tasks, checked against the static mActiveTaskCount in
	 * flushRequests.
	 */
	private static final int mMaxTaskCount = 30;
	/**
	 * Used with find(), so any URL containing "&wxasynTag=1" matches; such URLs are first POSTed
	 * to read a 302 redirect target before anything is downloaded.
	 */
	private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");
	public static final String DEFAULT_ENCODE = "UTF-8";
	/**
	 * 6144 bytes; files or byte arrays smaller than this are decoded with null options even when
	 * options were supplied.
	 */
	private static final long MIN_DECODE_LENGTH = 1024*6;

	static {
		ReportUtil.addClassCallTime(1212257937);
	}

	public ImageLazyLoader(Context context, UserContext userContext) {
		mContext = context;
		mUserContext = userContext;
	}

	public void bind(ImageView imageView, String data, ImageLoaderOption option) {
		loadImage(imageView, data, option, null);
	}

	/**
	 * The index selects a sub-image of an IMultiImageView, and only index 0 writes the view tag. A
	 * view that is not an IMultiImageView falls through to the three-argument bind, which sets the
	 * tag and checks the cache again.
	 */
	public void bind(ImageView imageView, String data,
			ImageLoaderOption option, int index) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(data)) {
			return;
		}
		// onPostExecute compares the tag with the URL only for index 0, so sub-images with index
		// greater than 0 must not overwrite the tag set by the main image.
		if (index == 0) {
			imageView.setTag(data);
		}
		if (handlerBind(imageView, data, option)) {
			return;
		}

		if (imageView instanceof IMultiImageView) {
			Bitmap defaultBitmap = option.getDefaultBitmap();
			int resId = 0;
			if (defaultBitmap == null) {
				resId = option.getDefaultResource();
				if (resId != 0) {
					defaultBitmap = BitmapFactory.decodeResource(
							mContext.getResources(), resId);
				}
			}
			// The index on the task makes getBitmapWorkerTask read the matching sub-drawable when
			// the task later checks whether it is still attached.
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
			task.index = index;
			Drawable drawable = new AsyncDrawable(mContext.getResources(),
					defaultBitmap, task);
			ISetImage setImage = option.getSetImage();
			if (setImage != null) {
				// Here the default resource id is passed to the custom setter, whereas loadImage
				// and bindTribeIcon always pass 0.
				setImage.setDefaultImage(imageView, drawable, resId);
			} else {
				imageView.setImageDrawable(drawable);
			}

			ImageRequest request = new ImageRequest(data, imageView);
			request.index = index;
			insertRequestAtFrontOfQueue(request);
		} else {
			bind(imageView, data, option);
		}

	}

	/**
	 * Shared path for the three-argument bind. The tribe argument is stored on the task so that a
	 * redirect result can be written back to it in onPostExecute.
	 */
	private void loadImage(ImageView imageView, String data,
			ImageLoaderOption option, YWTribe tribe) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(data)) {
			return;
		}
		// The tag records the URL this view currently wants; a recycled view that is rebound gets
		// a new tag, and the older task's result is then rejected in onPostExecute.
		imageView.setTag(data);

		if (handlerBind(imageView, data, option)) {
			return;
		}

		Bitmap defaultBitmap = option.getDefaultBitmap();
		int resId = 0;
		if (defaultBitmap == null) {
			resId = option.getDefaultResource();
			if (resId != 0) {
				defaultBitmap = BitmapFactory.decodeResource(
						mContext.getResources(), resId);
			}
		}
		BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
		task.mTribe = tribe;
		// The placeholder drawable is the only link from the view to its task: flushRequests and
		// getAttachedImageView both find the task through the view's current drawable.
		Drawable drawable = new AsyncDrawable(mContext.getResources(),
				defaultBitmap, task);
		ISetImage setImage = option.getSetImage();
		if (setImage != null) {
			setImage.setDefaultImage(imageView, drawable, 0);
		} else {
			imageView.setImageDrawable(drawable);
		}

		ImageRequest request = new ImageRequest(data, imageView);
		insertRequestAtFrontOfQueue(request);

	}

	/**
	 * Scans the queue from the back and collects earlier requests for the same view, but only when
	 * the new request has index 0. It removes those, inserts the new request at the front and
	 * flushes. Example: queue [A(v1), B(v2)] plus new C(v1, index 0) gives [C, B]. Requests whose
	 * view has been collected are skipped, not removed.
	 */
	private void insertRequestAtFrontOfQueue(ImageRequest request) {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "insertRequestAtFrontOfQueue" + mRequests.size());
		}
		List<ImageRequest> rList = null;
		for (int i = mRequests.isEmpty() ? -1 : mRequests.size() - 1; i >= 0; i--) {
			ImageRequest r = mRequests.get(i);
			if (r.mImageRef == null || request.mImageRef == null) {
				continue;
			}
			ImageView v1 = r.mImageRef.get(), v2 = request.mImageRef.get();
			if (v1 == null || v2 == null) {
				continue;
			}
			if (v1 == v2 && request.index == 0) {
				if (rList == null) {
					rList = new ArrayList<ImageRequest>();
				}
				rList.add(r);
			}
		}

		if (rList != null && !rList.isEmpty()) {
			for (ImageRequest rr : rList) {
				mRequests.remove(rr);
				WxLog.d(TAG, "insertRequestAtFrontOfQueue remove" + rr.url);
			}
		}
		mRequests.add(0, request);
		flushRequests();
	}

	/**
	 * A popped request starts its task only if the view's current drawable still holds a task that
	 * has not begun, which is signalled by an empty data field since data is set in
	 * doInBackground. A cache hit at this point shows the cached bitmap instead. A task that has
	 * already begun is cancelled.
	 */
	public synchronized void flushRequests() {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "flushRequests  " + mRequests.size());
		}
		// execute() runs onPreExecute on the calling thread before returning, so the count is
		// already raised when the loop condition is checked again; requests that start nothing
		// leave the count unchanged and the loop moves on.
		while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
			if (mRequests.size() > 0) {
				ImageRequest r = mRequests.remove(0);
				// If the view was collected, imageView is null, getBitmapWorkerTask returns null,
				// and the request is dropped with only a debug log.
				ImageView imageView = r.mImageRef.get();
				BitmapWorkerTask task = getBitmapWorkerTask(imageView, r.index);
				if (task != null) {
					if (TextUtils.isEmpty(task.data)) {
						if (task.getStatus() == AsyncTask.Status.PENDING) {
							if (!handlerBind(imageView, r.url, task.mOption)) {
								task.execute(r.url);
								if (IMChannel.DEBUG) {
								WxLog.d(TAG, r.url);
								}
							}
						}

					} else {
						if (IMChannel.DEBUG) {
							WxLog.d(TAG, "cancelTask");
							}
						cancelTask(task);
					}
				} else {
					if (IMChannel.DEBUG) {
						WxLog.d(TAG, "task is null");
					}
				}

			}
		}
	}

	/**
	 * Works like loadImage but prefers a cached bitmap of the tribe's current icon as the
	 * placeholder, falling back to the option's default. It returns without doing anything when
	 * option is null.
	 */
	public void bindTribeIcon(ImageView imageView, String data,
			ImageLoaderOption option, YWTribe ytribe) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(data)) {
			return;
		}
		if (option == null) {
			return;
		}
		imageView.setTag(data);
		if (handlerBind(imageView, data, option)) {
			return;
		}
		int resId = 0;
		Bitmap defaultBitmap = null;
		String tribeIcon = ytribe.getTribeIcon();
		if (!TextUtils.isEmpty(tribeIcon)) {
			if (option != null) {
				ImageHandler handler = option.getImageHandler();
				if (handler != null) {
					Bitmap bitmap = handler.getCacheBitmap(tribeIcon);
					if (bitmap != null) {
						defaultBitmap = bitmap;
					}
				}
			}
		}

		if (defaultBitmap == null) {
			defaultBitmap = option.getDefaultBitmap();
			if (defaultBitmap == null) {
				resId = option.getDefaultResource();
				if (resId != 0) {
					defaultBitmap = BitmapFactory.decodeResource(
							mContext.getResources(), resId);
				}
			}
		}

		BitmapWorkerTask task = new BitmapWorkerTask(imageView, option);
		task.mTribe = ytribe;
		Drawable drawable = new AsyncDrawable(mContext.getResources(),
				defaultBitmap, task);
		ISetImage setImage = option.getSetImage();
		if (setImage != null) {
			setImage.setDefaultImage(imageView, drawable, 0);
		} else {
			imageView.setImageDrawable(drawable);
		}

		ImageRequest request = new ImageRequest(data, imageView);
		insertRequestAtFrontOfQueue(request);
	}

	/**
	 * Returns true only when the option has an ImageHandler holding a cached bitmap for the URL;
	 * that bitmap is then set immediately through the custom setter or the view itself.
	 */
	private boolean handlerBind(ImageView imageView, String data,
			ImageLoaderOption option) {
		if (option != null) {
			ImageHandler handler = option.getImageHandler();
			if (handler != null) {
				Bitmap bitmap = handler.getCacheBitmap(data);
				if (bitmap != null) {
					ISetImage setImage = option.getSetImage();
					if (setImage != null) {
						setImage.setImage(imageView, bitmap);
					} else {
						imageView.setImageBitmap(bitmap);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An index above 0 on an IMultiImageView reads that sub-drawable, and every other case reads
	 * the main drawable. It returns null when the view is null or the drawable is no longer an
	 * AsyncDrawable, for example after the real bitmap was set.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView, int index) {
		if (imageView != null) {
			Drawable drawable = null;
			if (index > 0 && imageView instanceof IMultiImageView) {
				drawable = ((IMultiImageView) imageView)
						.getImageDrawable(index);
			} else {
				drawable = imageView.getDrawable();
			}
			if (drawable != null && drawable instanceof AsyncDrawable) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "getBitmapWorkerTask drawable is AsyncDrawable");
				}
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Static, so all loader instances share one limit. It goes up in onPreExecute and down once
	 * per started task, guarded by isPreCalled/isCalled.
	 */
	private static int mActiveTaskCount = 0;

	/**
	 * Both branches release the task's slot in the same way whether or not cancel(true) succeeded.
	 * Setting isCalled stops onCancelled or onPostExecute from decrementing a second time.
	 */
	private static void cancelTask(BitmapWorkerTask task) {
		if (task.cancel(true)) {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel true" + mActiveTaskCount);
			}
		} else {
			if (task.isPreCalled && !task.isCalled) {
				mActiveTaskCount--;
				task.isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "cancel false" + mActiveTaskCount);
			}
		}

	}

	/**
	 * Placeholder bitmap drawable that holds a strong reference to the task loading the real image
	 * for the view it is shown in.
	 */
	private static class AsyncDrawable extends BitmapDrawable {

		private final BitmapWorkerTask bitmapWorkerTaskReference;

		static {
			ReportUtil.addClassCallTime(96839);
		}

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = bitmapWorkerTask;
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference;
		}
	}

	/**
	 * Holds the view weakly so queued requests alone do not keep views alive.
	 */
	private static class ImageRequest {
		String url;
		int index;
		WeakReference<ImageView> mImageRef;

		static {
			ReportUtil.addClassCallTime(-984526841);
		}

		ImageRequest(String u, ImageView imageView) {
			url = u;
			mImageRef = new WeakReference<ImageView>(imageView);
		}
	}

	private class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * Stays null until doInBackground starts, so flushRequests treats a non-empty value as
		 * already started; it is also the cache key for stages 2 and 3.
		 */
		private String data;
		private int currentSize;
		private final WeakReference<ImageView> imageViewReference;
		/**
		 * Redirect target read from the 302 Location header; isTribe is true only when such a
		 * header was found.
		 */
		private String tribePath;
		int index;
		boolean isPreCalled = false, isCalled = false, isTribe = false;
		YWTribe mTribe;
		ImageLoaderOption mOption;

		public BitmapWorkerTask(ImageView imageView, ImageLoaderOption option) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			mOption = option;
		}

		/**
		 * Taking a slot here means the slot is taken only for tasks that actually execute, not for
		 * ones merely created with a placeholder.
		 */
		@Override
		protected void onPreExecute() {
			isPreCalled = true;
			mActiveTaskCount++;
			if (mOption != null && mOption.getProgressUpdate() != null) {
				mOption.getProgressUpdate().createProgress(
						mOption.getPosition());
			}
		}

		/**
		 * Reports the currentSize field set by the download callback rather than the published
		 * values.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (mOption != null) {
				IProgressUpdate progressUpdate = mOption.getProgressUpdate();
				if (progressUpdate != null) {
					progressUpdate.updateProgress(mOption.getPosition(),
							currentSize);
				}
			}
		}

		/**
		 * Tries three stages in turn: a saved file for the URL, then a redirect lookup for tagged
		 * URLs, then a download. Every stage stops early when the task is cancelled or the view
		 * has been rebound.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			if (mUserContext == null) {
				return null;
			}
			EgoAccount egoAccount = YWAPI.getIMKitInstance(
					mUserContext.getLongUserId()).getIMCore().getWxAccount()
					.getWXContext();
			Bitmap bitmap = null;
			data = params[0];
			String url = data;

			ImageView imageView = imageViewReference.get();
			if (imageView == null) {
				return null;
			}
			ImageLoaderOption imageLoaderOption = mOption;
			ImageHandler handler = null;
			try {
				if (imageLoaderOption != null) {
					handler = imageLoaderOption.getImageHandler();
				}
				if (!isCancelled() && getAttachedImageView(index) != null) {
					// The plain file name is used if a file with that name exists in the storage
					// directory, otherwise the MD5-based name. Files above 10 KB (10240 bytes) get
					// the option's decode options; for example, a 12 KB file uses them and an 8 KB
					// file is decoded with null options.
					String tribeName = WXUtil.getFileName(url);
					String name = WXUtil.getMD5FileName(url);
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						File file = new File(StorageConstant.getFilePath(), tribeName);

						if (file.exists()) {
							name = tribeName;
						}
						if (new File(StorageConstant.getFilePath(), name).length() > 10 * 1024 && imageLoaderOption != null) {
							bitmap = decode(url, name,
									imageLoaderOption.getDecodeOptions());
						} else {
							bitmap = decode(url, name, null);
						}
						if (bitmap != null) {
							if (handler != null) {
								return handler.setCacheBitmap(url, bitmap);
							} else {
								return bitmap;
							}
						}
					}
				}
				// Only reached when no saved file produced a bitmap; invalid URLs stop here with
				// null.
				if (!URLUtil.isValidUrl(url)) {
					return null;
				}
				// POST with 5-second connect and read timeouts and redirects disabled, so a 302
				// can be read by hand. The last Location header becomes the new URL. Any other
				// status, or an exception thrown before isTribe is set, leaves isTribe false and
				// the task returns null.
				if (pattern.matcher(url).find()) {
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams params2 = httpClient.getParams();
					params2.setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
					params2.setParameter(CoreConnectionPNames.SO_TIMEOUT,
							5 * 1000);
					HttpClientParams.setRedirecting(params2, false);
					HttpPost httpPost = new HttpPost(url);
					try {
						HttpResponse httpResponse = httpClient
								.execute(httpPost);
						int code = httpResponse.getStatusLine().getStatusCode();
						if (302 == code) {
							Header[] headers = httpResponse
									.getHeaders("Location");
							if (headers != null && headers.length != 0) {
								String realUrl = headers[headers.length - 1]
										.getValue();
								tribePath = realUrl;
								url = realUrl;
								isTribe = true;
							} else {
								isTribe = false;
							}
						} else {
							isTribe = false;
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
						// Shutting down the connection manager in finally releases the client's
						// connections on every outcome.
						httpClient.getConnectionManager().shutdown();
					}
					if (!isTribe) {
						return null;
					}
				}
				// Repeats the file lookup under the redirected URL, decoding without options, but
				// caches under the original data key so later binds of the tagged URL hit the
				// cache.
				if (isTribe && !isCancelled() && getAttachedImageView(index) != null) {
					String tribeName = WXUtil.getFileName(url);
					String name = WXUtil.getMD5FileName(url);
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						File file = new File(StorageConstant.getFilePath(), tribeName);
						if (file.exists()) {
							name = tribeName;
						}
						bitmap = decode(url, name);

						if (bitmap != null) {
							if (handler != null) {
								return handler.setCacheBitmap(data, bitmap);
							} else {
								return bitmap;
							}
						}
					}
				}

				// Downloads through HttpChannel, whose progress callback feeds publishProgress.
				// Bitmaps whose pixel memory exceeds 100000 bytes are cropped when both cut sizes
				// are positive. For example, 200x200 ARGB_8888 has 800 row bytes × 200 rows =
				// 160000, so it is cropped. The uncropped downloaded bytes are saved under the MD5
				// name of url, which stage 1 or 2 can find on a later bind.
				if (bitmap == null) {
					if (isCancelled() || getAttachedImageView(index) == null) {
						return null;
					}
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						byte[] bytes = HttpChannel.getInstance().downloadFile(
								egoAccount, url, new IWxCallback() {

									@Override
									public void onSuccess(Object... result) {
									}

									@Override
									public void onError(int errCode,
											String info) {
									}

									@Override
									public void onProgress(int progress) {
										currentSize = progress;
										publishProgress(currentSize);
									}
								});

						if (bytes != null && bytes.length > 0) {
							bitmap = decode(url, bytes);
							if (bitmap != null) {
								if (bitmap.getRowBytes() * bitmap.getHeight() > 100000) {
									int cutWidth = mOption.getCutWidth();
									int cutHeight = mOption.getCutHeight();
									if (cutWidth > 0 && cutHeight > 0) {
										bitmap = IMImageUtils.getCropBitmap(
												bitmap, cutWidth, cutHeight);
									}
								}
								if (bitmap != null) {
									IMFileTools.writeFile(
											StorageConstant.getFilePath(),
											WXUtil.getMD5FileName(url), bytes);
									if (handler != null) {
										return handler.setCacheBitmap(data,
												bitmap);
									} else {
										return bitmap;
									}
								}
							}
						}
					}
				}
			} catch (OutOfMemoryError e) {
				WxLog.w(TAG, e);
			} catch (Throwable t) {
				WxLog.w(TAG, t);
			}
			return null;
		}

		/**
		 * Returns the view only while its current drawable at this index still carries this task;
		 * once the view is rebound, a new AsyncDrawable replaces it and this returns null.
		 */
		private ImageView getAttachedImageView(int index) {
			ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(
					imageView, index);

			if (this == bitmapWorkerTask) {
				return imageView;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "bitmapWorkerTask is null");
			}
			return null;
		}

		/**
		 * Releases the slot once and removes the progress indicator.
		 */
		@Override
		protected void onCancelled(Bitmap bitmap) {
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onCancelled mActiveTaskCount = "
							+ mActiveTaskCount);
				}
				isCalled = true;
			}
			if (mOption != null) {
				IProgressUpdate progressUpdate = mOption.getProgressUpdate();
				if (progressUpdate != null) {
					progressUpdate.removeProgress(mOption.getPosition());
				}
			}
		}

		/**
		 * The tribe's redirected icon is saved first, even if the bitmap is later discarded. The
		 * slot is released once, and a cancelled task's bitmap is dropped. Index 0 also needs the
		 * view tag to equal data, which rejects results for recycled views.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (mTribe != null) {
				if (isTribe && !TextUtils.isEmpty(tribePath)) {
					changeTribe(mTribe, tribePath);
				}
			}
			if (isPreCalled && !isCalled) {
				mActiveTaskCount--;
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute mActiveTaskCount = "
							+ mActiveTaskCount);
				}
				isCalled = true;
			}
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "onPostExecute url = " + data);
			}
			if (isCancelled()) {
				bitmap = null;
			}
			if (mOption != null) {
				IProgressUpdate progressUpdate = mOption.getProgressUpdate();
				if (progressUpdate != null) {
					progressUpdate.removeProgress(mOption.getPosition());
				}
			}

			ImageView imageView = getAttachedImageView(index);
			if (bitmap != null && imageView != null) {
				if (IMChannel.DEBUG) {
					WxLog.d(TAG, "onPostExecute setImage " + data);
				}

				String url = (String) imageView.getTag();
				if (index > 0 || (!TextUtils.isEmpty(url)
						&& !TextUtils.isEmpty(data) && url.equals(data))) {
					setImageBitmap(imageView, bitmap);
				}
			}
		}

		/**
		 * A custom ISetImage replaces the default path completely, including the requestLayout
		 * call.
		 */
		private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
			if (mOption != null) {
				ISetImage isetImage = mOption.getSetImage();
				if (isetImage != null) {
					isetImage.setImage(imageView, bitmap);
					return;
				}
			}
			imageView.setImageBitmap(bitmap);
			imageView.requestLayout();
		}

		/**
		 * Requires the tribe to implement IXTribeItem. It points the icon at the redirect target,
		 * clears the formal icon URL and writes the tribe row for the current user through
		 * DataBaseUtils.replaceValue.
		 */
		void changeTribe(YWTribe tribe, String url) {
			IXTribeItem item = (IXTribeItem) tribe;
			item.setTribeIcon(url);
			item.setFormalIconUrl(null);
			DataBaseUtils.replaceValue(IMChannel.getApplication()
					.getApplicationContext(),
					TribesConstract.Tribes.CONTENT_URI,
					mUserContext.getLongUserId(), item.getContentValues());

		}

		public Bitmap decode(String url, String fileName) {
			return decode(url, fileName, null);
		}

		/**
		 * The url is only checked for emptiness; the file is read from the storage directory by
		 * fileName alone. An empty url or file name gives null.
		 */
		public Bitmap decode(String url, String fileName,
				BitmapFactory.Options decodeOptions) {
			if(TextUtils.isEmpty(url)||TextUtils.isEmpty(fileName)){
				return null;
			}
			if (decodeOptions != null) {
				if (IMFileTools.getFileSize(StorageConstant.getFilePath()+ File.separator + fileName) < MIN_DECODE_LENGTH) {
					decodeOptions = null;
				}
			}
			Bitmap bm = IMFileTools
					.decodeBitmap(StorageConstant.getFilePath()
							+ File.separator + fileName, decodeOptions);
			if (bm != null) {
				return bm;
			}
			return null;
		}

		public Bitmap decode(String url, byte[] bytes) {
			return decode(url, bytes, null);
		}

		/**
		 * Returns null for an empty url or null bytes, and drops the options when the array is
		 * shorter than MIN_DECODE_LENGTH, mirroring the file overload.
		 */
		public Bitmap decode(String url, byte[] bytes,
				BitmapFactory.Options decodeOptions) {
			if(TextUtils.isEmpty(url)||bytes==null){
				return null;
			}
			Bitmap bitmap = null;
			if (decodeOptions != null) {
				if (bytes.length < MIN_DECODE_LENGTH) {
					decodeOptions = null;
				}
			}
			bitmap = IMFileTools.decodeBitmap(bytes, decodeOptions);
			return bitmap;
		}
	}

}
