/*
 * Builds deep-link intents that open an image capture page or an image editor page, and defines
 * the bundle keys those pages are handed. Every public entry point forms its URI by joining a
 * scheme-and-host prefix chosen by AppSource with a fixed path. It then either fills a fresh
 * Bundle itself or funnels into starActivity4URI. That method copies the caller's business bundle
 * and adds the image path, server key, orientation and optional flip flags. It nests the result
 * under ImageEditorParam.KEY_BUNDLE_PARAM, and every intent is launched through
 * IntentPackageAdapter.startActivity. The editor overloads chain down to the six-argument form, so
 * a Bitmap is first saved to a temporary JPEG and then handled as a path.
 */
package com.cyrarex.imagesearch.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.cyrarex.imagesearch.utils.MediaUtil;
import com.cyrarex.imagesearch.utils.ToastUtil;

public class ImageSearchManager {
	/**
	 * Appended after the prefix from getFilterRule to address the editor page; only
	 * getSearchFilter uses it.
	 */
	private static final String SEARCH_FILTER_PATH = "/tusou/image_editor/index.html";
	private static final String CAPTURE_FILTER_PATH = "/tusou/capture.html";

	/**
	 * Selects which prefix getFilterRule returns; the source label is stored but not read by the
	 * code here.
	 */
	public enum AppSource {
		TAOBAO("taobao"), TMALL("tmall");
		public String source;

		private AppSource(String source) {
			this.source = source;
		}
	}

	/**
	 * Returns the scheme-and-host prefix for apptype; any other value, including null, keeps the
	 * empty string, so the derived filters reduce to the bare path.
	 */
	public static String getFilterRule(AppSource apptype) {
		String strFilter = "";
		if (apptype == AppSource.TAOBAO) {
			strFilter = "taobao://h5.m.taobao.com";
		} else if (apptype == AppSource.TMALL) {
			strFilter = "tmall://page.tm";
		}
		return strFilter;
	}

	public static String getCaptureFilter(AppSource apptype) {
		return getFilterRule(apptype).concat(CAPTURE_FILTER_PATH);
	}

	public static String getSearchFilter(AppSource apptype) {
		return getFilterRule(apptype).concat(SEARCH_FILTER_PATH);
	}

