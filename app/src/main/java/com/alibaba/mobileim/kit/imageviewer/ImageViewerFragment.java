/*
 * Shows one picked image, either a content Uri from the gallery or a file path, and returns it to
 * the calling activity as the image to send. onCreateView reads the arguments, binds the views,
 * shows a loading dialog and starts an AsyncTask. The task decodes a screen-sized bitmap into
 * origin, writes derived copies under the storage folder and records URL, size and type in fields
 * through createImageMessage. onPostExecute then puts the result on screen and closes the dialog.
 * The send button and the editor's result pack those fields into the result Intent. Background
 * blocks and the send and back handlers lock the fragment, so a click never reads a half-written
 * record.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.TouchImageView;
import com.alibaba.mobileim.fundamental.widget.TouchImageView.OnImageTouchListener;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.utility.Cache;
import com.alibaba.mobileim.utility.DiskBasedCache;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the click listener for the "send original" row and the edit button, and as the touch
 * listener of the TouchImageView, whose single and long taps toggle the bars.
 */
public class ImageViewerFragment extends IMBaseFragment implements OnClickListener, OnImageTouchListener {

	private static final String TAG = "ImageView";

	/**
	 * Argument keys read in onCreateView. ACTION picks whether EXTRA_DATA holds a content Uri
	 * (ACTION_SHOW_ALBUM) or a file path string (ACTION_SHOW_PHOTO).
	 */
	public static final String ACTION = "action";
	public static final String ACTION_SHOW_PHOTO = "action_show_photo";
	public static final String ACTION_SHOW_ALBUM = "action_show_album";
	public static final String EXTRA_DATA = "data";
	public static final String RequestCode = "requestCode";
	public static final String NeedRoundChattingImg = "needRoundChattingImg";// 是否圆角单图浏览
	public static final String RoundPixels = "roundPixels";// 圆角弧度

	static {
		// Runs once when the class is loaded and only reports to ReportUtil; it touches no state
		// of the viewer.
		ReportUtil.addClassCallTime(-1013521702);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(-1390884159);
	}

	private boolean mIsTribe;
	private Context mContext;
	private ZoomControls zoomControls;
	private TouchImageView imageView;
	/**
	 * Upper bounds for the decoded display bitmap, filled in onCreate before any load task can
	 * start.
	 */
	private int widthpixels = 0;
	private int heightpixels = 0;

	private int mRequestCode;
	private boolean mNeedRoundChattingImg;
	private float mRoundPixels;

	/**
	 * Read only by showGif, which asks it for the preview size of the compressed copy.
	 */
	private ImageMsgPacker mImageService;

	private String cvsId;
	/**
	 * The outgoing image record. createImageMessage fills these fields, and showPhoto sets
	 * oriImageUrl earlier. sendBtnClick reads them under the fragment lock.
	 */
	private String oriImageUrl;
	private Rect oriImageSize;
	private String compImageUrl;
	private Rect compImageSize;
	private String imageType;
	/**
	 * fileSize is the length of the file at oriImageUrl, taken in createImageMessage. fileSizeL is
	 * the source size shown in the "send original" label.
	 */
	private int fileSize;
	private long fileSizeL;

	/**
	 * origin is the bitmap on screen; if it is null after the album task, the GIF view is shown
	 * instead. needRecycle tells onDestroy whether to recycle origin, and only the album
	 * still-image branch sets it.
	 */
	private Bitmap origin;
	private boolean needRecycle;
	private List<GifFrame> gifFrames;

	/**
	 * Backed by its own HandlerThread, started in onCreate; onDestroy quits its looper.
	 */
	private Handler asynHandler;
	/**
	 * Shared by launchProgress and launchLoadProgress; whichever creates it first sets its style.
	 * cancelProgress nulls it, so the next launch builds a new one.
	 */
	private ProgressDialog dialog;

	private View originalImageCheck;
	private ImageView originalImageCheckImage;
	private TextView originalImageCheckText;
	/**
	 * Toggled by the check row and sent inverted as "need_compress".
	 */
	private boolean mUseOriginal;

	/**
	 * Path handed to the editor ahead of oriImageUrl: the saved rotated JPEG, or the original path
	 * when saving did not happen.
	 */
	private String rotatedOriginPath = null;
	private WXNetworkImageView gifView;
	private View movieLayout;

