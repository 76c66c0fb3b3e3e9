/*
 * Builds a media picking screen on views that already exist in the activity's layout. It has an
 * action bar with back, camera and folder toggle, a folder list that drops down, and a two-page
 * pager for videos and images, each page backed by its own pick client. The constructor finds
 * views, wires listeners, loads animations and builds the clients in that order; the presenter and
 * data sources are attached afterwards. Media clicks are tracked against per-activity GlobalData
 * (focus index, clip list, picked items, tracking attributes), then handed to the onPickMedia
 * hook, which subclasses fill in, as they do goCamera and onClipCompeleted. Results from clipping,
 * recording or capture come back through onActivityResult, which forwards them to onClipCompeleted
 * or to updateMediaList.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.BaseDataSource;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.MediaPickClient;
import com.taobao.android.mediapick.SampleEventListener;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.mediapick.util.MediaStoreHelper;
import com.taobao.android.ugcvision.template.modules.mediapick.UGCMediaPickPresenter;
import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.cell.MBucketCellView;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.cell.MImageCellView;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.cell.MVideoCellView;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.LoadingDialog;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ClipUtil;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ParamUtil;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ThumbnailUtil;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Subclasses must be created after the activity's content view is set, because the constructor
 * looks up views by id straight away.
 */
public abstract class UGCMediaPickUI {

    protected Activity  mActivity;
    /**
     * Set only on the multi-tab clip path in doClipVideo; onActivityResult puts these params back
     * into the controller for request code 10002 and skips that step while this is still null.
     */
    protected TaopaiParams mOriginTaopaiParams;

    protected  View   mBtnCamera;

    //actionBar
    private View mBtnBack;
    private View mVArrow;
    private TextView mTvFolderName;
    private LinearLayout mLLFolder;

    //MediaTypeTab
    private RadioGroup mRGMediaTypeTab;
    private RadioButton mRBVideo;
    private RadioButton mRBImage;

    //FolderList
    private FrameLayout mFLFolderList;
    /**
     * Single-pick client whose view fills mFLFolderList; it lists buckets, and a click on one
     * switches the folder through the presenter.
     */
    private IMediaPickClient mBucketPickClient;

    //MediaList
    private FrameLayout mFLMediaList;
    private TextView mVVideoEmpty;
    private TextView mVImageEmpty;
    private ViewPager mVPMediaList;


    /**
     * Page 0 (video) and page 1 (image) clients; both get the same setup in setMediaClient.
     */
    IMediaPickClient mVideoPickClient;
    IMediaPickClient mImagePickClient;

    private Animation mAnimTopIn;
    private Animation mAnimTopOut;
    private Animation mAnimRotateUp;
    private Animation mAnimRotateDown;
    private LoadingDialog mLoadingDialog = new LoadingDialog();

    /**
     * updateMediaList can run on a background task or inside a scan callback, so its presenter and
     * pick calls are posted through this handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UGCMediaPickPresenter mPresenter;
    /**
     * Dispatches by comparing view ids, so the back, camera and folder views need distinct ids.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == mBtnBack.getId()) {
                goBack();
            } else if (v.getId() == mBtnCamera.getId()) {
                goCamera();
            } else if (v.getId() == mLLFolder.getId()) {
                toggleFolderList();
            }
        }
    };

    /**
     * Attached to the slide-out animation: the folder list is only set to GONE once it has
     * finished sliding, and the back and camera buttons that were hidden while it was open come
     * back at that point.
     */
    private SimpleAnimationListener mAnimationListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            mFLFolderList.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnCamera.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Keeps mCurrTab and the radio buttons in step when the user swipes, and logs a tab exposure
     * on each selection; checking a button goes back through mCheckedChangeListener, which
     * requests the page that is already current.
     */
    private SimplePageChangeListener mPageChangeListener = new SimplePageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            mCurrTab = position;

            Map<String,String> attr = new HashMap<String, String>(GlobalData.get(mActivity).globalUTData);

