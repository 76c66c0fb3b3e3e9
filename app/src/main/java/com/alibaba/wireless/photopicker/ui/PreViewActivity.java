/*
 * Full-screen pager that shows a list of image paths or URLs, optionally with a video on page 0,
 * and lets the user select images, send the selection back, or save images into DCIM/1688.
 * onCreate reads every input from the intent, builds the views, and then handleData fills the
 * selection and the adapter. The caller's integer mPreviewMode decides which buttons, taps and
 * menus act. Selection lives in mSelecthash and mSelectedList, which change together and are
 * announced through PhotoPickBroadcastManager. Saving asks for a permission, copies or downloads
 * the image on TaskExecutor2, and posts toasts back to the main handler; in mode 5 a local
 * broadcast can start a batch download instead.
 */
package com.alibaba.wireless.photopicker.ui;

import json.JsonParams;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.media.ImageFiles;
import app.media.MemoryCache;
import app.permission.PermissionRequester;

import util.strings.FileNameUtil;

import liveplayer.LiveVideoPlayer;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;
import com.alibaba.wireless.photopicker.popup.IOSMenu;
import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.photopicker.view.PhotoPreviewHeader;
import com.alibaba.wireless.photopicker.view.PhotoPreviewOfferInfoView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import logging.GlobalFlags;
import logging.TaskExecutor2;