	/**
	 * Callers are expected to put ACTION and EXTRA_DATA into this empty Bundle through
	 * getArguments() before the view is created; without them onCreateView loads nothing.
	 */
	public static ImageViewerFragment newInstance(){
		ImageViewerFragment fragment = new ImageViewerFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();

		widthpixels = getResources().getDisplayMetrics().widthPixels;
		// The status bar is taken off so a portrait image fits below it, e.g. 1920 - 72 = 1848
		// pixels of height for the decode bound.
		heightpixels = getResources().getDisplayMetrics().heightPixels - IMUtility.getStatusBarHeight(getContext());

		// A dedicated thread whose looper backs asynHandler; it lives until onDestroy quits it.
		HandlerThread asynHandlerThread = new HandlerThread("asyn");
		asynHandlerThread.start();
		asynHandler = new Handler(asynHandlerThread.getLooper());

		mImageService = new ImageMsgPacker(getActivity());
		// Used by onSingleTouch to slide the title and bottom bars in and out.
		mIMAnimatorUtil = new IMAnimatorUtil();
	}

	/**
	 * Looks the dimen up by name at runtime; getIdentifier returns 0 when nothing matches, so the
	 * method then returns 0 instead of throwing.
	 */
	public int getTitleBarHeight() {
		Resources resource = getResources();
		int id = resource.getIdentifier("aliwx_title_bar_height", "dimen", "R");
		int mActionBarSize = 0;
		if (id > 0) {
			mActionBarSize = getResources().getDimensionPixelSize(id);
		}
		return mActionBarSize;
	}