	/**
	 * Shared launcher for the editor page; image path, server key and orientation are always
	 * written, even when they are empty strings or 0.
	 */
	private static void starActivity4URI(Context context, String filterUri,
			String file_path, String tfskey, int cameraOrientation,
			Bundle bizBundle, int scaleX, int scaleY) {
		if (context == null)
			return;

		// Rejects the call only when all three strings are empty; a single non-empty value lets it
		// proceed.
		if (TextUtils.isEmpty(filterUri)
				&& TextUtils.isEmpty(file_path)
				&& TextUtils.isEmpty(tfskey)) {
			ToastUtil.getInstance().showSingleToast(context,
					"starActivity4URI 失败");
			return;
		}

		Log.e("starActivity4URI:",
				String.format("filterUri:%s,picPath:%s,tfskey:%s", filterUri,
						file_path, tfskey));

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filterUri));

		Bundle bundle = null;
		// Copying into a new Bundle keeps the caller's bundle free of the keys added below; a null
		// or empty bizBundle yields an empty one.
		if (bizBundle != null && bizBundle.size() > 0) {
			bundle = new Bundle();
			bundle.putAll(bizBundle);
		} else {
			bundle = new Bundle();
		}

		bundle.putString(CaptureParam.KEY_IMAGE_URI,
				file_path);
		bundle.putString(ImageEditorParam.KEY_TFSKEY, tfskey);
		bundle.putInt(CaptureParam.KEY_IMAGE_SOURCE_ORIENTATION,
				cameraOrientation);

		// Flip flags are stored only as 1 or -1; any other value, such as 0 or 2, leaves the key
		// absent from the bundle.
		if (scaleX == 1 || scaleX == -1)
			bundle.putInt(CaptureParam.KEY_IMAGE_SOURCE_SCALE_X, scaleX);
		if (scaleY == 1 || scaleY == -1)
			bundle.putInt(CaptureParam.KEY_IMAGE_SOURCE_SCALE_Y, scaleY);

		// The page receives its arguments in this one nested bundle, not as top-level extras.
		intent.putExtra(ImageEditorParam.KEY_BUNDLE_PARAM, bundle);

		IntentPackageAdapter.startActivity(context, intent);
	}

	/**
	 * 编辑图片
	 * 
	 * @param context
	 * @param bitmapFilePath
	 * <p>
	 * bitmap 存储在本地的路径
	 * </p>
	 * @param cameraOrientation
	 * <p>
	 * 图片方向, 需要为配置的取图角度，可以为 0, 90, 180, 270
	 * </p>
	 * @param bundle
	 * <p>
	 * 拍照所在的业务信息
	 * </p>
	 * @param scaleX
	 * 是否x轴翻转
	 * @param scaleY
	 * 是否Y轴翻转
	 */
	public static void openImageEditActivity(Context context,
			String bitmapFilePath, int cameraOrientation, Bundle bundle,
			int scaleX, int scaleY) {
		// The prefix is fixed to one AppSource here rather than chosen by the caller, and the
		// empty server key leaves the local path as the image reference.
		starActivity4URI(context, getSearchFilter(AppSource.TAOBAO),
				bitmapFilePath, "", cameraOrientation, bundle, scaleX, scaleY);
	}

	/**
	 * 编辑图片
	 * 
	 * @param context
	 * @param bitmapFilePath
	 * <p>
	 * bitmap 存储在本地的路径
	 * </p>
	 * @param cameraOrientation
	 * <p>
	 * 图片方向, 需要为配置的取图角度，可以为 0, 90, 180, 270
	 * </p>
	 */
	public static void openImageEditActivity(Context context,
			String bitmapFilePath, int cameraOrientation) {
		// Defaults to no business bundle and a flip flag of 1 on both axes.
		openImageEditActivity(context, bitmapFilePath, cameraOrientation, null,
				1, 1);
	}

	/**
	 * 编辑图片
	 * 
	 * @param context
	 * @param bitmapFilePath
	 * <p>
	 * bitmap 存储在本地的路径
	 * </p>
	 * @param cameraOrientation
	 * <p>
	 * 图片方向, 需要为配置的取图角度，可以为 0, 90, 180, 270
	 * </p>
	 * @param scaleX
	 * 是否x轴翻转
	 * @param scaleY
	 * 是否Y轴翻转
	 */
	public static void openImageEditActivity(Context context,
			String bitmapFilePath, int cameraOrientation, int scaleX, int scaleY) {
		// Same as the full form but with no business bundle.
		openImageEditActivity(context, bitmapFilePath, cameraOrientation, null,
				scaleX, scaleY);
	}

	/**
	 * @param context
	 * @param bitmap
	 * @param cameraOrientation
	 * @param scaleX
	 * 是否x轴翻转
	 * @param bundle
	 * <p>
	 * 拍照所在的业务信息
	 * </p>
	 */
	public static void openImageEditActivity(Context context, Bitmap bitmap,
			int cameraOrientation, int scaleX, Bundle bundle) {
		// A null context or bitmap shows an error toast and returns before anything is saved or
		// written.
		if (context == null || bitmap == null) {
			ToastUtil.getInstance().showToast(context, "error:bitmap is null");
			return;
		}
		// A bundle is created only when none is given; otherwise the caller's own bundle receives
		// the pssource entry below.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("pssource", "sys");
		// Compresses the bitmap to a temporary JPEG at quality 70 and continues with the returned
		// path; scaleY is fixed at 1, so only the X flip can vary through this overload.
		String path = MediaUtil.saveTmp(context, bitmap, Bitmap.CompressFormat.JPEG,
				70);
		openImageEditActivity(context, path, cameraOrientation, bundle, scaleX,
				1);
	}

	/**
	 * 以图搜图, 拍照搜素
	 * 
	 * @param context
	 * @param uri
	 */
	public static void openImageSearchURI(Context context, Uri uri) {
		if (context == null || uri == null)
			return;
		// Unlike starActivity4URI, this sets only the image URI and pssource: no orientation,
		// server key or flip keys.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getSearchFilter(AppSource.TAOBAO)));
		Bundle bundle = new Bundle();
		bundle.putString(CaptureParam.KEY_IMAGE_URI, uri.toString());
		bundle.putString("pssource", "sys");
		intent.putExtra(ImageEditorParam.KEY_BUNDLE_PARAM, bundle);
		IntentPackageAdapter.startActivity(context, intent);
	}

	/**
	 * 编辑图片
	 * 
	 * @param context
	 * @param tmsKey
	 * <p>
	 * tms key 
	 * </p>
	 * @param bundle
	 * <p>
	 * 拍照所在的业务信息
	 * </p>
	 */
	public static void openImageEditActivity4Tmskey(Context context,
			String tmsKey, Bundle bundle) {
		// Sends the server key with an empty file path, orientation 0 and no flips; the
		// empty-input guard passes because the filter URI here is never empty.
		starActivity4URI(context, getSearchFilter(AppSource.TAOBAO), "",
				tmsKey, 0, bundle, 1, 1);
	}

	/**
	 * 显示 拍照界面
	 * 
	 * @param context
	 * @param appType
	 * @param bundle
	 */
	public static void showCapturePage(Context context, AppSource appType,
			Bundle bundle) {
		if (context == null)
			return;

		// The caller's bundle is attached as-is, possibly null, under the capture key rather than
		// the editor key used by the other launchers.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getCaptureFilter(appType)));
		intent.putExtra(CaptureParam.KEY_BUNDLE_PARAM, bundle);
		IntentPackageAdapter.startActivity(context, intent);

	}

	/**
	 * 以图搜图
	 * 
	 * @param context
	 * @param appType
	 * @param imagePath
	 * <p>
	 * 本地文件路径
	 * </p>
	 * @param tfsKey
	 * <p>
	 * 已经上传好的服务端key
	 * </p>
	 * @param cameraOrientation
	 * <p>
	 * imagePath 为文件path时的图片方向, 需要为配置的取图角度，可以为 0, 90, 180, 270
	 * </p>
	 * @param bizBundle
	 * <p>
	 * 拍照所在的业务信息
	 * </p>
	 */
	public static void showSearchPage(Context context, AppSource appType,
			String imagePath, String tfsKey, int cameraOrientation,
			Bundle bizBundle) {
		// Either imagePath or tfsKey may be empty and both are forwarded; flips are fixed at 1.
		starActivity4URI(context, getSearchFilter(appType), imagePath, tfsKey,
				cameraOrientation, bizBundle, 1, 1);
	}

	public static interface ImageSearchListener {
		/** 搜 **/
		void onSearch(String picurl, String tfskey, String catId);
	}

	public static interface AlbumPickListener {
		/** 选择相册图片后 **/
		void onPicked(String filepath, Bitmap compressImg,
				final int cameraOrientation);
	}

	public static interface TakePictureListener {
		/** 拍照回调 **/
		void onFinished(byte[] paramArrayOfByte, String absImgPath,
				int cameraOrientation, int isReverseX, int isReverseY);
	}

	/**
	 * Keys for the capture page; the image URI, orientation and both scale keys are also written
	 * into the editor bundle by starActivity4URI.
	 */
	public static final class CaptureParam {
		/** 拍照页面业务信息 **/
		public static final String KEY_BUNDLE_PARAM = "capture.KEY_BUNDLE_PARAM";

		/** 默认拍取的图片 */
		public static final String KEY_IMAGE_SOURCE = "capture.KEY_IMAGE_SOURCE";

		/** 拍取图片后是否进行保存 */
		public static final String KEY_IMAGE_SAVE = "capture.KEY_IMAGE_SAVE";

		/** 拍取图片的方向 */
		public static final String KEY_IMAGE_SOURCE_ORIENTATION = "capture.KEY_IMAGE_SOURCE_ORIENTATION";

		/** 分析该图片并将结果返回搜索页面. */
		public static final String KEY_IMAGE_BITMAP = "capture.KEY_IMAGE_BITMAP";

		/** 图片路径的KEY */
		public static final String KEY_IMAGE_URI = "capture.KEY_IMAGE_URI";

		/** x 轴是否翻转 */
		public static final String KEY_IMAGE_SOURCE_SCALE_X = "capture.KEY_IMAGE_SOURCE_SCALE_X";
		/** y 轴是否翻转 */
		public static final String KEY_IMAGE_SOURCE_SCALE_Y = "capture.KEY_IMAGE_SOURCE_SCALE_Y";

	}

	/**
	 * Keys for the editor page; besides KEY_BUNDLE_PARAM, which names the nested bundle itself,
	 * this class writes only KEY_TFSKEY.
	 */
	public static final class ImageEditorParam {
		/** 裁剪页面业务信息 **/
		public static final String KEY_BUNDLE_PARAM = "imageEditor.KEY_BUNDLE_PARAM";

		/** 业务信息， 业务方需要添加附加信息时使用的key */
		public static final String KEY_BIZARGS = "bizargs";

		/** 分析上传后获得的高清原图的url地址 **/
		public static final String KEY_PICURL = "picurl";

		/** 裁剪页面回传 tmskey **/
		public static final String KEY_TFSKEY = "tfskey";

		/** 切换 图片来源 的key **/
		public static final String KEY_IMAGE_CATID = "imageEditor.KEY_CATID";

		/** 编辑图片， 保存并修改大小后的image **/
		public static final String KEY_UPLOAD_DATA = "imageEditor.KEY_UPLOAD_DATA";

		/** 编辑图片进行裁剪后得到的区域 **/
		public static final String KEY_UPLOAD_RECT = "imageEditor.KEY_UPLOAD_RECT";

		/** 编辑图片后上传应用服务器返回数据中内含的fstkey **/
		public static final String KEY_UPLOAD_TFS_KEY = "imageEditor.KEY_UPLOAD_TFS_KEY";

		/** 上传图片到应用服务器的url */
		public static final String KEY_UPLOAD_URL = "imageEditor.KEY_UPLOAD_URL";

		/** 编辑图片页面来源 */
		public static final String KEY_IMAGE_SOURCE_TYPE = "ResultSearchActivity.KEY_IMAGE_SOURCE_TYPE";

		/** 编辑图片时图片的路径 */
		public static final String KEY_IMAGE_SOURCE_PATH = "ResultSearchActivity.KEY_IMAGE_SOURCE_PATH";
	}

}