import service.ServiceLocator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PreViewActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    public static final String IMG_LIST_HAS_SELECT = "imglist_has_select";
    public static final String IMG_LIST_SIZE = "imglist_size";
    public static final String IMG_LIST = "imglist";
    public static final String SHOW_INDEX = "show_index";
    public static final String USE_MEM_URLS = "USE_MEM_URLS";
    public static final String USE_MEM_URLS_KEY = "USE_MEM_URLS_KEY";
    public static final String PREVIEW_OFFER_INFO = "offerInfo";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_ID = "video_id";
    /**
     * Duration in milliseconds shared by every show/hide animation of the header, footer and
     * indicator.
     */
    private final static long ANI_TIME = 200;

    /**
     * Tracks whether the header, footer and indicator are shown. It starts false, so the first tap
     * in modes 0 and 1 runs the show animations.
     */
    private boolean mIsDecShow;
    private int mPosition;
    /**
     * The raw SHOW_INDEX extra, kept before clamping. It is compared with 0 to decide whether the
     * video autostarts and whether it is paused on destroy.
     */
    private int mStartPosition;

    private ViewPager mImageViewPager;
    private ImagePagerAdapter2 mImagePagerAdapter;
    private TextView mPagerIndicatorView;
    private RelativeLayout mHeaderlayout;
    private PhotoPickerFooter mPickerFooter;
    /**
     * Selection limit; it defaults to 9 and is replaced by the "max_count" extra in handleIntent.
     */
    private int mMaxCount = 9;
    /**
     * Optional per-item sizes, parallel to mAllDataList by index, used to size the image requests.
     */
    private ArrayList<TopicLocaL.TargetSize> mAllDataSize;
    private ArrayList<String> mAllDataList;
    private ArrayList<String> mSelectedList;
    private int mPreviewMode;
    /**
     * Set mirror of mSelectedList for quick membership tests; handleCheckAction and handleData
     * keep the two in step.
     */
    private HashSet<String> mSelecthash = new HashSet<String>();
    private ImageView mBackView;
    private Context mContext;
    private BatImgDownloadTask mBatDownloadTask;
    private PhotoPreviewOfferInfoModel mOfferInfoModel;
    private PhotoPreviewOfferInfoView mOfferInfoView;
    private IntentFilter mSelectImgFilter;
    /**
     * Target folder for batch downloads; DownFile builds the same DCIM/1688 folder on its own.
     */
    private String mSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/1688/";
    private IOSMenu mDownloadMenu;
    private BatImgDownloadTask.DownloadListener mDownloadListener;
    private String mTAG;
    private PhotoPreviewHeader mPhotoPreviewHeader;
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private String mVideoUrl;
    private String mVideoId;
    private LiveVideoPlayer mVideoView;
    private boolean mShowVideo = false;
    public static final String XIEGANG = "/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mContext = this;

        // handleIntent must run before initView, because initView reads mPreviewMode to set up the
        // footer and the indicator.
        handleIntent();
        initView();
        // A missing or empty image list closes the screen at once, so the rest of the class can
        // assume at least one item.
        if (mAllDataList != null && mAllDataList.size() != 0) {
            handleData();
        } else {
            finish();
        }
    }

    /**
     * Toggles selection of the current page. Example: with mMaxCount 9 and 9 already selected,
     * adding shows the max-photos warning and changes nothing. Each change is broadcast as an add
     * or remove before the checkbox and commit label are redrawn.
     */
    private void handleCheckAction() {
        String currentImg = mAllDataList.get(mPosition);

        if (mSelecthash.contains(currentImg)) {
            mSelecthash.remove(currentImg);
            // List.remove(Object) drops only the first equal entry, matching the single entry the
            // set allowed to be added.
            mSelectedList.remove(mAllDataList.get(mPosition));
            PhotoPickBroadcastManager.sendMidRemove(mContext, currentImg);
        } else {
            if (mSelecthash.size() + 1 > mMaxCount) {
                PhotoPickLauncher.showMaxPhotosWarning(PreViewActivity.this, mMaxCount);
            } else {
                mSelecthash.add(currentImg);
                mSelectedList.add(mAllDataList.get(mPosition));
                PhotoPickBroadcastManager.sendMidAdd(mContext, currentImg);
            }
        }
        refreshImage(mPosition);
        changeCommitText();
    }

    @TargetApi(11)
    private void headerViewHide() {
        // Moves the header up by its own height so it slides fully off screen; headerViewShow
        // moves it back to Y 0.
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mHeaderlayout, "Y", mHeaderlayout.getHeight() * -1);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @TargetApi(11)
    private void footerViewHide() {
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mPickerFooter, "Alpha", 0);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @TargetApi(11)
    private void headerViewShow() {
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mHeaderlayout, "Y", 0);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @TargetApi(11)
    private void footerViewShow() {
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mPickerFooter, "Alpha", 1);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @TargetApi(11)
    private void pagerIndicatorViewHide() {
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mPagerIndicatorView, "Alpha", 0);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @TargetApi(11)
    private void pagerIndicatorViewShow() {
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mPagerIndicatorView, "Alpha", 1);
        oAnimator.setDuration(ANI_TIME);
        oAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the MemoryCache entry keyed by this class's name.
        MemoryCache.getInstance().remove(PreViewActivity.class.getName());
        // The filter is non-null only when handleData registered the receiver (mode 5), so
        // unregistering is limited to that case.
        if (mSelectImgFilter != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectImgReceiver);
        }

        // Stops a batch download still running so it does not outlive the screen.
        if (mBatDownloadTask != null && !mBatDownloadTask.isFinished()) {
            mBatDownloadTask.cancel();
        }
        if (mVideoView != null) {
            if (mStartPosition != 0 && mVideoView.isPlaying()){
                mVideoView.pause();
            }
            // The player is released and cleared here so no later callback reaches a dead view.
            mVideoView.release();
            mVideoView = null;
        }
    }

    /**
     * Order matters: the selection sets are filled before changeCommitText and the first
     * refreshImage read them. setCurrentItem runs before the page listener is added, so the first
     * page's indicator, title and checkbox are set by the explicit calls instead.
     */
    private void handleData() {
        showOfferInfo();
        if (mPreviewMode == 5) {
            mSelectImgFilter = new IntentFilter();
            mSelectImgFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectImgReceiver, mSelectImgFilter);
        }

        // When the caller passed no preselected list, every image starts selected; otherwise only
        // the passed entries do.
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<String>();
            if (mAllDataList != null) {
                for (int i = 0; i < mAllDataList.size(); i++) {
                    mSelecthash.add(mAllDataList.get(i));
                    mSelectedList.add(mAllDataList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mSelectedList.size(); i++) {
                mSelecthash.add(mSelectedList.get(i));
            }
        }

        changeCommitText();
        mImagePagerAdapter = new ImagePagerAdapter2(mAllDataList);
        mImageViewPager.setAdapter(mImagePagerAdapter);
        mImageViewPager.setCurrentItem(mPosition);
        updatePagerIndicator();
        updateTitle(mPosition);
        // Image pager view
        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mPosition must be updated first, since updatePagerIndicator and refreshImage
                // read the field rather than the argument.
                mPosition = position;
                updatePagerIndicator();
                refreshImage(mPosition);
                updateTitle(position);
            }
        });
        refreshImage(mPosition);
    }

    private void handleIntent() {
        // The list comes from MemoryCache under a caller-supplied key when USE_MEM_URLS is set,
        // otherwise from the IMG_LIST extra.
        if (getIntent().getBooleanExtra(USE_MEM_URLS, false)) {
            String useMemKey = getIntent().getStringExtra(USE_MEM_URLS_KEY);
            mAllDataList = (ArrayList<String>)MemoryCache.getInstance().getList(useMemKey);
        } else {
            mAllDataList = getIntent().getStringArrayListExtra(IMG_LIST);
        }
        mPosition = mStartPosition = getIntent().getIntExtra(SHOW_INDEX, 0);
        //转化后的索引不能够超越已有的数据
        if (mPosition != 0 && mAllDataList != null && mPosition >= mAllDataList.size()) {
            mPosition = mAllDataList.size() - 1;
        }
        mMaxCount = getIntent().getIntExtra("max_count", 9);
        mAllDataSize =  getIntent().getParcelableArrayListExtra(IMG_LIST_SIZE);
        mSelectedList = getIntent().getStringArrayListExtra(IMG_LIST_HAS_SELECT);
        mPreviewMode = getIntent().getIntExtra("preview_mode", 0);
        mTAG = getIntent().getStringExtra("ut_tag");
        mOfferInfoModel = (PhotoPreviewOfferInfoModel) getIntent().getSerializableExtra(PREVIEW_OFFER_INFO);
        mVideoUrl = getIntent().getStringExtra(VIDEO_URL);
        mVideoId = getIntent().getStringExtra(VIDEO_ID);
        // Any non-empty video URL turns page 0 into the video page for the header, indicator and
        // adapter.
        mShowVideo = !TextUtils.isEmpty(mVideoUrl);
    }

    private void showOfferInfo() {
        if (mOfferInfoModel != null) {
            mOfferInfoView.setVisibility(View.VISIBLE);
            mOfferInfoView.setData(mOfferInfoModel);
        } else {
            mOfferInfoView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mBackView = (ImageView) findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        mImageViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerIndicatorView = (TextView) findViewById(R.id.pager_selected);
        mHeaderlayout = (RelativeLayout)findViewById(R.id.preview_header);
        mPickerFooter = (PhotoPickerFooter) findViewById(R.id.picker_footer);
        mPickerFooter.initUIMode(this, true, mPreviewMode);

        // Modes 2 and 5 never show the top pager indicator text.
        if (mPreviewMode == 2
                || mPreviewMode == 5) {
            mPagerIndicatorView.setVisibility(View.GONE);
        }
        mOfferInfoView = (PhotoPreviewOfferInfoView) findViewById(R.id.offer_info);
        mPhotoPreviewHeader = (PhotoPreviewHeader) findViewById(R.id.photo_preview_header);
        // Header tab 0 is the video page and any other tab means the photos. Choosing photos jumps
        // to page 1 only when a second item exists, and pauses the video.
        mPhotoPreviewHeader.setOnClickHeaderListener(new PhotoPreviewHeader.OnClickHeaderListener() {
            @Override
            public void onClickHeader(int pos) {
                if (pos == 0) {
                    mImageViewPager.setCurrentItem(0);
                    if (mVideoView != null && !mVideoView.isPlaying()) {
                        mVideoView.start();
                    }
                } else {
                    if (mAllDataList.size() > 1) {
                        mImageViewPager.setCurrentItem(1);
                    }
                    if (mVideoView != null && mVideoView.isPlaying()){
                        mVideoView.pause();
                    }
                }
            }
        });
    }

    /**
     * Page adapter over the image list. Each page inflates an image layout, sizes and loads the
     * picture, and on page 0 with a video adds a player on top. Tap and long-press handling on
     * each page depend on the activity's mode.
     */
    public final class ImagePagerAdapter2 extends PagerAdapter {

        public final ArrayList<String> dataList;
        public final LayoutInflater inflater;

        public ImagePagerAdapter2(ArrayList<String> dataList) {
            super();
            this.dataList = dataList;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.item_pager_image, container,
                    false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            String url = dataList.get(position);
            TopicLocaL.TargetSize calculate = null;

            // Half the screen in each direction bounds the computed size. Example: a 1080x2340
            // screen gives maxWidth 540 and maxHeight 1170.
            int maxWidth = DensityUtil2.getScreenWidth()/2;
            int maxHeight = DensityUtil2.getScreenHeight()/2;

            // Known sizes from the intent take priority. Otherwise a non-empty, non-http(s) path
            // is treated as a local file and its bounds are read.
            if (mAllDataSize != null && mAllDataSize.get(position) != null) {
                TopicLocaL.TargetSize targetSize = mAllDataSize.get(position);
                calculate = TopicLocaL.calculateTargetSize(maxHeight, maxWidth, targetSize.width, targetSize.height);
            } else if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds only outWidth and outHeight are filled; no bitmap is
                // allocated.
                options.inJustDecodeBounds = true;
                options.inScaled = false;
                BitmapFactory.decodeFile(dataList.get(position), options);
                calculate = TopicLocaL.calculateTargetSize(maxHeight, maxWidth, options.outWidth, options.outHeight);
            }

            // Fallback when no size could be computed: both sides are half the screen height, e.g.
            // 1170x1170 on a 2340-pixel-tall screen.
            int targetWidth = DensityUtil2.getScreenHeight()/2;
            int targetHeight = DensityUtil2.getScreenHeight()/2;

            if(calculate != null){
                targetWidth = calculate.width;
                targetHeight = calculate.height;
            }

            if (!TextUtils.isEmpty(url)) {
                // Local files go through ImageLoader2 with the computed size; other URLs go to
                // ImageService with zero sizes.
                if (isFileExist(url)) {
                    try {
                        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder(dataList.get(position), R.drawable.wave_default_error)
                                .setImageType(1).setSize(targetWidth, targetHeight).build();
                        ImageLoader2.getInstance().displayImage(imageView, imageRequest);
                    } catch (Exception e) {
                        // Debuggable builds rethrow the load error; release builds ignore it.
                        if (GlobalFlags.isDebuggable()) {
                            throw e;
                        }
                    }
                } else {
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(imageView, dataList.get(position), R.drawable.wave_default_error, 0, 0);
                }
            }
            if (position == 0 && mShowVideo) {
                // Page 0 can be built again after the pager destroys it, so the previous player is
                // released before mVideoView is replaced.
                if (mVideoView != null) {
                    mVideoView.release();
                }
                HashMap params = e.a("od_full_screen", "1");
                LiveVideoPlayer videoPlayView = new LiveVideoPlayer(PreViewActivity.this, mVideoUrl, params);

                videoPlayView.setStatusListener(new PhotoVideoStatusListener());
                mVideoView = videoPlayView;
                // The player view is a centered square with the screen height as each side, raised
                // above the image.
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                        DensityUtil2.getScreenHeight(), DensityUtil2.getScreenHeight());
                params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                TaoLiveVideoView videoView = (TaoLiveVideoView) mVideoView.getVideoView();
                imageLayout.addView(videoView, params3);
                videoView.bringToFront();
                // Only autostarts when the screen was opened on page 0; otherwise updateTitle
                // starts it when page 0 is selected.
                if (mStartPosition  == position) {
                    mVideoView.start();
                }
            }
            container.addView(imageLayout, 0);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Modes 0 and 1 toggle the header, footer and indicator; modes 2 to 4 close
                    // the screen; any other mode ignores taps.
                    switch (outerActivity().mPreviewMode) {
                        case 0:
                        case 1:
                            if (outerActivity().mIsDecShow) {
                                outerActivity().headerViewHide();
                                outerActivity().footerViewHide();
                                outerActivity().pagerIndicatorViewHide();
                                outerActivity().mIsDecShow = false;
                            } else {
                                outerActivity().headerViewShow();
                                outerActivity().footerViewShow();
                                outerActivity().pagerIndicatorViewShow();
                                outerActivity().mIsDecShow = true;
                            }
                            break;

                        case 2:
                        case 3:
                        case 4:
                            outerActivity().finish();
                            break;
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Modes 2 and 5 open the save menu and consume the long press; other modes
                    // return false so it is not consumed.
                    switch (outerActivity().mPreviewMode) {
                        case 2:
                        case 5:
                            UTLog.pageButtonClick("lpress");
                            outerActivity().showDownloadMenu(v);
                            break;
                        default:
                            return false;
                    }

                    return true;
                }
            });
            return imageLayout;
        }

        private PreViewActivity outerActivity() {
            return PreViewActivity.this;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the adapter's data change is
            // signalled.
            return POSITION_NONE;
        }

        /**
         * Restore and save are no-ops, so page state is not kept across recreation.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Without a video the header tabs are hidden. With one, tab 0 tracks page 0, the player plays
     * there and pauses on every other page.
     */
    private void updateTitle(int pos) {
        if (!mShowVideo) {
            mPhotoPreviewHeader.setVisibility(View.GONE);
            return;
        }
        mPhotoPreviewHeader.setSelect(pos == 0 ? 0 : 1);

        if (pos == 0) {
            if (mVideoView != null && !mVideoView.isPlaying()) {
                mVideoView.start();
            }
        } else {
            if (mVideoView != null && mVideoView.isPlaying()){
                mVideoView.pause();
            }
        }
    }

    private void refreshImage(int position) {
        // Checkbox image reflects whether the page's path is in the selection set.
        if (mSelecthash.contains(mAllDataList.get(position))) {
            mPickerFooter.getCheckBox().setImageDrawable(getResources()
                    .getDrawable(R.drawable.wave_check2));
        } else {
            mPickerFooter.getCheckBox().setImageDrawable(getResources()
                    .getDrawable(R.drawable.wave_check3));
        }
    }

    private void updatePagerIndicator() {
        String msg;

        // With a video, page 0 shows the offer info instead of the footer, and photos are numbered
        // from 1. Example: 4 items at position 2 gives "2 / 3". Without a video, the same case
        // gives "3 / 4".
        if (mShowVideo) {
            if (mPosition == 0) {
                mPickerFooter.setVisibility(View.GONE);
                mOfferInfoView.setVisibility(View.VISIBLE);
            } else {
                mPickerFooter.setVisibility(View.VISIBLE);
                mOfferInfoView.setVisibility(View.GONE);
                int size = mAllDataList != null ? mAllDataList.size() : 0;
                msg = mPosition + " / " +  (size - 1);
                mPagerIndicatorView.setText(msg);
                mPickerFooter.updateIndicator(msg);
            }
        } else {
            mPickerFooter.setVisibility(View.VISIBLE);
            mOfferInfoView.setVisibility(View.GONE);
            int size = mAllDataList != null ? mAllDataList.size() : 0;
            msg = (mPosition + 1) + " / " +  size;
            mPagerIndicatorView.setText(msg);
            mPickerFooter.updateIndicator(msg);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            // check picked img to result
            if (mPreviewMode == 0 || mPreviewMode == 1) {
                // With nothing picked, the current image is selected first and the send is posted
                // 300 ms later on the main handler.
                if (mSelectedList.size() == 0) {
                    handleCheckAction();
                    Handler_.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPickedPhoto();
                        }
                    }, 300);
                } else {
                    sendPickedPhoto();
                }
            } else if (mPreviewMode == 4) {
                PhotoPickBroadcastManager.sendPosition(mPosition, mContext);
                PhotoPickActivity.finishSelf(mContext);
                finish();
            }
        } else if (v.getId() == R.id.btn_select || v.getId() == R.id.select_layout_preview) {
            handleCheckAction();
        } else if (v.getId() == R.id.btn_save_preview) {
            UTLog.pageButtonClick("save");
            if (mPreviewMode == 2) {
                String imgPath = mAllDataList.get(mPosition);
                saveBitMapBeforePermission(imgPath);
            } else if(mPreviewMode == 5){
                showDownloadMenu(v);
            }
        }
    }

    private void sendPickedPhoto() {
        // Sends the whole selected list with a flag that is true only in mode 0, then closes the
        // picker and this screen.
        PhotoPickBroadcastManager.sendAddedList(mContext, mSelectedList, mPreviewMode == 0);
        PhotoPickActivity.finishSelf(mContext);
        finish();
    }

    /**
     * The save runs only from the granted callback. On denial the code shows a toast when a
     * rationale applies, and otherwise opens the settings dialog with an explanation.
     */
    private void saveBitMapBeforePermission(final String imgPath) {
        PermissionRequester.PermissionRequest permissionHandler = PermissionRequester.newRequest(this, new String[]{getImagePermission()});
        permissionHandler.setMessage("为了使用图片保存服务，需要获得存储权限").setRequestHint()
                .setGrantedCallback(new Runnable() {
                    @Override
                    public void run() {
                        PreViewActivity.this.saveBitmapToSystemPhoto(imgPath);
                    }
                })
                .setDeniedCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionRequester.shouldShowRationale(PreViewActivity.this, new String[]{getImagePermission()})) {
                            Handler_.getMainHandler().post(new PermissionMissingRunnable());
                        } else {
                            PermissionRequester.showSettingsDialog(PreViewActivity.this, "未取得您的存储权限。请在应用权限设置中打开权限。");
                        }
                    }
                }).request();
    }

    /**
     * display the photo save menu
     */
    private void showDownloadMenu(View anchorView) {
        // The menu is built once and cached; each entry reads mPosition when clicked, so it always
        // acts on the page shown at that moment.
        if (mDownloadMenu == null) {
            mDownloadMenu = new IOSMenu(mContext);
            ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();

            MenuInfo menuInfo = new MenuInfo(2000, -1, "保存照片到相册", new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int id) {
                    String imgPath = mAllDataList.get(mPosition);
                    saveBitMapBeforePermission(imgPath);
                }

            });
            menus.add(menuInfo);

            // Only mode 5 adds the batch-download entry, which opens the batch image screen with
            // the full list.
            if (mPreviewMode == 5) {
                menuInfo = new MenuInfo(2001, -1, "批量下载图片", new MenuInfo.MenuClickListener() {

                    @Override
                    public void OnClickListener(int id) {
                        if (mAllDataList != null && mAllDataList.size() != 0) {
                            UTLog.pageButtonClick("listimg");
                            PhotoPickLauncher.startBatImgActivity(mContext, mAllDataList, 12, mTAG);
                        }
                    }


                });
                menus.add(menuInfo);
            }
            mDownloadMenu.setMenus(menus);
        }
        mDownloadMenu.show(anchorView);
    }

    /**
     * 下载图片
     */
    private void DownFile(String url) {
        // Runs on a TaskExecutor2 thread, so every toast is posted to the main handler.
        if (TextUtils.isEmpty(url)) {
            Handler_.getMainHandler().post(new SaveFailRunnable());
            return;
        }

        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "1688");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The folder is created if absent; the file name comes from FileNameUtil with a .jpg
        // suffix.
        String fileName = FileNameUtil.buildFileName(new StringBuilder(),  ".jpg");
        // Paths accepted by isFileExist are copied from disk; anything else is fetched over the
        // network.
        boolean systemImg = isFileExist(url);
        File toFile = new File(file, fileName);
        if (systemImg) {
            copySystemImage(url, toFile);
        } else {
            downLoadWebImage(url, toFile);
        }

        // Both helpers swallow IOException, so success here depends only on reading the saved
        // file's bounds without an exception. On success, the media scanner broadcast makes the
        // file visible to gallery apps before the success toast.
        try {
            ImageFiles.readImageBounds(toFile.getAbsolutePath());

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + toFile.getAbsolutePath()));
            IntentPackageAdapter.sendBroadcast(mContext,intent);
            Handler_.getMainHandler().post(new SaveSuccessRunnable());
        } catch (Exception ex) {
            Handler_.getMainHandler().post(new SaveErrorRunnable());
        }
    }



    private void saveBitmapToSystemPhoto(final String url) {
        UTLog.pageButtonClick("saveimg");
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                DownFile(url);
            }
        });
    }



    // 复制File
    public void copySystemImage(String oldPath, File toFile) {
        // Copies in 10 KB chunks until read returns no bytes. The finally block closes whichever
        // streams were opened, even after a failure.
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            int byteread = 0;
            inStream = new FileInputStream(oldPath);
            outStream = ImageFiles.openImageOutput(toFile);
            byte[] buffer = new byte[10240];
            while ((byteread = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, byteread);
            }
            inStream.close();
            outStream.close();
        } catch (IOException args) {
            args.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 下载网络图片
    public void downLoadWebImage(String url, File file) {
        // Reads with 10 s connect and read timeouts and flushes after each 10 KB chunk. Errors are
        // printed and not rethrown, and both streams are closed in finally.
        OutputStream output = null;
        BufferedInputStream input = null;
        try {
            URL url1 = new URL(url);
            URLConnection connection = url1.openConnection();
            // Timeouts are set on this connection, and the data is read from the same connection.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            input = new BufferedInputStream(connection.getInputStream());
            output = ImageFiles.openImageOutput(file);
            byte data[] = new byte[1024 * 10];
            int count = 0;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getImagePermission() {
        // API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES :
                Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    private boolean isFileExist(String url) {
        // True only for a non-empty string that JsonParams.exists accepts; callers treat such
        // strings as local file paths.
        return !TextUtils.isEmpty(url) && JsonParams.exists(url);
    }

    /**
     * Creates the shared listener once; later batch tasks reuse the same instance.
     */
    private void initDownloadListener() {
        if (mDownloadListener != null) {
            return;
        }

        mDownloadListener = new DownloadLogListener();
    }

    private String getCommitWords() {
        if (mPreviewMode == 1) {
            return "确认 ";
        } else {
            return getString(R.string.send);
        }
    }

    /**
     * Only modes 0 and 1 show a count. Example: 3 selected of 10 images gives the commit words
     * followed by "3/10"; with none selected the words stand alone.
     */
    private void changeCommitText() {
        if (mPreviewMode == 0 ||
                mPreviewMode == 1) {
            if (mSelecthash.size() > 0) {
                mPickerFooter.updateCommitInfo(getCommitWords() + mSelecthash.size() + "/" + mAllDataList.size());
            } else {
                mPickerFooter.updateCommitInfo(getCommitWords());
            }
        }
    }

    @Override
    public String getSimpleActivityName() {
        // A tag ending in "activity" (case ignored) is rewritten once and stored back into mTAG,
        // so later calls return the stored value.
        if (!TextUtils.isEmpty(mTAG)) {
            if (mTAG.toLowerCase().endsWith("activity")) {
                mTAG = android.taobao.zenlarex.file.a_2.b(mTAG, -8, 0);
            }
            return mTAG;
        }
        return super.getSimpleActivityName();
    }

    /**
     * Registered only in mode 5. It ignores intents with no extras or an empty URL array and
     * refuses to start while a batch task is still unfinished. Otherwise it starts a new task
     * saving into mSavePath on TaskExecutor2.
     */
    private BroadcastReceiver mSelectImgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            List<String> imgArray = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
            if (imgArray == null || imgArray.size() == 0) {
                return;
            }

            if (mBatDownloadTask != null && !mBatDownloadTask.isFinished() ) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "正在下载中，请稍候...", false);
                return;
            }
            mBatDownloadTask = new BatImgDownloadTask(mContext, mSavePath, imgArray);

            if (mDownloadListener == null) {
                initDownloadListener();
            }
            mBatDownloadTask.setDownloadListener(mDownloadListener);
            TaskExecutor2.execute(mBatDownloadTask);
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "开始下载", false);
        }
    };
}