            if(mCurrTab == TAB_VIDEO) {
                mRBVideo.setChecked(true);
                UmiUTUtil.exposureTrack("Page_UmiMaterial", "VideoTab", attr);
            } else if(mCurrTab == TAB_IMAGE) {
                mRBImage.setChecked(true);
                UmiUTUtil.exposureTrack("Page_UmiMaterial", "PhotoTab", attr);
            }

        }
    };

    /**
     * Page indexes; TAB_VIDEO 0 and TAB_IMAGE 1 must match the order the pages are added in
     * initMediaList.
     */
    int mCurrTab = TAB_VIDEO;
    static int TAB_VIDEO = 0;
    static int TAB_IMAGE = 1;

    /**
     * Chooses how doClipVideo launches clipping and whether onActivityResult restores saved
     * params.
     */
    protected boolean isFromMultiTab;


    /**
     * A tab tap moves the pager; this mirrors mPageChangeListener, which handles swipes.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.rb_video){
                mCurrTab = TAB_VIDEO;
                mVPMediaList.setCurrentItem(TAB_VIDEO);
            } else if(checkedId == R.id.rb_image){
                mCurrTab = TAB_IMAGE;
                mVPMediaList.setCurrentItem(TAB_IMAGE);
            }
        }
    };

    /**
     * bindView has to run first because bindListener and initView use the views it finds.
     * Overrides of bindView or initView run before a subclass's own field initializers, because
     * they are called from this constructor.
     */
    UGCMediaPickUI(Activity activity){
        mActivity = activity;
        isFromMultiTab  = ParamUtil.isFromMultiTab(activity);

        bindView();
        bindListener();
        initAnimation();

        initView();
    }

    public void onResume() {

    }

    /**
     * The close button and system back both come here. An open folder list is closed first.
     * Otherwise, if anything is picked, the user must confirm before the activity finishes;
     * cancelling does nothing further.
     */
    private void goBack() {

        if( mFLFolderList.getVisibility() == View.VISIBLE ) {
            toggleFolderList(false);
            return;
        }

        // A null picked list counts as nothing picked.
        if(GlobalData.get(mActivity).pickedItemList != null && GlobalData.get(mActivity).pickedItemList.size() > 0) {
            new TBMaterialDialog.Builder(mActivity)
                    .negativeText(R.string.str_mediapick_cancel)
                    .positiveText(R.string.str_mediapick_confirm)
                    .content(R.string.str_mediapick_close_tip)
                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                            mActivity.finish();
                        }
                    })
                    .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .build().show();
        } else {
            mActivity.finish();
        }

    }

    /**
     * Hook for subclasses; the base screen does nothing on a camera tap.
     */
    protected void goCamera() {

    }

    /**
     * Must be called before any folder click or updateMediaList, because both call mPresenter
     * without a null check.
     */
    public void bindPresenter(UGCMediaPickPresenter presenter) {
        mPresenter = presenter;
    }

    protected void bindView() {
        mBtnBack = mActivity.findViewById(R.id.iv_close);
        mBtnCamera = mActivity.findViewById(R.id.iv_camera);

        mVArrow = mActivity.findViewById(R.id.v_folder_more);
        mTvFolderName = (TextView)mActivity.findViewById(R.id.tv_folder_name);
        mLLFolder = (LinearLayout)mActivity.findViewById(R.id.ll_folder);

        mRGMediaTypeTab  = (RadioGroup)mActivity.findViewById(R.id.rg_mediaptype_tab);
        mRBVideo = (RadioButton) mActivity.findViewById(R.id.rb_video);
        mRBImage = (RadioButton) mActivity.findViewById(R.id.rb_image);

        mFLFolderList  = (FrameLayout)mActivity.findViewById(R.id.fl_folderlist_container);
        mFLMediaList  = (FrameLayout)mActivity.findViewById(R.id.fl_medialist_container);

    }

    private void bindListener() {
        mBtnBack.setOnClickListener(mOnClickListener);
        mBtnCamera.setOnClickListener(mOnClickListener);
        mLLFolder.setOnClickListener(mOnClickListener);
    }

    private void initAnimation() {
        mAnimTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.anim_template_mediapick_top_in);
        mAnimTopOut = AnimationUtils.loadAnimation(mActivity, R.anim.anim_template_mediapick_top_out);
        mAnimRotateDown = AnimationUtils.loadAnimation(mActivity, R.anim.anim_template_mediapick_rotate_down);
        mAnimRotateUp = AnimationUtils.loadAnimation(mActivity, R.anim.anim_template_mediapick_rotate_up);
    }

    protected void initView() {
        initActionbar();
        initTab();
        initMediaList();
    }

    private void initActionbar() {
        // Clicks on items that are not MediaBucket are ignored, so only folders can change the
        // folder.
        mBucketPickClient = MediaPickClient.create(mActivity);
        mBucketPickClient.setPickMode(IMediaPickClient.PickMode.SINGLE);
        mBucketPickClient.setUISytle(UGCMediaPickConstant.CellStyle.sBucket);
        mBucketPickClient.registerCell(MBucketCellView.class);

        mBucketPickClient.setListener(new SampleEventListener(){
            @Override
            public void onMediaClicked(Media media, int position) {
                super.onMediaClicked(media, position);
                if( !(media instanceof MediaBucket) ) {
                    return;
                }
                toggleFolderList(false);
                mPresenter.changeFolder((MediaBucket)media);
            }
        });

        mFLFolderList.addView(mBucketPickClient.getView());
    }

    private void initTab(){
        mRGMediaTypeTab.setOnCheckedChangeListener(mCheckedChangeListener);

        // The pager starts on the video page without a selection change, so the first video-tab
        // exposure is logged here rather than in onPageSelected.
        Map<String,String> attr = new HashMap<String, String>(GlobalData.get(mActivity).globalUTData);
        UmiUTUtil.exposureTrack("Page_UmiMaterial", "VideoTab", attr);
    }

    private void initMediaList(){
        mVideoPickClient = MediaPickClient.create(mActivity);
        mImagePickClient = MediaPickClient.create(mActivity);

        // Each page is a FrameLayout that stacks the client's list with a centered hint; the hint
        // stays GONE until the data source observer in setVideoDataSource or setImageDataSource
        // reports no data.
        FrameLayout flVideoContainer = new FrameLayout(mActivity);

        flVideoContainer.addView(mVideoPickClient.getView());
        mVVideoEmpty = new TextView(mActivity);
        mVVideoEmpty.setText(R.string.str_mediapick_empty_video);
        mVVideoEmpty.setTextColor(Color.WHITE);
        mVVideoEmpty.setAlpha(0.5f);
        mVVideoEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mVVideoEmpty.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        flVideoContainer.addView(mVVideoEmpty,lp);


        FrameLayout flImageContainer = new FrameLayout(mActivity);
        flImageContainer.addView(mImagePickClient.getView());
        mVImageEmpty = new TextView(mActivity);
        mVImageEmpty.setText(R.string.str_mediapick_empty_photo);
        mVImageEmpty.setTextColor(Color.WHITE);
        mVImageEmpty.setAlpha(0.5f);
        mVImageEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mVImageEmpty.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        flImageContainer.addView(mVImageEmpty,lp1);

        // This order fixes the page indexes: video at 0 and image at 1.
        ArrayList<View> list = new ArrayList<>();
        list.add(flVideoContainer);
        list.add(flImageContainer);

        mVPMediaList = new ViewPager(mActivity);
        mVPMediaList.setAdapter(new SimpleViewPageAdapter(list));
        mVPMediaList.setOnPageChangeListener(mPageChangeListener);

        mVPMediaList.setCurrentItem(TAB_VIDEO);

        mFLMediaList.addView(mVPMediaList);

        // Each listener captures its own client, so onPickMedia learns which page the click came
        // from.
        setMediaClient(mVideoPickClient);
        setMediaClient(mImagePickClient);

    }

    private void setMediaClient(final IMediaPickClient pickClient) {
        pickClient.setPickMode(IMediaPickClient.PickMode.SINGLE);
        pickClient.setUISytle(UGCMediaPickConstant.CellStyle.sMedia);
        pickClient.registerCell(MBucketCellView.class);
        pickClient.registerCell(MVideoCellView.class);
        pickClient.registerCell(MImageCellView.class);
        pickClient.setListener(new SampleEventListener(){
            @Override
            public void onMediaClicked(Media media, int position) {
                super.onMediaClicked(media, position);
                onPickMediaInner(pickClient, media, position);
            }
        });
    }


    /**
     * Logs the pick and decides whether to pass it on. material_type is 1 for images and 0 for
     * videos. With no focused clip (focusAt -1), state is 2 and the pick goes through. Otherwise
     * the focused clip is checked: a video shorter than the clip, for example 3000 against 5000,
     * is logged with state 1, shows a toast and stops here. Any other media gets state 3 if it is
     * already picked, or 0 if not, and goes on to onPickMedia.
     */
    private void onPickMediaInner(IMediaPickClient pickClient, Media media, int position) {

        // The shared tracking map is copied so that the per-event keys added below never leak into
        // globalUTData.
        Map<String,String> attr = new HashMap<String, String>(GlobalData.get(mActivity).globalUTData);

        if( media instanceof ImageMedia ) {
            attr.put("material_type","1");
        } else if( media instanceof VideoMedia) {
            attr.put("material_type","0");
            attr.put("material_duration",String.valueOf(((VideoMedia) media).duration));
        }

        int index = GlobalData.get(mActivity).focusAt;

        if( index == -1 ) {
            attr.put("material_state","2");
        } else {
            // focusAt must be a valid index into clipList whenever it is not -1.
            GlobalData.Clip clip = GlobalData.get(mActivity).clipList.get(index);
          attr.put("fragment_duration",String.valueOf(clip.duration));
          if( (media instanceof VideoMedia) && (((VideoMedia) media).duration < clip.duration)) {
              attr.put("material_state","1");
              UmiUTUtil.clickTrack("Page_UmiMaterial", "MaterialSelect", attr);
              Toast.makeText(mActivity, mActivity.getString(R.string.str_mediapick_insufficient_length),Toast.LENGTH_SHORT).show();
              return;
          }

          if( GlobalData.get(mActivity).isPicked(media) ) {
              attr.put("material_state","3");
          } else {
              attr.put("material_state","0");
          }
        }

        UmiUTUtil.clickTrack("Page_UmiMaterial", "MaterialSelect", attr);
        onPickMedia(pickClient,media,position);
    }

    /**
     * Hook for subclasses. pickClient is null when the pick comes from updateMediaList instead of
     * a click.
     */
    protected void onPickMedia(IMediaPickClient pickClient, Media media, int position){

    }

    /**
     * Flips the folder list and logs OpenAlbums on every tap, whether the list is opening or
     * closing.
     */
    private void toggleFolderList(){
        if( mFLFolderList.getVisibility() == View.VISIBLE) {
            toggleFolderList(false);
        }else {
            toggleFolderList(true);
        }
        Map<String,String> attr = new HashMap<String, String>(GlobalData.get(mActivity).globalUTData);
        UmiUTUtil.clickTrack("Page_UmiMaterial", "OpenAlbums", attr);
    }

    /**
     * Showing sets visibility at once and makes back and camera INVISIBLE so the bar keeps its
     * layout. Hiding only starts the animations; mAnimationListener applies GONE and restores the
     * buttons when the slide-out ends.
     */
    private void toggleFolderList(boolean toShow){
        if(toShow) {
            mFLFolderList.startAnimation(mAnimTopIn);
            mFLFolderList.setVisibility(View.VISIBLE);
            mBtnBack.setVisibility(View.INVISIBLE);
            mBtnCamera.setVisibility(View.INVISIBLE);
            mVArrow.startAnimation(mAnimRotateDown);
        } else {
            mFLFolderList.startAnimation(mAnimTopOut);
            mVArrow.startAnimation(mAnimRotateUp);
            mAnimTopOut.setAnimationListener(mAnimationListener);
        }
    }

    /**
     * In multi-tab mode the controller's current params are saved before clipping is launched, and
     * onActivityResult restores them later. Otherwise the clip arguments are bundled and the
     * controller is advanced on the "branch_localcut" branch. In both paths the start time is
     * formatted from timeMillis, and the video duration and the "tid" tracking value are passed as
     * strings.
     */
    void doClipVideo(VideoMedia media, long timeMillis) {
        if (isFromMultiTab) {
            // keep the current params so they can be restored once clipping returns
            TaopaiParams params = mOriginTaopaiParams = TPControllerInstance.getInstance(mActivity).getParams();
            ClipUtil.clipVideoAndReturnInTb(mActivity, null, params, media.path, media.id, null,
                    StringUtil.sTimeFromMills(timeMillis), GlobalData.get(mActivity).globalUTData.get("tid"),
                    String.valueOf(media.duration), 0);
        } else {
            Bundle bundle = ClipUtil.clipData(mActivity, media.path, media.id, null, StringUtil.sTimeFromMills(timeMillis),
                    GlobalData.get(mActivity).globalUTData.get("tid"), String.valueOf(media.duration), 0);
            TPControllerInstance.getInstance(mActivity).next(bundle, "branch_localcut");
        }
    }


    /**
     * A null or empty name is ignored, so the previous folder label stays.
     */
    public void setFolderName(String name) {
        if( TextUtils.isEmpty(name) ) {
            return;
        }
        mTvFolderName.setText(name);
    }

    /**
     * Registers an observer that shows the video empty hint whenever the source's data is null or
     * empty, and hides it otherwise.
     */
    public void setVideoDataSource(BaseDataSource dataSource) {
        mVideoPickClient.setDataSource(dataSource);
        dataSource.addObsever(()->{
            List list = dataSource.getData();
            if( list != null && list.size() > 0) {
                mVVideoEmpty.setVisibility(View.GONE);
            } else {
                mVVideoEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setImageDataSource(BaseDataSource dataSource) {
        mImagePickClient.setDataSource(dataSource);

        dataSource.addObsever(()->{
            List list = dataSource.getData();
            if( list != null && list.size() > 0) {
                mVImageEmpty.setVisibility(View.GONE);
            } else {
                mVImageEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Folder data has no empty hint; the bucket client shows whatever the source holds.
     */
    public void setFolderDataSource(BaseDataSource dataSource) {
        mBucketPickClient.setDataSource(dataSource);
    }

    public void onBackPressed() {
        goBack();
    }

    /**
     * Params are restored first, posted to the main thread, when request 10002 returns in
     * multi-tab mode. Result data is then read whatever the request code was. A clip result
     * forwards its path and offsets. Otherwise a recorded video is scanned as mp4, or a captured
     * image is copied and scanned, and the new file then goes through updateMediaList.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if((requestCode == 10002)
                && isFromMultiTab
                && mOriginTaopaiParams != null
                && mActivity != null) {
            new Handler(Looper.getMainLooper()).post(()->{
                TPControllerInstance.getInstance(mActivity).updateParams(mOriginTaopaiParams);
            });
        }

        if( data ==null || data.getExtras() == null) {
            return;
        }
        String clipData = data.getExtras().getString("clip_output_path");
        long[] clipOffsetPoint = data.getExtras().getLongArray("clip_output_point");

        // A clip result needs a non-empty path and exactly two offsets; any other array length
        // falls through to the record and capture checks.
        if(!TextUtils.isEmpty(clipData) && clipOffsetPoint!=null && clipOffsetPoint.length == 2) {
            onClipCompeleted(clipData,clipOffsetPoint);
        } else {
            String filePath = data.getExtras().getString("record_output_path");
            String capturePath = data.getExtras().getString("IMAGE_PATH");

            if( !TextUtils.isEmpty(filePath)) {
                MediaScannerConnection.scanFile(mActivity, new String[]{filePath},
                        new String[]{"video/mp4"}, (path,uri)->{
                            updateMediaList(filePath);
                        });
            } else if( !TextUtils.isEmpty(capturePath)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // A random UUID name keeps each copied capture from overwriting earlier
                        // ones in EXPORT_PATH; the copy and scan run off the main thread.
                        String path = UGCMediaPickConstant.EXPORT_PATH + "/" + UUID.randomUUID() + ".jpg";
                        FileUtil.copyFile(capturePath, path);

                        MediaScannerConnection.scanFile(mActivity, new String[]{path},
                                new String[]{"image/jpg"}, (path1,uri)->{
                                    updateMediaList(path);
                                });
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Hook for subclasses, given the clipped file path and the two-element offset array.
     */
    protected void onClipCompeleted(String url,long[] offSet) {

    }

    /**
     * Looks up the Media for a newly scanned file and stops if it is not found or if no buckets
     * come back. Otherwise it switches the presenter to the first bucket returned and picks the
     * media, both on the main thread.
     */
    private void updateMediaList(String path) {
        Media media = ThumbnailUtil.findMediaByPath(mActivity,path);
        if( media == null ) {
           return;
        }

        List<MediaBucket> list = MediaStoreHelper.queryAllBucketList(mActivity, 0);
        if (list == null || list.size() <= 0) {
            return;
        }

        MediaBucket bucket = list.get(0);
        mMainHandler.post(()->{
            mPresenter.changeFolder(bucket);
            onPickMedia(null, media, 0);
        });

    }


    /**
     * Requires mActivity to be a FragmentActivity; the cast throws otherwise.
     */
    public void showLoading() {
        mLoadingDialog.show(((FragmentActivity)mActivity).getSupportFragmentManager(),"loading");
    }

    public void hideLoading() {
        mLoadingDialog.dismissAllowingStateLoss();
    }

}
