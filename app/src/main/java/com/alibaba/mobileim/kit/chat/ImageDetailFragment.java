/*
 * Displays one chat image, or the short video tied to it, as a page of a multi-image viewer. It
 * loads the image at thumbnail, big or original resolution and lets the user download the
 * original, save to the gallery or copy a path. newInstance stores a PicInfo in the arguments, and
 * onCreate turns it into the message, its id and an optional video path that gates the
 * VideoDetailPresenter. onCreateView registers this class as the image widget's touch, success,
 * fail and progress listener; loading then starts from setUserVisibleHint or onCreateView. Load
 * callbacks post to the main handler and move nextShowingType into currentShowingType, which
 * drives fallbacks, progress display and the download button. Instances share MultiImageFragment's
 * static instance list and failure map keyed by message id, and the presenter drives the video UI
 * through the ImageDetailFragmentView methods.
 */
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.ProgressWheel;
import com.alibaba.mobileim.fundamental.widget.SectorProgressWheel;
import com.alibaba.mobileim.fundamental.widget.TouchImageView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.TouchFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage.HighDefinitionInnerData;
import com.alibaba.mobileim.kit.imageviewer.MultiImageFragment;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.mediaplayer.VideoView;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.LeakCanaryHandler;
import com.alibaba.mobileim.utility.Nav;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The image widget calls back into this class through the touch and load listener interfaces. The
 * video presenter uses the ImageDetailFragmentView interface to reach the views it needs.
 */