	/**
	 * Same lookup as getTitleBarHeight for the bottom bar dimen, again 0 when the name is not
	 * found.
	 */
	public int getBottomBarHeight() {
		Resources resource = getResources();
		int id = resource.getIdentifier("aliwx_bottom_bar_height", "dimen", "R");
		int mActionBarSize = 0;
		if (id > 0) {
			mActionBarSize = getResources().getDimensionPixelSize(id);
		}
		return mActionBarSize;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initSurround must run before showAlbum or showPhoto, because their tasks' onPostExecute
		// writes to imageView, movieLayout and gifView bound there. With no arguments or an
		// unknown action nothing is loaded, and only the bars are bound.
		View view =inflater.inflate(R.layout.aliwx_imageviewer, container, false);
		Bundle data = this.getArguments();
		if (data != null) {
			String action = data.getString(ACTION);
			// getInt and getFloat give 0 and getBoolean gives false for missing keys, so rounding
			// stays off unless both round values are supplied.
			mRequestCode = data.getInt(RequestCode);
			mNeedRoundChattingImg = data.getBoolean(NeedRoundChattingImg);
			mRoundPixels = data.getFloat(RoundPixels);
			if (ACTION_SHOW_ALBUM.equals(action)) {
				initSurround(ACTION_SHOW_ALBUM, "", view);
				Uri uri = (Uri) data.getParcelable(EXTRA_DATA);
				if (uri != null) {
					showAlbum(uri);
					try {
						// available() is only an estimate of the stream length, and the stream
						// opened here is closed right after. When the call throws, fileSizeL stays 0,
						// and the "send original" label then shows no size.
						InputStream sizeStream = this.getActivity().getContentResolver().openInputStream(uri);
						try {
							fileSizeL = sizeStream.available();
						} finally {
							sizeStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (ACTION_SHOW_PHOTO.equals(action)) {
				initSurround(ACTION_SHOW_PHOTO, "", view);
				String path = data.getString(EXTRA_DATA);
				// An empty or null path loads nothing and leaves fileSizeL at 0.
				if (!TextUtils.isEmpty(path)) {
					showPhoto(path);
					// File.length() is 0 for a missing file, so the label then shows no size.
					fileSizeL = new File(path).length();
				}
			}
		}
		// Runs for every argument case, so onClick and onSingleTouch always have their views.
		initTopBottomLayout(view);

		return view;

	}
	private TextView editBtn;

	/**
	 * Binds the bars toggled by onSingleTouch and the check row that onClick matches with equals,
	 * then lets initEditBtn decide whether editing is offered.
	 */
	private void initTopBottomLayout(View rootView) {
		titleBarLayout = rootView.findViewById(R.id.title);
		bottomBarLayout = rootView.findViewById(R.id.bottom_original_image_layout);
		originalImageCheck = rootView.findViewById(R.id.original_image_check_layout);
		originalImageCheck.setOnClickListener(this);
		originalImageCheckImage = (ImageView) rootView.findViewById(R.id.send_original_check);
		originalImageCheckText = (TextView) rootView.findViewById(R.id.send_original);
		editBtn = (TextView) rootView.findViewById(R.id.edit_btn);
		editBtn.setOnClickListener(this);
		initEditBtn();
	}

	/**
	 * Hides the edit button in three cases: app id 3 with no user context or editing disabled by
	 * config, app id 8, or the PhotoDealActivity class not being present. Otherwise the button
	 * keeps its layout visibility.
	 */
	private void initEditBtn() {
		if (IMChannel.getAppId() == 3) {
			if (mUserContext == null
					|| ConfigUtils.disableTaoBaoEditPhoto(mUserContext.getLongUserId())) {
				editBtn.setVisibility(View.GONE) ;
				return;
			}
		}
		if (IMChannel.getAppId()==8) {
			editBtn.setVisibility(View.GONE) ;
			return;
		}
		//没有photodeal模块时不提供编辑功能
		try {
			// Only probes whether the editor class exists; editBtnClick repeats the same lookup
			// before launching it.
			Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
		} catch(ClassNotFoundException e) {
			WxLog.i("MultiPickGalleryActivity", "不支持图片编辑功能");
			editBtn.setVisibility(View.GONE) ;
			return;
		}
	}

	/**
	 * Stores the record that sendBtnClick returns. Each Rect carries only a size at origin (0,0),
	 * e.g. 1080x1920 becomes Rect(0,0,1080,1920). fileSize changes only when a file exists at
	 * oriImageUrl, and otherwise keeps its earlier value.
	 */
	private void createImageMessage(final String cvsId, final String oriImageUrl, int imageOriWidth,
			int imageOriHeight, final String compImageUrl, int imageCompWidth, int imageCompHeight, String imageType) {
		this.oriImageUrl = oriImageUrl;
		this.oriImageSize = new Rect();
		this.oriImageSize.set(0, 0, imageOriWidth, imageOriHeight);
		this.compImageUrl = compImageUrl;
		this.compImageSize = new Rect();
		this.compImageSize.set(0, 0, imageCompWidth, imageCompHeight);
		this.imageType = imageType;
		File file = new File(oriImageUrl);
		if (file.exists()) {
			fileSize = (int) file.length();
		}
	}

	/**
	 * Runs on the photo task's background thread. It decodes path into a rotated bitmap bounded by
	 * the screen, saves it as a JPEG named from the MD5 of a temporary path, and then deletes that
	 * temporary file.
	 */
	private void showPhotoSyn(String path, int degree) {
		String tmp = StorageConstant.getFilePath() + File.separator + UUID.randomUUID().toString();
		if (mIsTribe) {
			tmp = tmp + "_tribe";
		}
		origin = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(path, widthpixels, heightpixels, degree, tmp, true, false);

		try {
			String md5OrignalName = null;
			md5OrignalName = WXUtil.getMD5FileName(tmp);
			// Preset so that an IOException from saveFile, or a null bitmap, leaves the editor
			// pointing at the original file.
			rotatedOriginPath = oriImageUrl;
			saveFile(origin, StorageConstant.getFilePath(), md5OrignalName);
		} catch (IOException e) {
			WxLog.i(TAG, "保存异常" + origin + " url=" + rotatedOriginPath);
			e.printStackTrace();
		}
		File tmpFile = new File(tmp);
		// The temporary file is removed only if it is a regular file; the saved JPEG under the MD5
		// name stays.
		if (tmpFile.isFile() && tmpFile.exists()) {
			tmpFile.delete();
		}
	}

	/**
	 * Any failure inside the try is caught and printed, so only close() in finally can throw. The
	 * File is returned once its path is built, and rotatedOriginPath moves to it only after a full
	 * JPEG write at quality 100.
	 */
	public File saveFile(Bitmap bm, String filePath, String fileName) throws IOException {
		if(bm==null){
			rotatedOriginPath = oriImageUrl;
			return null;
		}
		BufferedOutputStream bos=null;
		File file = null;
		try {
			String subForder = filePath;
			File foder = new File(subForder);
			if (!foder.exists()) {
				foder.mkdirs();
			}
			file = new File(subForder, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			// Built from StorageConstant.getFilePath(), which matches filePath because
			// showPhotoSyn passes that same folder.
			rotatedOriginPath = StorageConstant.getFilePath() + "/" + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (bos!=null)
			   bos.close();
		}
		return file;
	}

	/**
	 * Caches the bitmap under its file path. When rounding was requested and mRoundPixels is above
	 * 0, the rounded copy is cached instead, while the file already on disk stays unrounded.
	 */
	private void addCache(String filePath, Bitmap bitmap) {
		IMImageCache imageCache = IMImageCache.findOrCreateCache(mContext, StorageConstant.getFilePath());
        if (mNeedRoundChattingImg && mRoundPixels>0){
            long beginTime = System.currentTimeMillis();
            bitmap = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), mRoundPixels);
            imageCache.putBitmap(filePath, bitmap);
            long endTime = System.currentTimeMillis();
            WxLog.d(TAG, "单图浏览Fragment,裁减出圆角的Time Cost："+(endTime-beginTime)+ "ms");
        }else{
            imageCache.putBitmap(filePath, bitmap);
        }
	}

	/**
	 * Called from getFisrtFrame with the PNG of a GIF's first frame. It decodes a screen-sized
	 * origin and a preview-sized compressed bitmap, caches the latter and records both as a "jpg"
	 * message. The input file is deleted afterwards.
	 */
	private void showGif(File file){
		String oriImageFileMD5 = UUID.randomUUID().toString();
		if (mIsTribe) {
			oriImageFileMD5 = oriImageFileMD5 + "_tribe";
		}
		origin = IMThumbnailUtils.getImageThumbnail(file, widthpixels, heightpixels, oriImageFileMD5, false);
		// Holding the fragment lock keeps a send or back click from reading the record midway
		// through these writes.
		synchronized (this) {

			Rect imageSize = mImageService.getPreImageSize(mImageService
					.getOriImageSize());
			String compMD5 = UUID.randomUUID().toString() + "_comp";
			if (mIsTribe) {
				compMD5 = compMD5 + "_tribe";
			}
			Bitmap compBm = IMThumbnailUtils.getImageThumbnail(file, imageSize.width(),
					imageSize.height(), compMD5, false);
			// Sizes stay 0 when a decode returns null, so the recorded Rects are then empty.
			int imageCompWidth = 0;
			int imageCompHeight = 0;
			int imageOriWidth = 0;
			int imageOriHeight = 0;
			if (compBm != null) {
				imageCompWidth = compBm.getWidth();
				imageCompHeight = compBm.getHeight();
			}
			if (origin != null) {
				imageOriWidth = origin.getWidth();
				imageOriHeight = origin.getHeight();
			}

			if (compBm != null) {
				addCache(StorageConstant.getFilePath() + File.separator + compMD5, compBm);
			}
			createImageMessage(cvsId, StorageConstant.getFilePath() + File.separator + oriImageFileMD5, imageOriWidth,
					imageOriHeight, StorageConstant.getFilePath() + File.separator
							+ compMD5, imageCompWidth, imageCompHeight, "jpg");
			file.delete();
		}
	}

	/**
	 * Binds the views the load tasks draw into, hides the zoom controls and wires back and send.
	 * The back handler takes the fragment lock, so finishing waits for a running locked block.
	 */
	private void initSurround(String action, String path, View rootView) {
		imageView = (TouchImageView) rootView.findViewById(R.id.image);
		movieLayout = rootView.findViewById(R.id.movieLayout);
		gifView = (WXNetworkImageView) rootView.findViewById(R.id.movieView);
		initZoomControl(rootView);
		rootView.findViewById(R.id.title_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						synchronized (ImageViewerFragment.this) {
							getActivity().finish();
						}

					}
				});
		rootView.findViewById(R.id.send).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendBtnClick();
					}
				});
	}

	/**
	 * Both "image_ori" and "image_comp" carry oriImageUrl, and -1 is Activity.RESULT_OK. For an
	 * album Uri, oriImageUrl and oriImageSize stay null until the task reaches createImageMessage.
	 * On the photo path they are never recorded, so the rect and type go out as null.
	 */
	private void sendBtnClick() {
		synchronized (ImageViewerFragment.this) {
			Intent intent = new Intent();
			ArrayList<String> result_list = new ArrayList<String>();
			result_list.add(oriImageUrl);

			intent.putStringArrayListExtra("result_list", result_list);
			intent.putExtra("need_compress", !mUseOriginal);
			intent.putExtra("image_ori", oriImageUrl);
			intent.putExtra("image_comp", oriImageUrl);
			intent.putExtra("image_ori_rect", oriImageSize);
			intent.putExtra("image_type", imageType);
			getActivity().setResult(-1, intent);
			getActivity().finish();
		}
	}

	private void initZoomControl(View rootView) {
		zoomControls = (ZoomControls) rootView.findViewById(R.id.zoom);
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);
		zoomControls.hide();

	}

	/**
	 * Registers touch handling only once a bitmap is on screen and the fragment is still attached,
	 * so taps toggle the bars only after a successful load.
	 */
	private void initImageView() {
		if (origin == null || getActivity() == null || mContext == null) {
			return;
		}
		imageView.setOnImageTouchListener(this);

	}

	private void showAlbum(Uri uri) {
		if (uri != null) {
			launchLoadProgress();
			new AsyncShowAlbumTask().execute(uri);
		}
	}

	private void showPhoto(String path) {
		launchLoadProgress();
		// Set before the task starts, so send has a path even while decoding runs.
		oriImageUrl = path;
		new AsyncShowPhotoTask(path).execute();
	}

	/**
	 * Reads the whole Uri into memory and sniffs its type. A GIF is kept as raw bytes and
	 * animated, or reduced to its first frame. Any other image is decoded, rotated, compressed to
	 * a preview JPEG and cached.
	 */
	private class AsyncShowAlbumTask extends AsyncTask<Uri, Void, Void> {
		private Uri currentUri;

		@Override
		protected Void doInBackground(Uri... uris) {
			currentUri = uris[0];
			String oriImageFileMD5 = UUID.randomUUID().toString();
			if (mIsTribe) {
				oriImageFileMD5 = oriImageFileMD5 + "_tribe";
			}
			//读取图片数据和类型时需要的变量
			InputStream inputStream = null;
			byte[] imgData = null;
			String type = "";
			try {
				inputStream = mContext.getContentResolver().openInputStream(currentUri);
				// Reads the whole stream in chunks until it ends. On any failure imgData or type
				// stays empty, and the non-GIF branch is taken.
				ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = inputStream.read(buffer)) != -1) {
					dataOut.write(buffer, 0, count);
				}
				imgData = dataOut.toByteArray();
				type = IMThumbnailUtils.getType(imgData);
			} catch (FileNotFoundException e) {
				WxLog.w(TAG, "doInBackground", e);
			} catch (IOException e) {
				WxLog.w(TAG, "doInBackground", e);
			} catch (OutOfMemoryError e) {
				WxLog.w(TAG, "doInBackground", e);
			} finally {
				if (inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if ( "GIF".equals(type)){
				// Returning with origin still null makes onPostExecute show the GIF view with the
				// Uri.
				if (!ImageSwitcher.useWxGifView) {//宿主关闭了gif显示功能
					return null;
				}
				if (imgData != null ) {
					//大小判断
					if( imgData.length > getResources().getInteger(R.integer.aliwx_max_gif_not_wifi_size)
								&& (!YWChannel.getInstance().getNetWorkState().isWifiNetWork() || (imgData.length > getResources().getInteger(R.integer.aliwx_max_gif_in_wifi_size)))){   //超过非wifi上限且不是wifi，或者超过wifi上限，只显示第一帧
						getFisrtFrame(imgData);
						return null;
					}
					GifDecoder gifd = new GifDecoder();
					ByteArrayInputStream byteArrayInputStream = new  ByteArrayInputStream(imgData);
					try {
						gifd.read(byteArrayInputStream);
					} catch (OutOfMemoryError e)   {
						WxLog.e(TAG, e.getMessage(), e);
						gifFrames =  gifd.getFrames();
						if (gifFrames != null) {
							for (GifFrame gifFrame : gifFrames){
								if (gifFrame != null && gifFrame.getImage()!= null){
									gifFrame.getImage().recycle();
								}
							}
							gifFrames.clear();
						}
						getFisrtFrame(imgData);
						return null;
					}
					gifFrames =  gifd.getFrames();

					// The same GIF bytes are written twice, once under the original name and once
					// under the "_comp" name that the disk cache entry below uses.
					IMFileTools.writeFile(StorageConstant.getFilePath(), oriImageFileMD5, imgData);
					String compMD5 = oriImageFileMD5 + "_comp";
					IMFileTools.writeFile(StorageConstant.getFilePath(), compMD5, imgData);

					// Stay -1 when no frame decoded. Both the original and compressed sizes come
					// from the first frame.
					int imageCompWidth = -1;
					int imageCompHeight = -1;
					if (gifFrames != null && gifFrames.size() > 0 ) {
						GifFrame fristFrame = gifFrames.get(0);
						Bitmap compBm = fristFrame.getImage();
						if (compBm !=null){
							imageCompWidth = compBm.getWidth();
							imageCompHeight = compBm.getHeight();
						}
					}
					Cache.Entry cacheEntry = new Cache.Entry();
					// Maximum TTLs keep this entry from ever counting as expired.
					cacheEntry.ttl = Long.MAX_VALUE;
					cacheEntry.softTtl = Long.MAX_VALUE;
					cacheEntry.data = imgData;
					DiskBasedCache.getInstance().put(StorageConstant.getFilePath() + File.separator + compMD5, cacheEntry);
					createImageMessage(cvsId, StorageConstant.getFilePath() + File.separator + oriImageFileMD5, imageCompWidth,
							imageCompHeight, StorageConstant.getFilePath() + File.separator
									+ compMD5, imageCompWidth, imageCompHeight, "gif");
				}else{
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_no_support_photo, mContext);
				}

			} else{
				// origin is bounded by the screen and rotated by the orientation read from the
				// Uri.
				int orientation = IMImageUtils.getOrientation(null,	mContext,	currentUri);
				//imageView显示的保留一张，实际显示的还是大图保留
				origin = IMThumbnailUtils.getImageThumbnailFromAlbum(mContext,	currentUri, widthpixels, heightpixels,	oriImageFileMD5, orientation);
				if (origin != null) {
					synchronized (ImageViewerFragment.this) {
						int imageFileWidth = 0;
						int imageFileHeight = 0;
						{
							int dimension[] = IMThumbnailUtils.getResizedDimensionOfThumbnailForImageView(
									origin.getWidth(), origin.getHeight());
						}
						{
							String compMD5 = UUID.randomUUID().toString() + "_comp";
							if (mIsTribe) {
								compMD5 = compMD5 + "_tribe";
							}
							// The four values from getResizedDimensionOfThumbnailForImageView are
							// passed straight to getCropAndScaledBitmap.
							int dimension[] = IMThumbnailUtils.getResizedDimensionOfThumbnailForImageView(
																	origin.getWidth(), origin.getHeight());
							imageFileWidth = origin.getWidth();
							imageFileHeight = origin.getHeight();
							Bitmap compBm = IMThumbnailUtils.getCropAndScaledBitmap(origin,
														dimension[0], dimension[1],
														dimension[2], dimension[3], false);
							{
								// When cropping returns the very same object, origin is also the
								// preview bitmap, and onDestroy leaves it alone.
								if (compBm == origin) {
									ImageViewerFragment.this.needRecycle = false;
								} else {
									ImageViewerFragment.this.needRecycle = true;
								}
								FileOutputStream fOut = null;
								String filePath = StorageConstant.getFilePath() + File.separator+ compMD5;
								try {
									fOut = new FileOutputStream(filePath);
									// JPEG at quality 70. If the file cannot be opened, nothing is
									// written, but the bitmap is still cached and recorded below.
									compBm.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									if (fOut != null) {
										try {
											fOut.close();
										} catch (IOException e) {
										}
									}
								}
								addCache(filePath, compBm);
								createImageMessage(cvsId, StorageConstant.getFilePath() + File.separator + oriImageFileMD5, imageFileWidth,
											imageFileHeight, filePath, compBm.getWidth(), compBm.getHeight(), "jpg");
							}
						}
					}
				} else {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_no_support_photo, mContext);
				}
			}
			return null;
		}

		/**
		 * The local origin shadows the field, so recycling it here does not touch the displayed
		 * bitmap. The frame is written as PNG under a random name, and showGif decodes that file
		 * to set the field.
		 */
		private void getFisrtFrame(byte[] imgData) {
			Bitmap origin = IMFileTools.decodeBitmap(imgData);
			if (origin != null ) {
				FileOutputStream fos = null;
				//需要创建必要的目录
				File picFile = new File(StorageConstant.getFilePath());
				if (!picFile.exists()) {
					picFile.mkdirs();
				}
				String oriImageFileMD5 = StorageConstant.getFilePath() + File.separator + UUID.randomUUID().toString();
				if (mIsTribe) {
					oriImageFileMD5 = oriImageFileMD5 + "_tribe";
				}
				File f = new File(oriImageFileMD5);
				if (!f.exists()) {
					try {
						f.createNewFile();
					} catch (IOException e) {
						WxLog.w(TAG, "getFisrtFrame", e);
					}
				}
				try {
					fos = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					WxLog.w(TAG, "getFisrtFrame", e);
				}
				if (fos != null) {
					// The local bitmap is recycled only after a successful compress. A failed
					// compress just closes the stream.
					if (origin.compress(Bitmap.CompressFormat.PNG, 80, fos)) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						origin.recycle();
					} else {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				showGif(f);

			}else{
				IMNotificationUtils.getInstance().showToast(
						R.string.aliwx_no_support_photo, mContext);
			}
		}

		/**
		 * Runs on the UI thread. A decoded bitmap goes to the TouchImageView; otherwise the GIF
		 * view is shown and given the Uri string. The dialog closes either way.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (ImageViewerFragment.this.origin != null){
				movieLayout.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(origin);
				imageView.invalidate();
				initImageView();
			}else{
				movieLayout.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				if (ImageSwitcher.useWxGifView) {
					gifView.setIMImageUrl(currentUri.toString());
				}else{
					gifView.setIMImageUrl(currentUri.toString());
				}

			}
			cancelProgress();
			super.onPostExecute(result);
		}
	}

	private class AsyncShowPhotoTask extends AsyncTask<Boolean, Void, Void> {
		private String path;

		private AsyncShowPhotoTask(String path) {
			this.path = path;
		}

		@Override
		protected Void doInBackground(Boolean... arg0) {
			// The rotation angle is read from the file itself and passed on to showPhotoSyn.
			int degree = IMImageUtils.getOrientation(path, mContext, null);
			showPhotoSyn(path, degree);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On a failed decode the view stays empty, and only a log line is written.
			if (origin != null){
			imageView.setImageBitmap(origin);
			imageView.invalidate();
			initImageView();
			}else{
				WxLog.i(TAG,"origin is null");
			}
			cancelProgress();
			super.onPostExecute(result);
		}
	}

	/**
	 * origin is recycled only when needRecycle was set, otherwise it is just dropped. GIF frame
	 * bitmaps are recycled, and the handler thread's looper is quit so the thread ends.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (origin != null) {
			if (needRecycle) {
				origin.recycle();
			}
			origin = null;
		}
		if (asynHandler != null) {
			asynHandler.getLooper().quit();
			asynHandler = null;

		}
		if (gifFrames != null) {
			for (GifFrame gifFrame : gifFrames){
				if (gifFrame != null && gifFrame.getImage()!= null){
					gifFrame.getImage().recycle();
				}
			}
			gifFrames.clear();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * A horizontal bar starting at 0, while launchLoadProgress uses an indeterminate one. Both
	 * skip showing while the activity is finishing.
	 */
	public void launchProgress() {
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(getResources().getString(R.string.aliwx_loading));
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(true);
			dialog.setProgress(0);
			dialog.setCanceledOnTouchOutside(false);
		}
		if(getActivity().isFinishing()){
			return;
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void launchLoadProgress() {
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(getResources().getString(R.string.aliwx_loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}
		if(getActivity().isFinishing()){
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Skips when the activity is gone or finishing, leaving any open dialog to onDestroy. Nulling
	 * it lets the next launch create a new one.
	 */
	public void cancelProgress() {
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}

	/**
	 * Returns true to consume the key. No result is set, so the caller gets RESULT_CANCELED.
	 */
	public boolean onBackPressed() {
		getActivity().finish();
		return true;
	}

	/**
	 * Each bar is toggled on its own: hidden or invisible bars slide in, visible ones slide out.
	 */
	@Override
	public void onSingleTouch() {
		if (titleBarLayout != null && titleBarLayout.getVisibility() != View.VISIBLE) {
			mIMAnimatorUtil.showLayout(titleBarLayout, mIMAnimatorUtil.getDefaultUpInAnimator(titleBarLayout));
		} else {
			mIMAnimatorUtil.hideLayout(titleBarLayout, mIMAnimatorUtil.getDefaultUpOutAnimator(titleBarLayout));
		}

		if (bottomBarLayout != null && bottomBarLayout.getVisibility() != View.VISIBLE) {
			mIMAnimatorUtil.showLayout(bottomBarLayout, mIMAnimatorUtil.getDefaultBottomInAnimator(bottomBarLayout));
		} else {
			mIMAnimatorUtil.hideLayout(bottomBarLayout, mIMAnimatorUtil.getDefaultBottomOutAnimator(bottomBarLayout));
		}
	}

	/**
	 * The interface requires these; double tap, scale start and show need no action here.
	 */
	@Override
	public void onDoubleTap() {

	}

	@Override
	public void onScaleBegin() {

	}

	@Override
	public void onShow() {

	}

	@Override
	@SuppressWarnings("deprecation")
	public void onLongTouch() {
		onSingleTouch();

	}

	/**
	 * Acts only while the check row is visible. Both states show the same size label and differ
	 * only in text colour, icon and mUseOriginal.
	 */
	private void changeSendOrignalState() {
		if (originalImageCheck.getVisibility() == View.VISIBLE && !mUseOriginal) {
			originalImageCheckText.setText(getCurrentTotalPicSize());
			originalImageCheckText.setTextColor(getActivity().getResources().getColor(R.color.aliwx_color_white));
			originalImageCheckImage.setImageResource(R.drawable.aliwx_send_original_btn_on);
			mUseOriginal = true;
		} else if (originalImageCheck.getVisibility() == View.VISIBLE && mUseOriginal) {
			originalImageCheckText.setText(getCurrentTotalPicSize());
			originalImageCheckText.setTextColor(getActivity().getResources().getColor(R.color.aliwx_color_gray_02));
			originalImageCheckImage.setImageResource(R.drawable.aliwx_send_original_btn_off);
			mUseOriginal = false;
		}
	}


	/**
	 * With fileSizeL 2,400,000 the label is the "send original" text, then "(", the "together"
	 * text, the bytes2KOrM output and ")". With 0 only the plain text is shown.
	 */
	private String getCurrentTotalPicSize() {
		if (fileSizeL > 0) {
			StringBuilder sb = new StringBuilder(getResources().getString(R.string.aliwx_send_original));
			sb.append("(");
			sb.append(getResources().getString(R.string.aliwx_together));
			sb.append(IMUtil.bytes2KOrM(fileSizeL));
			sb.append(")");
			return sb.toString(); 
		}
		return getResources().getString(R.string.aliwx_send_original);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(originalImageCheck)) {
			changeSendOrignalState();
		} else if (v.getId() == R.id.edit_btn) {
			editBtnClick();
		}
	}

	/**
	 *
	 *  进入图片编辑流程
	 */
	private void editBtnClick() {
		// Prefers the saved rotated JPEG over oriImageUrl and does nothing when neither is set.
		// Request code 26 is the one onActivityResult matches.
		String imgPath = "";
		if (!TextUtils.isEmpty(rotatedOriginPath)) {
			imgPath = rotatedOriginPath;
		} else if (!TextUtils.isEmpty(oriImageUrl)) {
			imgPath = oriImageUrl;
		}
		if (TextUtils.isEmpty(imgPath)) {
			return;
		}
		//没有photodeal模块时不提供编辑功能
		Class photoDealActivity = null;
		try {
			photoDealActivity = Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
		} catch(ClassNotFoundException e) {
			WxLog.i("MultiPickGalleryActivity", "不支持图片编辑功能");
			return;
		}
		if (photoDealActivity != null) {
			Intent intent = new Intent(mContext, photoDealActivity);
			intent.putExtra("path", imgPath);
			intent.putExtra("fromapp", IMChannel.getAppId());
			startActivityForResult(intent, 26);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 26 is handled. The edited file's size comes from a
		// bounds-only decode that loads no pixels, and a file that cannot be decoded gives -1 for
		// both sides.
		if (resultCode == Activity.RESULT_OK && requestCode == 26){
			Intent intent = new Intent();
			ArrayList<String> result_list = new ArrayList<String>();
			String resultPath = data.getStringExtra("resultPath");

			result_list.add(resultPath);

			intent.putStringArrayListExtra("result_list", result_list);
			intent.putExtra("need_compress", !mUseOriginal);
			intent.putExtra("image_ori", resultPath);
			intent.putExtra("image_comp", resultPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(resultPath, options);
			Rect rect = new  Rect(0,0, options.outWidth, options.outHeight);
			intent.putExtra("image_ori_rect", rect);
			intent.putExtra("image_type", "jpg");
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}

	}
	/**
	 * Created in onCreate and bound in initTopBottomLayout; onSingleTouch reads all three.
	 */
	private IMAnimatorUtil mIMAnimatorUtil;

	private View titleBarLayout;
	private View bottomBarLayout;

}