public class ImageDetailFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, TouchImageView.OnImageTouchListener, BaseImageLoadFeature.LoadFailListener,
        BaseImageLoadFeature.LoadProgressListener, BaseImageLoadFeature.LoadSuccListener, ImageDetailFragmentView {
    private static final String TAG = "ImageDetailFragment";
    /**
     * Static, so one value is shared by every page; written through setCurrentImageId and handed
     * to setImageIfCurrentShowing whenever a page loads.
     */
    private static long CurrentImageId;

    /**
     * The host activity, cast in onAttach; single and long touches on the image or video area are
     * forwarded to it.
     */
    private OnImageFragmentListener mCallback;
    /**
     * Message id of the shown image, 0 when the PicInfo carries no message; used as the key into
     * the shared failure map.
     */
    private long mImageId = 0L;
    /**
     * Local cache path of the last successfully loaded URL, set in onGlideLoadBitmap; saveImage
     * refuses to save while it is empty.
     */
    private String localImageFilePath;
    private Bitmap mBmp;
    private byte[] mData;
    private WXNetworkImageView mImageView;
    /**
     * Directory into which saveImage copies images and whose path is recorded in the media store
     * row.
     */
    private String imageSavePath = StorageConstant.getThumbRootPath();
    private ImageView mDefaultImageView;
    private RelativeLayout mBottomButton;
    private TextView mDownloadOriginal;
    protected ProgressWheel mDownloadProgressBar;
    private ImageView mLoadFailedImageView;
    private TextView mLoadFailedTextView;
    private Message imageMsg;
    /**
     * Type code of the resolution actually on screen, -1 until the first load succeeds. For
     * example, if the big image (type 0) loads, it becomes 0, and a later failure of the original
     * then takes the "restore button" branch in onLoadImageOrGifFail.
     */
    private int currentShowingType = -1;
    /**
     * Type code of the request in flight; each branch of setImage writes it before calling
     * setImageUrl so the success callback knows which resolution arrived.
     */
    private int nextShowingType = -1;
    /**
     * Bound to the activity's main looper in onCreate; load callbacks and the delayed button
     * updates run through it so they touch views on the UI thread.
     */
    private Handler handler;
    private AlertDialog mAlertDialog;
    public static final String IMAGE_DATA_EXTRA = "extra_image_data";
    private boolean mIsMyComputerConv = false;
    /**
     * Created with the fragment, before any activity exists; the presenter-facing view methods
     * post through it so they may be called from other threads.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty string when this page is not a video; a non-empty path is what makes try2SetupVideo
     * build the presenter.
     */
    private String videoPath;

    private PicInfo mPicInfo;
    private VideoDetailPresenter mVideoDetailPresenter;
    private RelativeLayout videoPlayLayout;
    private IMMediaController mMediaController;
    private ImageView mPlayBtn;
    private VideoView mVideoView;
    private android.widget.VideoView mVideoView2;
    private WXNetworkImageView mVideoCover;
    private ImageView mDownloadFailImageView;
    private RotateVideoView mTextureView;
    private SectorProgressWheel mDownloadingPro;
    /**
     * Set to 0 when the page becomes visible before its view exists, so onCreateView knows it must
     * start the image load itself.
     */
    private int isViewShown = -1;//-1表示没处理过，0表示没展示过，1表示展示过

    /**
     * Creates the shared list and failure map on first use, because onAttach only registers into
     * an existing list and setImage reads the map. The PicInfo travels as a Serializable argument
     * so onCreate can rebuild state after recreation.
     */
    public static ImageDetailFragment newInstance(PicInfo msg) {
        if (MultiImageFragment.mImageFragmentInstanceList == null) {
            MultiImageFragment.mImageFragmentInstanceList = new ArrayList<ImageDetailFragment>();
        }
        if (MultiImageFragment.mFailImageMap == null) {
            MultiImageFragment.mFailImageMap = new HashMap<Long, Boolean>();
        }
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(IMAGE_DATA_EXTRA, msg);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }

    /**
     * Returns the list shared by all pages; it is null until newInstance has run once.
     */
    public static List<ImageDetailFragment> getInstanceList() {
        return MultiImageFragment.mImageFragmentInstanceList;
    }

    /**
     * Empties the shared list but keeps the object, so later onAttach calls still register into
     * it.
     */
    public static void clearInstanceList() {
        if (MultiImageFragment.mImageFragmentInstanceList != null) {
            MultiImageFragment.mImageFragmentInstanceList.clear();
        }
    }

    /**
     * Registering here lets onStart and onStop of any page reach every attached page. The host
     * must implement OnImageFragmentListener; otherwise the cast failure is rethrown with a
     * message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (MultiImageFragment.mImageFragmentInstanceList != null) {
            MultiImageFragment.mImageFragmentInstanceList.add(this);
        }
        try {
            mCallback = (OnImageFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnImageFragmentListener");
        }
    }

    /**
     * Removes this page from the shared list, balancing the add in onAttach, so lifecycle fan-out
     * never reaches a detached page.
     */
    @Override
    public void onDetach() {

        if (MultiImageFragment.mImageFragmentInstanceList != null) {
            MultiImageFragment.mImageFragmentInstanceList.remove(this);
        }
        super.onDetach();
    }

    /**
     * Expects the arguments written by newInstance. The order matters: the message and id are
     * derived first, the handler needs the attached activity, and the video path must be resolved
     * before try2SetupVideo, which returns early when the path is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicInfo = getArguments() != null ? (PicInfo) getArguments()
                .getSerializable(IMAGE_DATA_EXTRA) : null;

        if (mPicInfo != null && mPicInfo.mYWMessage != null) {
            imageMsg = (Message) mPicInfo.mYWMessage;
        }
        mIsMyComputerConv = mPicInfo.mIsMyComputerConv;
        if (imageMsg != null) {
            mImageId = imageMsg.getMsgId();
        }
        // Bound to the activity's looper so posted work runs on the UI thread.
        handler = new Handler(getActivity().getMainLooper());
        try2findVideoPath();
        try2SetupVideo();
    }

    /**
     * Runs only for videos. It packs the video path, thumbnail as frame picture, file length and
     * message id into a VIEW intent, resolves it through Nav.resolveActivitySafe and hands the
     * extras to the presenter's onCreate. File.length() yields 0 for a missing file, so the size
     * may be 0.
     */
    private void try2SetupVideo() {
        if(TextUtils.isEmpty(videoPath)){
            return;
        }
        mVideoDetailPresenter = new VideoDetailPresenter(this);
        Uri uri = Uri.parse("http://svideo.m.taobao.com/av/implayer.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("framePicPath", mPicInfo.mThumnailPath);
        intent.putExtra("videoSize", new File(videoPath).length());
        intent.putExtra("msgId", mPicInfo.mYWMessage.getMsgId());
        Bundle bundle = Nav.resolveActivitySafe(getActivity(), getActivity().getPackageManager(),intent).getExtras();
        mVideoDetailPresenter.onCreate(bundle);
    }

    /**
     * A VideoInfo carries its path directly. Otherwise the device video list is scanned for an
     * item whose thumbnail path equals this page's thumbnail; the first match wins, and an empty
     * thumbnail never matches, leaving the path empty.
     */
    private void try2findVideoPath() {
        videoPath = "";
        if (mPicInfo instanceof VideoInfo) {
            videoPath = ((VideoInfo) mPicInfo).videoPath;
            return;
        }
        // The helper is initialised with the application context before its video list is read.
        PhotoChooseHelper.getHelper().init(getContext().getApplicationContext());
        List<VideoItem> videoItemList = PhotoChooseHelper.getHelper().getVideoItemList();
        for (VideoItem videoItem : videoItemList) {
            if (!TextUtils.isEmpty(mPicInfo.mThumnailPath)) {
                if(mPicInfo.mThumnailPath.equals(videoItem.getThumbnailPath())){
                    videoPath = videoItem.getVideoPath();
                    break;
                }
            }
        }
    }

    /**
     * Inflates the page, caches its views and registers this fragment as touch, success, fail and
     * progress listener before any URL is set, so no callback is missed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.aliwx_image_detail_fragment,
                container, false);
        allFindViewById(v);
        mImageView.setTouchCallBack(this);
        mImageView.setLoadFeatureType(2);
        mImageView.setSuccListener(this);
        mImageView.setFailListener(this);
        mImageView.setProgressListener(this);
        v.findViewById(R.id.image_detail_layout).setOnClickListener(this);
        // Sizes are given in dp and scaled to pixels; at density 3.0 the bar length becomes 60 px,
        // bar and rim widths 6 px and spin speed 9.
        float scale = getResources().getDisplayMetrics().density;
        this.mDownloadProgressBar.setBarColor(getResources().getColor(
                android.R.color.white));

        this.mDownloadProgressBar.setBarLength((int) (20 * scale));
        this.mDownloadProgressBar.setBarWidth((int) (2 * scale));
        this.mDownloadProgressBar.setCircleColor(getResources().getColor(
                R.color.aliwx_circle_color));
        this.mDownloadProgressBar.setRimColor(getResources().getColor(
                R.color.aliwx_rim_color));
        this.mDownloadProgressBar.setRimWidth((int) (2 * scale));
        this.mDownloadProgressBar.setSpinSpeed((int) (3 * scale));
        this.mDownloadProgressBar.setText("Click\none of the\nbuttons");
        this.mDownloadProgressBar.setTextColor(0x222222);

        // Without a message only the placeholder is shown, and the method returns before the
        // download button, touch feature and video layout are set up.
        if (imageMsg == null) {
            mImageView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setVisibility(View.GONE);
            return v;
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mLoadFailedImageView.setVisibility(View.GONE);
            mLoadFailedTextView.setVisibility(View.GONE);
        }

        // 点击下载原图的逻辑
        mBottomButton.setOnClickListener(this);

        // When the message has neither content nor a preview URL there is nothing to load, so the
        // placeholder stays in place of the image.
        if (TextUtils.isEmpty(imageMsg.getContent())
                && TextUtils.isEmpty(imageMsg.getImagePreUrl())) {
            // 消息本地化后加载默认图
            mImageView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setVisibility(View.GONE);
        } else {
            //not gif
            if(imageMsg.getSubType() != 4 && currentShowingType == -1){
                showThumnail();
            }
        }

        // Pinch and double-tap zoom is added only for non-GIF images; GIFs keep the plain view.
        if(imageMsg.getSubType() != 4) {
            // Gif 暂时不支持点击放大
            TouchFeature feature = new TouchFeature(mImageView);
            feature.setOnImageTouchListener(this);
            mImageView.addFeature(feature);
        }

        // The page became visible before this view existed (see setUserVisibleHint), so the image
        // load starts here instead.
        if (isViewShown == 0) {
            setImageIfCurrentShowing(imageMsg, CurrentImageId);
        }
        // Must run after allFindViewById, since it uses the cached video views.
        setupAbutVideo(v);
        return v;
    }

    /**
     * With no presenter the video area is hidden and nothing else is wired. Otherwise a tap goes
     * to the presenter first and reaches the host's single-touch callback only when the presenter
     * returns false. The player view is chosen by SDK level, and only that one is left visible.
     * The controller starts disabled and hidden until the presenter enables it.
     */
    private void setupAbutVideo(View v) {
        if(mVideoDetailPresenter != null){
            mVideoDetailPresenter.onCreateView();
        }else{
            videoPlayLayout.setVisibility(View.GONE);
            return;
        }
        videoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoDetailPresenter.videoPlayLayoutClick(v)){
                }else{
                    if(mCallback != null){
                        mCallback.onSingleTouch();
                    }
                }
            }
        });
        // Returning false when there is no host callback leaves the long press unconsumed.
        videoPlayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mCallback != null){
                    mCallback.onLongTouch();
                }else{
                    return false;
                }
                return true;
            }
        });
        mPlayBtn.setOnClickListener(this);
        mMediaController = new IMMediaController(getContext());
        mMediaController.setAnchorView(videoPlayLayout);
        // Lollipop and later play through the custom VideoView, Jelly Bean to KitKat through the
        // rotating texture view, and older releases through the platform VideoView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaController.setMediaPlayer(mVideoView);
            mVideoView2.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            mTextureView.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mMediaController.setMediaPlayer(mTextureView);
            mVideoView2.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.VISIBLE);
        }else{
            mMediaController.setMediaPlayer(mVideoView2);
            mVideoView2.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
        }

        // The controller is attached to this page's root view so its bar is drawn inside the page.
        mMediaController.setParent((ViewGroup) v);
        mMediaController.setEnabled(false);
        mMediaController.hide();
        // Both the host activity, when it implements the listener, and the presenter receive
        // control-bar events.
        if(getActivity() instanceof IMMediaController.ControllBarListener){
            mMediaController.addControllBarListener((IMMediaController.ControllBarListener) getActivity());
        }
        mMediaController.addControllBarListener(mVideoDetailPresenter);

    }

    /**
     * Caches every view this class touches; all ids belong to the layout inflated in onCreateView.
     */
    private void allFindViewById(View v) {
        mImageView = (WXNetworkImageView) v
                .findViewById(R.id.image_detail_view);
        mDefaultImageView = (ImageView) v
                .findViewById(R.id.image_detail_default_view);
        mDownloadProgressBar = (ProgressWheel) v
                .findViewById(R.id.image_detail_progress);
        mLoadFailedImageView = (ImageView) v
                .findViewById(R.id.image_detail_download_fail_view);
        mLoadFailedTextView = (TextView) v
                .findViewById(R.id.image_detail_download_fail_textview);
        mDownloadOriginal = (TextView) v
                .findViewById(R.id.download_original);
        mBottomButton = (RelativeLayout) v
                .findViewById(R.id.bottom_button);
        videoPlayLayout = (RelativeLayout) v
                .findViewById(R.id.video_play_layout);
        mVideoView = (VideoView) v
                .findViewById(R.id.aliwx_video_view);
        mVideoView2 = (android.widget.VideoView) v
                .findViewById(R.id.aliwx_video_view2);
        mPlayBtn = (ImageView) v
                .findViewById(R.id.aliwx_play_button);
        mVideoCover = (WXNetworkImageView) v
                .findViewById(R.id.aliwx_video_cover);
        mDownloadFailImageView = (ImageView) v
                .findViewById(R.id.aliwx_download_fail);
        mTextureView = (RotateVideoView) v
                .findViewById(R.id.aliwx_video_textureView);
        mDownloadingPro = (SectorProgressWheel) v
                .findViewById(R.id.aliwx_download_ing);
    }

    public long getImageId() {
        return mImageId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
        super.onDestroyView();
    }

    /**
     * Only the visible transition matters. With a view the image loads at once and the page is
     * marked shown; without one the page is marked 0 so onCreateView loads it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null) {
                isViewShown = 1;
                setImageIfCurrentShowing(imageMsg, CurrentImageId);
            } else {
                isViewShown = 0;
            }
        }
    }

    /**
     * Picks the resolution. The original (type 1) is used when it already exists locally or the
     * message is a GIF; otherwise the big-image type is requested. Bodies that are not image
     * bodies are only logged.
     */
    private void setImage(final YWMessage msg) {
        if (msg.getMessageBody() instanceof YWImageMessageBody) {
            if (OriginalImageRelatedProcesser
                    .getLocalOriginalImageFilePath((YWImageMessageBody) msg
                            .getMessageBody()) != null
                    || msg.getSubType() == 4) {
                //原图已下载或是Gif，展示原图
                setImage(msg, 1);
            } else {
                setImage(msg, getBigImageType());
            }
        } else {
            WxLog.w(TAG, "setImage: YWImageMessageBody != (msg.getMessageBody = "
                            + msg.getMessageBody() + ")");
        }
    }

    /**
     * Resolves the thumbnail, big and original URLs, then consults the shared failure map before
     * loading. An entry of true shows the failure view with no request. An entry of false always
     * reloads the thumbnail, whatever type was asked for. With no entry the requested type is
     * loaded. Example: on the first open of an ordinary image, type 0 finds no entry and loads the
     * big URL with nextShowingType 0.
     */
    private void setImage(final YWMessage msg, int type) {
        String sThumnailUrl = null;
        String sBigImageUrl = null;
        String sHdImageUrl = null;
        if (msg != null
                && msg.getMessageBody() instanceof YWImageMessageBody) {
            YWImageMessageBody messageBody = (YWImageMessageBody) msg.getMessageBody();
            sThumnailUrl = getThumnailImageUrl(msg);
            if (IMChannel.DEBUG) {
                WxLog.d("ImageDetailFragment@OriginalPic", "缩略图URL " + sThumnailUrl);
            }
            sBigImageUrl = getBigImageUrl(msg);
            if (IMChannel.DEBUG) {
                WxLog.d("ImageDetailFragment@OriginalPic", "大图URL " + sBigImageUrl);
            }
            sHdImageUrl = messageBody.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
            if (IMChannel.DEBUG) {
                WxLog.d("ImageDetailFragment@OriginalPic", "原图URL " + sHdImageUrl);
            }
        }

        // The map can still be null if no page was created through newInstance.
        if (MultiImageFragment.mFailImageMap == null) {
            MultiImageFragment.mFailImageMap = new HashMap<Long, Boolean>();
        }
        boolean showFailImg = false;
        if (MultiImageFragment.mFailImageMap.containsKey(mImageId)) {
            if (MultiImageFragment.mFailImageMap.get(mImageId)) {
                showDownloadFailView();
                showFailImg = true;
            } else {
                // An existing false entry means an earlier load went through the thumbnail path,
                // so the thumbnail is requested again here.
                MultiImageFragment.mFailImageMap.put(mImageId, false);
                IMImageViewConfig iMImageViewConfig = new IMImageViewConfig(
                        sThumnailUrl);
                // The id, type and user id ride along to the loader as the config's extra; a zero
                // id or an empty URL skips the request and takes the failure path below.
                HighDefinitionInnerData data = new HighDefinitionInnerData();
                data.id = msg.getMsgId();
                data.type = getThumnailImageType();
                nextShowingType = getThumnailImageType();
                data.longUserId = mPicInfo.mLongUserId;
                iMImageViewConfig.extra = data;
                if (data.id != 0 && !TextUtils.isEmpty(sThumnailUrl)) {
                    mImageView.setImageUrl(iMImageViewConfig);
                } else {
                    showFailImg = true;
                }
            }
        } else {
            // Recording false marks this id as having gone through the thumbnail path, so later
            // calls take the entry-present branch above.
            if (type == getThumnailImageType()) {
                MultiImageFragment.mFailImageMap.put(mImageId, false);
                IMImageViewConfig iMImageViewConfig = new IMImageViewConfig(
                        sThumnailUrl);
                HighDefinitionInnerData data = new HighDefinitionInnerData();
                data.id = msg.getMsgId();
                data.type = getThumnailImageType();
                nextShowingType = getThumnailImageType();
                data.longUserId = mPicInfo.mLongUserId;
                iMImageViewConfig.extra = data;
                if (data.id != 0 && !TextUtils.isEmpty(sThumnailUrl)) {
                    mImageView.setImageUrl(iMImageViewConfig);
                } else {
                    showFailImg = true;
                }
            } else if (type == getBigImageType()) {
                IMImageViewConfig iMImageViewConfig = new IMImageViewConfig(
                        sBigImageUrl);
                HighDefinitionInnerData data = new HighDefinitionInnerData();
                data.id = msg.getMsgId();
                data.type = getBigImageType();
                nextShowingType = getBigImageType();
                data.longUserId = mPicInfo.mLongUserId;
                iMImageViewConfig.extra = data;
                if (data.id != 0 && !TextUtils.isEmpty(sBigImageUrl)) {
                    mImageView.setImageUrl(iMImageViewConfig);
                } else {
                    showFailImg = true;
                }
            } else if (type == 1) {
                IMImageViewConfig iMImageViewConfig = new IMImageViewConfig(
                        sHdImageUrl);
                HighDefinitionInnerData data = new HighDefinitionInnerData();
                data.id = msg.getMsgId();
                data.type = 1;
                nextShowingType = 1;
                data.longUserId = mPicInfo.mLongUserId;
                iMImageViewConfig.extra = data;
                if (data.id != 0 && !TextUtils.isEmpty(sHdImageUrl)) {
                    if (msg.getSubType() == 4) {
                        resizeGifImageView();
                        mImageView.setImageUrl(iMImageViewConfig.setImageType(2));
                    } else {
                        mImageView.setImageUrl(iMImageViewConfig);
                    }
                } else {
                    showFailImg = true;
                }
            }
        }
        // Any missing id or URL hides the image, placeholder and spinner together.
        if (showFailImg) {
            mImageView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.GONE);
            mDownloadProgressBar.setVisibility(View.GONE);
        }
    }

    // ----------------原图下载-------------------------------
    // 要想实现对原图的隐藏，这里应该是分成两个情况来讨论：
    // 1. 原图还存在服务器上。若有下载按钮，则显示并可下载。
    // 2. 原图不存在服务器上，隐藏下载按钮。

    /**
     * 检查大图的下载状态并更新UI。
     */
    private void checkAndUpdate(final YWMessage msg) {
        //若服务下没有大图，就不需要下载按钮。
        boolean hasOriginalImageAtServer = false;
        String localOriginalImageFilePath = null;
        if (msg.getMessageBody() instanceof YWImageMessageBody) {
            YWImageMessageBody messageBody = (YWImageMessageBody) msg
                    .getMessageBody();
            hasOriginalImageAtServer = messageBody
                    .hasOriginalImageAtServer();
            localOriginalImageFilePath = OriginalImageRelatedProcesser
                    .getLocalOriginalImageFilePath(messageBody);
        }
        if (hasOriginalImageAtServer
                && localOriginalImageFilePath == null
                && msg.getSubType() != 4) {
            mBottomButton.setVisibility(View.VISIBLE);
            mBottomButton.setOnClickListener(this);
            mDownloadOriginal.setText(getDownloadOriginalShowText(msg));
        } else {
            // 如果服务端没有原图则不显示下载按钮。
            mBottomButton.setVisibility(View.GONE);
            mBottomButton.setOnClickListener(null);
        }
    }

    /**
     * A size of 0 gives the plain "view original" label; otherwise the size goes through
     * IMUtil.bytes2KOrM into the formatted label. The cast assumes an image body, which
     * checkAndUpdate has already checked.
     */
    private String getDownloadOriginalShowText(final YWMessage msg) {
        int imgSize = 0;
        imgSize = ((YWImageMessageBody) msg.getMessageBody()).getFileSize();
        if (imgSize == 0) {
            return IMChannel.getApplication().getString(
                    R.string.aliwx_download_original); // 查看原图
        }

        String downloadButValue = IMUtil.bytes2KOrM(imgSize);
        if (IMChannel.DEBUG) {
            WxLog.d("ImageDetailFragment@OriginalPic", "可下载原图大小" + downloadButValue + "(" + imgSize + ")");
        }
        String msgString = String.format(getString(R.string.aliwx_download_real_msg), downloadButValue);// "下载原图"
        return msgString;
    }

    /**
     * While a download runs the button becomes a percentage label and its click is removed. At 100
     * or more it shows the success text and hides after one second, unless the activity is gone.
     * Any Throwable here is swallowed, which covers getString failing once the fragment is
     * detached.
     */
    private void updateProgress(int progress) {
        mBottomButton.setVisibility(View.VISIBLE);
        mBottomButton.setOnClickListener(null);
        mDownloadOriginal.setText(progress + "%"); // 正在下载

        if (progress >= 100) {
            try {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mDownloadOriginal
                        .setText(getString(R.string.aliwx_download_original_success));
                // 显示下载成功1秒后消失。
                disapperBottomButton();
            } catch (Throwable t) {
            }
        }

    }

    /**
     * Shows the failure text, then after 500 ms re-runs checkAndUpdate, which restores the
     * download label if the original is still available. The delayed step skips itself once the
     * activity is finishing.
     */
    private void updateError() {
        mBottomButton.setVisibility(View.VISIBLE);
        mBottomButton.setOnClickListener(null);
        mDownloadOriginal.setText(IMChannel.getApplication().getString(
                R.string.aliwx_download_original_fail)); // 下载失败！
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                checkAndUpdate(imageMsg);
            }
        }, 500); // 500毫秒之后更新UI。
    }

    /**
     * Hides the bottom button one second after it was posted, without checking whether the
     * activity is still alive.
     */
    private void disapperBottomButton() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomButton.setVisibility(View.GONE);
            }
        }, 1000); // 1秒钟之后更新UI。
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mVideoDetailPresenter != null){
            mVideoDetailPresenter.onResume();
        }
    }

    /**
     * Starting any page starts video on every registered page; pages without a presenter do
     * nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (ImageDetailFragment.getInstanceList() != null) {
            for (ImageDetailFragment f : ImageDetailFragment
                    .getInstanceList()) {
                f.startVideoSelf();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stopping any page stops video on every registered page, mirroring onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (ImageDetailFragment.getInstanceList() != null) {
            for (ImageDetailFragment f : ImageDetailFragment
                    .getInstanceList()) {
                f.stopVideoSelf();
            }
        }
    }

    /**
     * The fragment is handed to the leak watcher, then the presenter is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryHandler.getInstance().watch(this);
        if(mVideoDetailPresenter != null){
            mVideoDetailPresenter.onDestroy();
        }
    }

    /**
     * The download button resets its label to 0% and requests the original (type 1), with a
     * garbage collection requested first because a full-size bitmap may follow. The play button
     * goes to the presenter, and any other click goes to the host as a single touch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            updateProgress(0);
            System.gc();
            setImage(imageMsg, 1);
        } else if(v.getId() == R.id.aliwx_play_button){
            videoPlayBtnClick();
        } else {
            if (mCallback != null) {
                mCallback.onSingleTouch();
            }
        }

    }

    /**
     * Records the play click with the analytics wrapper before delegating; no-op for images
     * without a presenter.
     */
    private void videoPlayBtnClick() {
        UTWrapper.controlClick("ShowImageActivity", "ShortVideo_Play");
        if (mVideoDetailPresenter != null) {
            mVideoDetailPresenter.videoPlayBtnClick();
        }
    }

    /**
     * Asks ImageMsgPacker for the preview size that matches the GIF's stored width and height and
     * writes it into the layout params. setImageUrl follows right after in setImage, and the new
     * size applies on the next layout pass.
     */
    private void resizeGifImageView() {
        ImageMsgPacker imageMsgPacker = new ImageMsgPacker(IMChannel.getApplication());
        YWImageMessageBody body = (YWImageMessageBody) imageMsg.getMessageBody();
        Rect rect = imageMsgPacker.getPreImageSize(new Rect(0, 0, body.getWidth(), body.getHeight()));
        int width = rect.width();
        int height = rect.height();
        mImageView.getLayoutParams().width = width;
        mImageView.getLayoutParams().height = height;
    }

    /**
     * Runs on the main handler and picks a fallback from what is on screen and what failed. A
     * failed preview URL shows the failure view. With nothing shown, a failed big image falls back
     * to the thumbnail and a failed original falls back to the big image with a toast. With the
     * big image shown, a failed original restores the download button with a toast. Any other
     * failure with nothing on screen, such as the thumbnail, shows the failure view; failures
     * while something is already shown are otherwise ignored.
     */
    private void onLoadImageOrGifFail(final String url, final int targetType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(url) && url.equals(imageMsg.getImagePreUrl())){
                    // 显示加载失败的图片
                    showDownloadFailView();
                } else if (currentShowingType == -1 && targetType == getBigImageType()) {
                    // 加载失败--大图加载失败了，尝试加载小图
                    setImage(imageMsg, getThumnailImageType());
                } else if (currentShowingType == getBigImageType() && targetType == 1) {
                    // 加载失败--原图不能显示
                    checkAndUpdate(imageMsg);
                    IMNotificationUtils.getInstance().showToast(
                            R.string.show_original_img_fail, getActivity());
                } else if (currentShowingType == -1 && targetType == 1) {
                    // 加载失败--原图不能显示
                    setImage(imageMsg, getBigImageType());
                    IMNotificationUtils.getInstance().showToast(
                            R.string.show_original_img_fail, getActivity());
                } else if(currentShowingType == -1) {
                    showDownloadFailView();
                }
            }
        });
    }

    /**
     * Loader progress in percent is turned into degrees for the wheel, so 50 becomes 180. Before
     * anything is shown the spinner runs over the placeholder. Once the thumbnail or big image is
     * shown, progress moves to the bottom button label; with the original shown nothing changes.
     */
    public void notfiyProgress(final int progress, final String url) {
        WxLog.d("image","tester.one progress == "+progress);
        // 显示加载进度
        final int real = (int) (progress * 3.6);
        if (currentShowingType == -1) {
            // 显示正在加载图片
            mLoadFailedImageView.setVisibility(View.GONE);
            mLoadFailedTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setProgress(real);
        } else if (currentShowingType == getThumnailImageType()) {
            // 显示正在加载大图
            mLoadFailedImageView.setVisibility(View.GONE);
            mLoadFailedTextView.setVisibility(View.GONE);
            updateProgress(progress);
        } else if (currentShowingType == getBigImageType()) {
            // 显示正在加载原图
            mLoadFailedImageView.setVisibility(View.GONE);
            mLoadFailedTextView.setVisibility(View.GONE);
            updateProgress(progress);
        }
    }

    /**
     * Marking the id as failed makes every later setImage for this id show this view directly
     * instead of requesting again. The map must already exist, which newInstance and setImage
     * ensure.
     */
    private void showDownloadFailView() {
        MultiImageFragment.mFailImageMap.put(mImageId, true);
        mImageView.setVisibility(View.GONE);
        mDefaultImageView.setVisibility(View.GONE);
        mDownloadProgressBar.setVisibility(View.GONE);
        mLoadFailedImageView.setVisibility(View.VISIBLE);
        mLoadFailedTextView.setVisibility(View.VISIBLE);
    }

    public String getLocalImageFilePath() {
        return localImageFilePath;
    }

    public Bitmap getBmp() {
        return mBmp;
    }

    private byte[] getData() {
        return mData;
    }

    /**
     * A preview URL that already points under the app's file directory keeps its own file name;
     * any other value, null included, gets the MD5-based name from WXUtil.
     */
    private String getFileName() {
        String imagePreUrl = imageMsg.getImagePreUrl();
        String path = null;
        if (imagePreUrl != null
                && imagePreUrl.startsWith(StorageConstant.getFilePath())) {
            path = WXUtil.getFileName(imagePreUrl);
        } else {
            path = WXUtil.getMD5FileName(imagePreUrl);
        }
        return path;
    }

    /**
     * Puts the video's file path, not its content, on the clipboard and confirms with a toast.
     */
    public void copyVideo() {
        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(videoPath);
        Toast.makeText(getActivity(), R.string.aliwx_copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies a file path, not image data, to the clipboard. The local cache file of the big URL is
     * tried first, then a file under the storage file path named by getFileName. When neither
     * exists a toast appears and false is returned.
     */
    public boolean copyImage() {
        YWImageMessageBody messageBody = ((YWImageMessageBody) imageMsg.getMessageBody());
        String path = getBigImageUrl(imageMsg);
        path = OriginalImageRelatedProcesser.getLocalImageFilePath(path); // loacalImageFilePath
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                ClipboardManager cmb = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(file.getAbsolutePath());
                return true;
            } else {
                File newFile = new File(StorageConstant.getFilePath() + "/"
                        + getFileName());
                if (newFile.exists()) {
                    ClipboardManager cmb = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(newFile.getAbsolutePath());
                    return true;
                }
                Toast.makeText(getActivity(), R.string.aliwx_null_image,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            File newFile = new File(StorageConstant.getFilePath() + "/"
                    + getFileName());
            if (newFile.exists()) {
                ClipboardManager cmb = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(newFile.getAbsolutePath());
                return true;
            } else {
                Toast.makeText(getActivity(), R.string.aliwx_null_image,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Needs a non-empty file name, mounted external storage and a loaded image (localImageFilePath
     * set). Subtype 1 is saved as .jpg and subtype 4 as .gif; any other subtype ends in the
     * failure toast. The copied file is then registered in the media store, and success or failure
     * is reported by toast, the success text followed by the directory.
     */
    public void saveImage() {
        String imagePreUrl = getFileName();
        if (TextUtils.isEmpty(imagePreUrl)) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_null_image,
                    getActivity());
            return;
        }
        byte[] Data = getData();
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            IMNotificationUtils.getInstance().showToast(
                    R.string.aliwx_insert_sdcard, getActivity());
            return;
        } else {
            if (!TextUtils.isEmpty(localImageFilePath)) {
                // 当前大图（或原图）已下载.
                long currentTime = System.currentTimeMillis();
                boolean success = false;
                if (imageMsg.getSubType() == 1) {
                    String filename = imagePreUrl + ".jpg";
                    if (addImageAsApplication(imageSavePath,
                            filename, null, localImageFilePath)) {
                        try {
                            success = saveToDb(currentTime,
                                    imageSavePath, filename);
                        } catch (UnsupportedOperationException e) {
                        }
                    }
                } else if (imageMsg.getSubType() == 4) {
                    String filename = imagePreUrl + ".gif";
                    if (addImageAsApplication(imageSavePath,
                            filename, Data)) {
                        try {
                            success = saveToDb(currentTime,
                                    imageSavePath, filename);
                        } catch (UnsupportedOperationException e) {
                        }
                    }
                }
                if (success) {
                    IMNotificationUtils.getInstance().showToast(
                            IMChannel
                                    .getApplication()
                                    .getString(
                                            R.string.aliwx_image_saved) + imageSavePath,
                            getActivity());
                } else {
                    IMNotificationUtils.getInstance().showToast(
                            R.string.aliwx_image_save_fail, getActivity());
                }
            } else {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_null_image,
                        getActivity());
            }
        }

    }

    /**
     * Creates the directory if needed and copies localImageFilePath into a new file; the byte
     * array is not read. If the new file was created but the source is missing, or the copy
     * throws, the new file is deleted. When the target already exists nothing is copied and true
     * is returned. I/O errors and OutOfMemoryError give false.
     */
    private boolean addImageAsApplication(String dirPath, String filename,
                                          byte[] data) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath, filename);
            if (file.createNewFile()) {
                if (!OriginalImageRelatedBasicProcesser.isFileExist(localImageFilePath)) {
                    file.delete();
                    return false;
                }
                boolean copied = false;
                try {
                    FileUtils.copyFile(new File(localImageFilePath), file);
                    copied = true;
                } finally {
                    if (!copied) {
                        file.delete();
                    }
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same steps as the byte-array overload, but copies from sourcePath. An existing target
     * returns true without copying, and a missing source or failed copy deletes the new file.
     */
    private boolean addImageAsApplication(String dirPath, String filename,
                                          Bitmap bitmap, String sourcePath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath, filename);
            if (file.createNewFile()) {
                if (!OriginalImageRelatedBasicProcesser.isFileExist(sourcePath)) {
                    file.delete();
                    return false;
                }
                boolean copied = false;
                try {
                    FileUtils.copyFile(new File(sourcePath), file);
                    copied = true;
                } finally {
                    if (!copied) {
                        file.delete();
                    }
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The MIME type follows the extension, so "x.gif" gives image/gif and anything else
     * image/jpeg. Under a class-wide lock, a row with the same title, path and MIME type counts as
     * success, so saving again adds no duplicate; otherwise a row is inserted and success means a
     * non-null URI. An IllegalArgumentException leaves false, and the cursor is always closed.
     */
    private boolean saveToDb(long dateTaken, String dirPath, String filename) {
        boolean success = false;
        String filePath = dirPath + "/" + filename;
        String mimeType = filename.endsWith(".gif") ? "image/gif" : "image/jpeg";
        /** 将该图片写入相册数据 **/
        ContentValues values = new ContentValues(7);
        values.put(Images.Media.TITLE, filename);
        values.put(Images.Media.DISPLAY_NAME, filename);
        values.put(Images.Media.DATE_TAKEN, dateTaken);
        values.put(Images.Media.MIME_TYPE, mimeType);
        values.put(Images.Media.DATA, filePath);

        // The lock makes the query-then-insert step atomic across all pages in the process, so two
        // concurrent saves of the same file cannot both insert.
        synchronized (ImageDetailFragment.class) {
            Cursor query = null;
            try {
                query = getActivity().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                Images.Media.TITLE + " =? AND "
                                        + Images.Media.DATA + "=? AND "
                                        + Images.Media.MIME_TYPE + " =?",
                                new String[]{filename, filePath, mimeType},
                                null);
                if (query != null && query.getCount() > 0) {
                    success = true;
                } else {
                    Uri uri = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    if (uri != null) {
                        success = true;
                    }
                }
            } catch (IllegalArgumentException ie) {

            } finally {
                if (query != null)
                    query.close();
            }

        }
        return success;
    }

    /**
     * Contract the host activity must meet; onAttach enforces it with a cast.
     */
    public interface OnImageFragmentListener {
        void onSingleTouch();

        void onLongTouch();

        void onDialogClick();
    }

    /**
     * Forwards a single tap on the zoomable image to the host, typically to toggle its chrome.
     */
    @Override
    public void onSingleTouch() {
        if (mCallback != null) {
            mCallback.onSingleTouch();
        }
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onScaleBegin() {

    }

    /**
     * Forwards a long press on the image to the host.
     */
    @Override
    public void onLongTouch() {
        if (mCallback != null) {
            mCallback.onLongTouch();
        }
    }

    /**
     * Called when the pager moves. If this page holds an unrecycled bitmap and its touch feature
     * is in zoom mode, ScaleImage is called so the page is no longer left zoomed. Non-bitmap
     * drawables, such as GIFs, are left as they are.
     */
    public void pageChanged(long onScreenImageId) {
        BitmapDrawable drawable = null;
        Bitmap bitmap = null;
        if (mImageView != null && mImageView.getDrawable() != null
                && BitmapDrawable.class.isInstance(mImageView.getDrawable())) {
            drawable = (BitmapDrawable) mImageView.getDrawable();
            bitmap = drawable.getBitmap();
            if (bitmap != null) {
                TouchFeature imFeature = (TouchFeature) mImageView
                        .findIMFeature(TouchFeature.class);
                if (!bitmap.isRecycled() && imFeature != null
                        && imFeature.isZOOMMode()) {
                    imFeature.ScaleImage();
                }
            }
        }
    }

    /**
     * Logs the content and preview URL in debug builds, then runs the resolution choice in
     * setImage(YWMessage).
     */
    private void setImageIfCurrentShowing(final Message msg, long showingId) {
        if (msg != null) {
            if (IMChannel.DEBUG) {
                WxLog.d("ImageDetailFragment@OriginalPic", "content = " + msg.getContent());
            }
            if (IMChannel.DEBUG) {
                WxLog.d("ImageDetailFragment@OriginalPic", "preview url = " + msg.getImagePreUrl());
            }
        }
        setImage(msg);
    }

    /**
     * Updates the static id shared by all pages; it affects later loads, not pages already shown.
     */
    public static void setCurrentImageId(long mCurrentImageId) {
        CurrentImageId = mCurrentImageId;
    }

    /**
     * Delegates to the presenter; does nothing on image-only pages.
     */
    public void saveVideo() {
        if (mVideoDetailPresenter != null){
            mVideoDetailPresenter.saveVideo();
        }
    }

    public void stopVideoSelf() {
        if (mVideoDetailPresenter != null){
            mVideoDetailPresenter.stopVideoSelf();
        }
    }

    public void startVideoSelf() {
        if (mVideoDetailPresenter != null){
            mVideoDetailPresenter.startVideoSelf();
        }
    }

    /**
     * ImageDetail大图
     */
    public static class PicInfo implements Serializable{
        public static final int FROM_CHATTINGUI = 1;
        public static final int FROM_PHOTOGALLERY = 2;
        public String mThumnailPath;
        public YWMessage mYWMessage;
        public boolean mIsMyComputerConv = false;
        public String mLongUserId = null;
        public int mFromType;
    }

    /**
     * Lets a caller give the video path directly, skipping the thumbnail search in
     * try2findVideoPath.
     */
    public static class VideoInfo extends PicInfo implements Serializable{
        public String videoPath;
    }

    public WXNetworkImageView getmImageView(){
        return mImageView;
    }

    public static String PAGENAME = "MultiImage";

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){

        }
        return false;
    }

    /**
     * Loader success callback; only the URL is used, and the drawable is left to the view.
     */
    @Override
    public void onSuccess(ImageView view, String url, Drawable drawable, boolean isFromMemCahce, Object... objects) {
        onGlideLoadBitmap(url);
    }

    /**
     * Posted to the main handler and skipped once the activity is gone. The loaded URL's local
     * path is recorded for saving, and the in-flight type becomes the shown type. For an original,
     * a tag file is generated so the original counts as present locally on later visits. The
     * download button is then re-evaluated.
     */
    public void onGlideLoadBitmap(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                localImageFilePath = OriginalImageRelatedProcesser.getLocalImageFilePath(url);
                currentShowingType = nextShowingType;
                mLoadFailedImageView.setVisibility(View.GONE);
                mLoadFailedTextView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mDefaultImageView.setVisibility(View.GONE);
                mDownloadProgressBar.setVisibility(View.GONE);

                // 如果是原图。就做一次标记，标示该原图是可以被搜索得到的。
                if (url != null && OriginalImageRelatedProcesser.isURLAndMeansWantToShowOriginal(url)) {
                    OriginalImageRelatedProcesser.generateTagHasOriginalImageFile(url);
                }
                checkAndUpdate(imageMsg);
            }
        });
    }

    /**
     * Loader failure callback; targetType is the type code the request carried.
     */
    @Override
    public void onFail(ImageView view, String url, int targetType) {
        onLoadImageOrGifFail(url, targetType);
    }

    /**
     * Loader progress callback, forwarded with the percentage.
     */
    @Override
    public void onProgress(ImageView view, String url, int progress) {
        notfiyProgress(progress, url);
    }

    /**
     * Thumbnail type code is 2, or 3 in my-computer conversations; these codes go into
     * HighDefinitionInnerData.type and are compared in the callbacks.
     */
    private int getThumnailImageType() {
        int type = 2;
        if (mIsMyComputerConv) {
            type = 3;
        }
        return type;
    }

    /**
     * Big-image type code is 0, or 4 in my-computer conversations; the original uses 1 in both
     * cases.
     */
    private int getBigImageType() {
        int type = 0;
        if (mIsMyComputerConv) {
            type = 4;
        }
        return type;
    }

    /**
     * In my-computer conversations the big URL is the message's preview URL, the same one
     * getThumnailImageUrl returns. Otherwise it is the body's BIG_IMAGE content, and null for
     * bodies that are not image bodies.
     */
    private String getBigImageUrl(YWMessage msg) {
        String sBigImageUrl = null;
        if (mIsMyComputerConv) {
            if(msg != null && msg instanceof Message){
                sBigImageUrl = ((Message)msg).getImagePreUrl();
            }
        }else{
            if (msg != null && msg.getMessageBody() instanceof YWImageMessageBody) {
                YWImageMessageBody messageBody = (YWImageMessageBody) msg.getMessageBody();
                sBigImageUrl = messageBody.getContent(YWEnum.ShowImageResolutionType.BIG_IMAGE);
            }
        }
        return sBigImageUrl;
    }

    /**
     * Mirrors getBigImageUrl but reads the THUMNAIL_IMAGE content outside my-computer
     * conversations.
     */
    private String getThumnailImageUrl(YWMessage msg) {
        String sThumnailUrl = null;
        if((mIsMyComputerConv)){
            if(msg != null && msg instanceof Message){
                sThumnailUrl = ((Message)msg).getImagePreUrl();
            }
        }else{
            if (msg != null && msg.getMessageBody() instanceof YWImageMessageBody) {
                YWImageMessageBody messageBody = (YWImageMessageBody) msg.getMessageBody();
                sThumnailUrl = messageBody.getContent(YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE);
            }
        }
        return sThumnailUrl;
    }

    /**
     * Gives the presenter the video area as its anchor.
     */
    @Override
    public View getAnchorView() {
        return videoPlayLayout;
    }

    /**
     * Jelly Bean and later get the custom VideoView, older releases the platform one.
     */
    @Override
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            return mVideoView;
        }else{
            return mVideoView2;
        }
    }

    @Override
    public VideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public android.widget.VideoView getVideoView2() {
        return mVideoView2;
    }

    /**
     * Posted to the main looper so the presenter may call it from any thread; skipped once
     * detached, and the view is checked again when the post runs.
     */
    @Override
    public void showPlayBtn() {
        if (getActivity() == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayBtn == null) {
                    return;
                }
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean isPlayBtnShowing() {
        if (mPlayBtn != null && mPlayBtn.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Unlike showPlayBtn this changes the view immediately, so callers must be on the main thread.
     */
    @Override
    public void hidePlayBtn() {
        if (mPlayBtn == null) {
            return;
        }
        mPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Enables the cover view before handing it the URL; runs immediately, so it needs the main
     * thread.
     */
    @Override
    public void setVideoCoverUrl(String url) {
        if (mVideoCover == null) {
            return;
        }
        mVideoCover.setEnable(true);
        mVideoCover.setIMImageUrl(url);
    }

    /**
     * Posted like showPlayBtn. An exception while showing the failure icon is reported to the
     * monitoring wrapper as a video-init failure instead of propagating.
     */
    @Override
    public void showDownloadFailImageView() {
        if (getActivity() == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDownloadFailImageView == null) {
                        return;
                    }
                    mDownloadFailImageView.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter","play","-102","video init fail,null point");
                }
            }
        });
    }

    /**
     * Posted to the main looper; the view is checked when the post runs.
     */
    @Override
    public void showVideoCover() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoCover == null) {
                    return;
                }
                mVideoCover.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * The controller exists only after setupAbutVideo ran with a presenter, hence the null checks
     * here and in the methods that follow.
     */
    @Override
    public void hideMediaController() {
        if (mMediaController == null) {
            return;
        }
        mMediaController.hide();
    }

    @Override
    public void showMediaController() {
        if (mMediaController == null) {
            return;
        }
        mMediaController.show();
    }

    /**
     * Reports false when no controller was created.
     */
    @Override
    public boolean IsShowingMediaController() {
        if (mMediaController == null) {
            return false;
        }else {
            return mMediaController.isShowing();
        }
    }

    @Override
    public void setMediaControllerEnabled(boolean enable) {
        if (mMediaController == null) {
            return;
        }
        mMediaController.setEnabled(enable);
    }

    @Override
    public RotateVideoView getRotateVideoView() {
        return mTextureView;
    }

    /**
     * While playing the button shows the pause icon; nothing happens without a view or a context,
     * as after detach.
     */
    @Override
    public void playBtnPlayStatus() {
        if (mPlayBtn == null) {
            return;
        }
        Context context = getContext();
        if(context == null) {
            return;
        }
        mPlayBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.aliwx_player_pausebtn));
    }

    /**
     * Shows the play icon while paused, under the same guards as playBtnPlayStatus.
     */
    @Override
    public void playBtnPauseStatus() {
        if (mPlayBtn == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        mPlayBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.aliwx_player_playbtn));
    }

    /**
     * The sector wheel shows the video download; it and the next two methods are posted so the
     * presenter can call them from any thread.
     */
    @Override
    public void showDownloadingPro() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadingPro == null) {
                    return;
                }
                mDownloadingPro.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideDownloadingPro() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadingPro == null) {
                    return;
                }
                mDownloadingPro.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The progress value is passed to the wheel as given.
     */
    @Override
    public void setDownloadingPro(final float progress) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadingPro == null) {
                    return;
                }
                mDownloadingPro.setProgress(progress);
            }
        });
    }

    /**
     * Posted to the main looper and then delayed a further 100 ms on the cover itself before the
     * cover is hidden.
     */
    @Override
    public void hideVideCover() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoCover == null) {
                    return;
                }
                mVideoCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoCover.setVisibility(View.GONE);
                    }
                },100);

            }
        });
    }

    /**
     * Registers on the host activity, so the fragment must be attached; the matching unregister
     * below must reach the same activity.
     */
    @Override
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    private void showThumnail(){
    }

	/**
	 * Gives the presenter the fragment for calls that need it.
	 */
	@Override
	public Fragment getFragment() {
		return this;
	}
}
