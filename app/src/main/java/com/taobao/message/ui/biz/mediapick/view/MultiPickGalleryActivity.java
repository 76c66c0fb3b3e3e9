/*
 * Lets the user pick several local images or videos from device albums and returns them to the
 * caller as an activity result. onCreate runs init, which reads limits and switches from the
 * launching intent, binds the views, builds the grid and album adapters and then asks
 * MediaPickModel for album buckets. The model answers through onLoadData and
 * onLoadNormalBucketMore, which fill the album list and the grid. The selection lives in
 * selectedList, which is handed to GalleryAdapter and re-read by the button refreshers after every
 * check change or viewer result. Sending, preview-then-send and single-image editing each finish
 * with MEDIA_RESULT_LIST and MEDIA_RESULT_ORIGINAL extras.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.ui.multi.common.OnCheckChangedListener;
import com.alibaba.wireless.R;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.ui.biz.mediapick.model.MediaPickModel;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.TBCircularProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiPickGalleryActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnCheckChangedListener,IMediaPickModel.OnLoadDataLisenter{

    /**
     * Request code for the media viewer launched by the preview button and by grid taps;
     * onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_CODE_MEDIA_VIEWER = 17;
    
    public static final String TAG = "MultiPickGalleryActivity";
    
	private TextView finishBtn;
    private TextView mPreviewBtn;
    private TextView picDirView;
    private GridView gridGallery;
    private GalleryAdapter mAdapter;
    private TextView mSelectedCount;
    private RelativeLayout mLeftButton;
    private ImageView mSendOriginalCheck;
    private TextView mSendOriginal;
    private TextView editBtn;
    private TextView backBtn;
    private TBCircularProgress progress;
    /**
     * Items of the album currently shown in the grid, replaced wholesale by
     * onLoadNormalBucketMore; preview searches it for the position of the last selected item.
     */
    private List<ImageItem> mImageItemList = new ArrayList<>();
    
    /**
     * Album buckets in the order the model delivers them; currentDirIndex indexes into this list,
     * so it must already hold that index before preview or a grid tap reads it.
     */
    private List<ImageBucket> mBucketList = new ArrayList<>();
    /**
     * Index of the album shown in the grid; it starts at 0 and changes only when an album row in
     * the popup is tapped.
     */
    private int currentDirIndex;
    private YWPopupWindow ywPopupWindow;
    private ListView albumListView;
    private AlbumAdapter albumAdapter;
    
    // for intent parameters
    private ArrayList<ImageItem> selectedList = new ArrayList<>();
    
    /**
     * Whether the user wants originals sent; flipped through the bottom-left button or taken from
     * the viewer result, and included in every result intent.
     */
    private boolean chooseOriginal = false;
    /**
     * These initial values hold only when the activity has no intent; parseIntent replaces each
     * one with its extra or its own default, which is false for original, edit and video.
     */
    private boolean enableOriginal = true;
    private boolean enableEditImage = true;
    /**
     * Selection limit given to the grid adapter and the viewer; parseIntent falls back to 9 as
     * well.
     */
    private int mMaxCount = 9;
    /**
     * Placeholder drawable handed to the grid adapter, the album adapter and the viewer.
     */
    private int defaultImageResId;
    private long maxVideoSize = RequestBuilder.MAX_VIDEO_SIZE;
    private long maxImageSize = RequestBuilder.MAX_IMAGE_SIZE;
    private boolean enableVideo = true;
    /**
     * Message for the adapter and viewer to show when the selection limit is reached.
     */
    private String mMaxToast;
    private UserTrackProvider userTrackProvider;
    private String mTitleRightText;
    /**
     * Sent along with the error report when init fails.
     */
    private String identity;
    private String dataSource;
    /**
     * Looked up once in init; when it is null, preview and grid taps do nothing.
     */
    private IMediaViewerService mediaViewerService;
    private MediaPickModel mediaPickModel = new MediaPickModel();
    
    /**
     * Must run after setContentView and before any refresher touches a view field.
     */
    private void allFindViewById() {
        finishBtn = (TextView) findViewById(R.id.finish);
        mPreviewBtn = (TextView) findViewById(R.id.preview);
        picDirView = (TextView) findViewById(R.id.pic_dir);
        mSelectedCount = (TextView) findViewById(R.id.selected_count);
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        mLeftButton = findViewById(R.id.left_button);
        mSendOriginalCheck = findViewById(R.id.send_original_check);
        mSendOriginal = findViewById(R.id.send_original);
        editBtn = findViewById(R.id.edit_btn);
        backBtn = findViewById(R.id.title_back);
        progress = findViewById(R.id.progress);
        progress.setProgressText("图片处理中...");
    }
    /**
     * The button is shown only if the intent enabled editing, the global DisableEditImage flag is
     * off and the remote switch allows it. Example: with two images selected it stays visible but
     * gray and disabled.
     */
    private void changeEditBtnStatus(){
        if(enableEditImage&&!DisableEditImage.hackDisableEditImage&&enableEditImage()){
            editBtn.setVisibility(View.VISIBLE);
            // only a single selected image (type 1 is video) can be edited
            if(selectedList!=null && !selectedList.isEmpty() && selectedList.size()<=1
                    && selectedList.get(0)!=null && !TextUtils.isEmpty(selectedList.get(0).getImagePath())&&selectedList.get(0).getType()!=1) {
                editBtn.setEnabled(true);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_edit_text));
            }else{
                editBtn.setEnabled(false);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
            }
        }else{
            editBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Redraws the bottom-left original toggle: hidden when nothing is selected, otherwise labelled
     * with the total size and drawn checked or unchecked from chooseOriginal. It returns at once
     * when originals are disabled, and records the Photo_OriginalPicture event on every call that
     * passes that check, including calls from init and selection changes.
     */
    private void changeSendOrignalState(){
        if(!enableOriginal){
            return;
        }
        userTrackProvider.ctrlClick("Photo_OriginalPicture","");
        if (selectedList!=null&&!selectedList.isEmpty()) {
            mLeftButton.setVisibility(View.VISIBLE);
            mSendOriginal.setText(getCurrentTotalPicSize());
            if (chooseOriginal) {
                mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_origin_text));
                mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
            } else {
                mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_white));
                mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
            }
        } else {
            mLeftButton.setVisibility(View.GONE);
        }
    }
    /**
     * The adapter decides whether the toggle is accepted; chooseOriginal flips only when
     * changeSendOrigin returns true, and the button is redrawn either way.
     */
    private void checkAndUpdateSendOrignalState(){
        if(mAdapter.changeSendOrigin(!chooseOriginal)){
            chooseOriginal =!chooseOriginal;
        }
        changeSendOrignalState();
    }

    /**
     * Repeats the guards of changeEditBtnStatus because this runs on a click; it exits silently
     * unless exactly one item with an image path is selected and editing is allowed.
     */
    private void editBtnClick(){
        if(selectedList==null||selectedList.isEmpty()||selectedList.size()>1){
            return;
        }
        ImageItem selectedItem = selectedList.get(0);
        if(selectedItem==null||TextUtils.isEmpty(selectedItem.getImagePath())){
            return;
        }
        if(DisableEditImage.hackDisableEditImage||!enableEditImage()) {
            return;
        }
        userTrackProvider.ctrlClick("Photo_EditPicture", "");
        // Declared outside the try so the catch can release the service if a later step throws.
        IService editService = null;
        try {
            final ServiceImpl serviceImpl = new ServiceImpl(MultiPickGalleryActivity.this);
            final IService service = serviceImpl;
            editService = service;
            // The builder's fields are set here and wrapped in a Config for editPicture, together
            // with an AspectRatio of 1 by 1.
            Config.a_2 configBuilder = new Config.a_2();
            configBuilder.a = true;
            configBuilder.c = new AspectRatio(1, 1);
            configBuilder.f = 2;
            configBuilder.b = true;
            configBuilder.d = true;
            configBuilder.g = true;
            configBuilder.h = true;
            configBuilder.i = true;
            configBuilder.e = true;
            serviceImpl.editPicture(new Config(configBuilder), selectedItem.getImagePath(),
                    new Callback() {
                        @Override
                        public void onComplete(List<Image> list) {
                            // The service is released first on completion as well as on cancel,
                            // before any of the early returns below.
                            service.onDestory();
                            if(list==null||list.isEmpty()){
                                return;
                            }
                            // Only the first returned image is used, and only if its path is
                            // non-empty and the file exists; otherwise the picker stays open with
                            // its selection unchanged.
                            String imagePath = list.get(0).a;
                            if(TextUtils.isEmpty(imagePath)){
                                return;
                            }
                            File file = new File(imagePath);
                            if(!file.exists()){
                                return;
                            }
                            // The edited file becomes a new ImageItem whose id and date both come
                            // from the file's last-modified time, with orientation 0.
                            ImageItem imageItem = new ImageItem();
                            imageItem.setImagePath(imagePath);
                            imageItem.setDateAdded(file.lastModified());
                            imageItem.setImageId(file.lastModified());
                            imageItem.setOrientation(0);
                            // This local list shadows the field, so the result holds only the
                            // edited image, not the rest of the selection.
                            List<ImageItem> selectedList = new ArrayList<ImageItem>();
                            selectedList.add(imageItem);
                            Intent intent = new Intent();
                            intent.putExtra("MEDIA_RESULT_LIST", new ArrayList<ImageItem>(selectedList));
                            intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);

                            // Editing finishes the picker directly, with the edited image as the
                            // whole result.
                            setResult(RESULT_OK, intent);
                            MultiPickGalleryActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            service.onDestory();
                        }
                    });
        } catch (Throwable throwable) {
            // Any failure, including one while creating the service, is logged and swallowed, and
            // the picker stays open.
            MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
            if (editService != null) {
                editService.onDestory();
            }
        }
    }

    /**
     * On API 28 and later the mpm_business_switch/enableImageEdit config decides, with "1" passed
     * as the fallback value and meaning enabled; below API 28 this check always allows editing.
     */
    private boolean enableEditImage() {
        if(Build.VERSION.SDK_INT>=28) {
           return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "enableImageEdit", "1")) ? true : false;
        }else{
            return true;
        }
    }


    /**
     * Builds the original toggle's label from the summed byte size of the selection. Video items
     * (type 1) are measured by their video path; an item whose file is missing, not a regular file
     * or zero length counts its stored size instead, and items with a null or empty image path are
     * skipped. Example: a 2,000,000-byte image file plus a video whose file is gone but whose
     * stored size is 500,000 gives 2,500,000, formatted and appended in parentheses; a total of 0
     * gives the bare label.
     */
    private String getCurrentTotalPicSize() {
        long total = 0L;
        if(selectedList!=null){
            for(ImageItem item : selectedList) {
                if(item !=null && !TextUtils.isEmpty(item.getImagePath())) {
                    String imagePath = item.getImagePath();
                    if(item.getType()==1){
                        imagePath=((VideoItem)item).getVideoPath();
                    }
                    File file = new File(imagePath);
                    if (file.exists() && file.isFile()) {
                        total += file.length() == 0L ? item.getSize() : file.length();
                    } else {
                        total += item.getSize();
                    }
                }
            }
        }
        if(total > 0L) {
            StringBuilder size = new StringBuilder(getString(R.string.aliyw_chat_original_image));
            size.append("(").append(getString(R.string.aliwx_together)).append(SizeFormatUtil.bytes2KOrM(total)).append(")");
            return size.toString();
        } else {
            return getString(R.string.aliyw_chat_original_image);
        }
    }

    /**
     * Resets the grid's scroll paging before asking the model for the album at currentDirIndex.
     */
    private void handleDirClick() {
        endLessOnScrollListener.reset();
        mediaPickModel.loadMediaMore(currentDirIndex);
    }


    /**
     * Order matters: the tracker must exist before changeSendOrignalState uses it, parseIntent
     * must set the limits before the grid adapter is built from them, the popup must create
     * albumAdapter before onLoadData uses it, and loadData runs last so the callbacks find the
     * views and adapters in place.
     */
    @TargetApi(9)
    private void init() {
        initUserTrackProvider();
        allFindViewById();
        final ArrayList<ImageItem> imageItems = parseIntent();
        mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        initPhotoChooseHelper(imageItems);
        initGridGallery();
        initSelectedCount();
        initBackBtn();
        initFinishBtn();
        initPreviewBtn();
        initPicDirView();
        initLeftBottomButton(imageItems);
        initEditBtn();
        updateSelectedCountView();
        loadData();
    }

    private void initBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    private void initEditBtn() {
        editBtn.setOnClickListener(this);
        changeEditBtnStatus();
    }


    /**
     * mTitleRightText was filled by parseIntent, with a string resource used when the extra is
     * empty.
     */
    private void initFinishBtn() {
        finishBtn.setOnClickListener(this);
        finishBtn.setText(mTitleRightText);
    }

    /**
     * Loads the next page of the current album as the grid nears its end, but does nothing when
     * currentDirIndex is not below the album adapter's count, for example index 3 with 3 albums
     * loaded.
     */
    private EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener(){
        @Override
        public void onLoadMore(int page) {
            if(albumAdapter !=null && albumAdapter.getCount()<= currentDirIndex){
                return;
            }
            mediaPickModel.loadMediaMore(currentDirIndex);
        }
    };

    /**
     * Pages in more album buckets as the popup list scrolls; each page arrives in onLoadData.
     */
    private EndLessOnScrollListener bucketEndLessOnScroolLitener = new EndLessOnScrollListener(){
        @Override
        public void onLoadMore(int page) {
            mediaPickModel.loadBucketMore();
        }

    };
    /**
     * Builds the grid adapter from the limits read by parseIntent and from selectedList, then
     * routes taps, check changes and paging to this activity.
     */
    @SuppressLint("NewApi")

    private void initGridGallery() {
        mAdapter = new GalleryAdapter(getApplicationContext(), mMaxCount, maxVideoSize, maxImageSize,enableOriginal, defaultImageResId, mMaxToast, selectedList);
        mAdapter.setOnCheckChangedListener(this);
        gridGallery.setFastScrollEnabled(false);
        gridGallery.setFastScrollAlwaysVisible(false);
        gridGallery.setVerticalScrollBarEnabled(false);
        gridGallery.setOnItemClickListener(this);
        gridGallery.setAdapter(mAdapter);
        gridGallery.setOnScrollListener(endLessOnScrollListener);
    }

    private void initLeftBottomButton(ArrayList<ImageItem> imageItems) {
        mLeftButton.setOnClickListener(this);
        changeSendOrignalState();
    }

    /**
     * Seeds the selection from the given items; with none, preview starts disabled.
     */
    private void initPhotoChooseHelper(ArrayList<ImageItem> imageItems) {
        if (imageItems != null && imageItems.size() > 0) {
            selectedList.addAll(imageItems);
            updateSelectedCountView();
        } else {
            mPreviewBtn.setEnabled(false);
        }
    }

    /**
     * The title doubles as the album picker: it starts with the all-photos bucket name and toggles
     * a popup listing the albums.
     */
    private void initPicDirView() {
        picDirView.setOnClickListener(this);
        picDirView.setText(PhotoChooseHelper.ALL_PIC_BUCKET_NAME);

        ywPopupWindow = new YWPopupWindow(this);
        initPopupWindow();
    }

    /**
     * Builds the album popup only once. Its view callback creates albumAdapter, whose row click
     * stores the tapped index as currentDirIndex, marks that row in the adapter and loads that
     * album.
     */
    private void initPopupWindow() {
        if (ywPopupWindow == null || !ywPopupWindow.isInit()) {
            ywPopupWindow.initView(picDirView, R.layout.alimp_multi_pick_album, R.dimen.aliwx_popup_height, new YWPopupWindow.ViewInit() {
                @Override
                @SuppressLint("NewApi")
                public void initView(View viewMain) {
                    albumListView = (ListView) viewMain.findViewById(R.id.album_list);
                    albumListView.setFastScrollEnabled(false);
                    albumListView.setFastScrollAlwaysVisible(false);
                    albumListView.setVerticalScrollBarEnabled(false);

                    mBucketList.clear();
                    mBucketList.addAll(mBucketList);
                    albumAdapter = new AlbumAdapter(MultiPickGalleryActivity.this, defaultImageResId, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's tag under R.id.album_pic carries its bucket index; the
                            // cast needs an Integer stored there.
                            int index = (int) v.getTag(R.id.album_pic);
                            currentDirIndex = index;
                            albumAdapter.setIndex(currentDirIndex);
                            handleDirClick();

                        }
                    });
                    albumAdapter.updateDataAndNotify(mBucketList);
                    albumListView.setAdapter(albumAdapter);
                    bucketEndLessOnScroolLitener.setPreloadItemCount(3);
                    albumListView.setOnScrollListener(bucketEndLessOnScroolLitener);
                }
            });
        }
    }

    private void initPreviewBtn() {
        mPreviewBtn.setOnClickListener(this);
        mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
    }

    /**
     * The count badge stays hidden until something is selected.
     */
    private void initSelectedCount() {
        mSelectedCount.setOnClickListener(this);
        mSelectedCount.setVisibility(View.GONE);
    }

    /**
     * Falls back to a tracker whose methods do nothing, so the ctrlClick, enterPage and leavePage
     * calls never need a null check.
     */
    private void initUserTrackProvider(){
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider==null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity page, String spm) {

                }

                @Override
                public void leavePage(Activity page) {

                }

                @Override
                public void ctrlClick(String ctrlId, String spm) {

                }

                @Override
                public void ctrlClick(String ctrlId, String spm, Map<String, String> args) {

                }
            };
        }
    }

    /**
     * The listener is registered before the first bucket request so its reply reaches this
     * activity; the grid loads only after the first buckets arrive, in onLoadData.
     */
    private void loadData(){
        mediaPickModel.setOnLoadDataLisenter(this);
        mediaPickModel.loadBucketMore();
    }


    /**
     * Opens the viewer on the current album at the last selected item. Example: a selection [A, B]
     * with B at grid position 5 starts at 5; if B is not in the current album, indexOf gives -1
     * and it starts at 0.
     */
    private void omPreviewBtnClick() {
        if(selectedList==null || selectedList.isEmpty()) {
            return;
        }
        userTrackProvider.ctrlClick("Photo_Preview","");
        if(mediaViewerService!=null) {
            int selectedListIndex = mImageItemList.indexOf(selectedList.get(selectedList.size() - 1));
            if(selectedListIndex<0){
                selectedListIndex=0;
            }
            // The request carries only the album's id and name with an empty image list; the full
            // bucket object is handed over separately through PhotoChooseHelper.cacheImageBucket.
            ImageBucket imageBucket = new ImageBucket();
            imageBucket.setBucketId(mBucketList.get(currentDirIndex).getBucketId());
            imageBucket.setBucketName(mBucketList.get(currentDirIndex).getBucketName());
            imageBucket.setImageList(new CopyOnWriteArrayList<ImageItem>());
            PhotoChooseHelper.cacheImageBucket(mBucketList.get(currentDirIndex));
            // The viewer gets every limit and switch of this picker plus chooseOriginal and
            // selectedList, so its result can replace both.
            RequestBuilder builder = new RequestBuilder().setImageBucket(imageBucket).setCurIndex(selectedListIndex)
                    .setType(1).setTopCenterText("预览").setRightBottomText("发送")
                    .setDefaultImageResId(defaultImageResId).setEnableEditImage(enableEditImage)
                    .setEnableOriginal(enableOriginal).setEnableVideo(enableVideo).setMaxCount(mMaxCount)
                    .setMaxToast(mMaxToast).setMaxImageSize(maxImageSize).setMaxVideoSize(maxVideoSize)
                    .setChooseOriginal(chooseOriginal).setSelectedList((ArrayList) selectedList);
            mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER,builder.build());
        }
    }

    /**
     * Cancels without result data.
     */
    private void onback(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Reads the caller's options; a missing extra falls back to a default, and an empty toast or
     * title text falls back to a string resource. The video switch is forwarded to the model
     * before any load is requested.
     */
    private ArrayList<ImageItem> parseIntent() {
        ArrayList<ImageItem> imageItems = null;
        Intent intent = getIntent();
        if (intent != null) {
            mMaxCount = intent.getIntExtra("MEDIA_MAXCOUNT", 9);
            maxImageSize =  intent.getLongExtra("MEDIA_MAX_IMAGE_SIZE",maxImageSize);
            defaultImageResId = intent.getIntExtra("MEDIA_DEFAULT_IMAGE_RESID",R.drawable.aliwx_default_image);
            maxVideoSize = intent.getLongExtra("MEDIA_MAX_VIDEO_SIZE",maxVideoSize);
            enableEditImage = intent.getBooleanExtra("MEDIA_ENABLE_EDITIMAGE",false);
            // Editing is forced off when the named class cannot be loaded at runtime, so the edit
            // button then stays hidden.
            try {
                Class.forName("com.taobao.taopai.business.common.model.TaopaiParams");
            } catch (Throwable e) {
                enableEditImage = false;
            }
            enableOriginal = intent.getBooleanExtra("MEDIA_ENABLE_ORIGINAL",false);
            mMaxToast = TextUtils.isEmpty(intent.getStringExtra("MEDIA_MAX_TOAST"))?getString(R.string.aliyw_chat_image_count_limit):intent.getStringExtra("MEDIA_MAX_TOAST");
            enableVideo = intent.getBooleanExtra("MEDIA_ENABLE_VIDEO",false);
            mTitleRightText = TextUtils.isEmpty(intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT"))?getString(R.string.aliyw_chat_send):intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT");
            identity = intent.getStringExtra("MEDIA_IDENTIFY");
            dataSource = intent.getStringExtra("MEDIA_DATASOURCE");
        }
        mediaPickModel.setEnableVideo(enableVideo);
        return imageItems;
    }

    /**
     * Returns the current selection and the original flag, then closes the picker.
     */
    private void sendBtnClick(){
        userTrackProvider.ctrlClick("Photo_SendPicture","");
        Intent intent = new Intent();
        intent.putExtra("MEDIA_RESULT_LIST", selectedList);
        intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPopupWindow() {
        if (!ywPopupWindow.isInit()) {
            initPopupWindow();
        }
        ywPopupWindow.showPopUpWindow();
    }

    /**
     * The badge, send and preview buttons follow the selection size: with at least one item they
     * are shown and enabled, and with zero the badge hides and both buttons turn gray and
     * disabled.
     */
    private void updateSelectedCountView() {
        if(selectedList==null){
            return;
        }
        int count = selectedList.size();
        if (count > 0) {
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectedCount.setText(String.valueOf(count));
            finishBtn.setText(mTitleRightText);
            finishBtn.setEnabled(true);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_send_text));
            mPreviewBtn.setEnabled(true);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_preview_text));
        } else {
            mSelectedCount.setVisibility(View.GONE);
            finishBtn.setEnabled(false);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
            mPreviewBtn.setEnabled(false);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
        }
    }

    /**
     * Called by the adapter after each selection change; recomputes the edit, count and original
     * controls from selectedList.
     */
    @Override
    public void OnCheckChanged() {
        changeEditBtnStatus();
        updateSelectedCountView();
        changeSendOrignalState();

    }

    /**
     * The viewer returns its own selection and original flag, and these replace this picker's.
     * RESULT_OK means the user sent from the viewer, so the picker finishes with the same extras;
     * any other code resyncs the grid, the adapter's original state and the buttons. Results
     * without data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_MEDIA_VIEWER&&data!=null){
            chooseOriginal = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL",chooseOriginal);
            ArrayList<ImageItem> resultData = (ArrayList<ImageItem>) data.getSerializableExtra("MEDIA_RESULT_LIST");
            selectedList.clear();
            selectedList.addAll(resultData);
            if(resultCode==RESULT_OK){
                Intent intent = new Intent();
                intent.putExtra("MEDIA_RESULT_LIST", selectedList);
                intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                mAdapter.notifyDataSetChanged();
                mAdapter.changeSendOrigin(chooseOriginal);
                changeSendOrignalState();
                updateSelectedCountView();
                changeEditBtnStatus();
            }
        }
    }

    /**
     * A back press first closes an open album popup; otherwise the picker cancels.
     */
    @Override
    public void onBackPressed() {
        if(ywPopupWindow.isShowing()&&!isFinishing()){
            ywPopupWindow.hidePopUpWindow();
        }else{
            onback();
        }
    }

    /**
     * Dispatches taps by view id; a tap on the selected-count badge matches a branch that does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.title_back){
            onback();
        }else if(v.getId()==R.id.finish){
            sendBtnClick();
        } else if(v.getId()==R.id.preview){//preview btn
            omPreviewBtnClick();
        }else if(v.getId()==R.id.selected_count){//selectedCount

        }else if(v.getId()==R.id.pic_dir){
            if (ywPopupWindow.isShowing()) {
                ywPopupWindow.hidePopUpWindow();
            } else {
                showPopupWindow();
            }
        }else if(v.getId() == R.id.left_button) {
            checkAndUpdateSendOrignalState();
        }else if(v.getId() == R.id.edit_btn) {
            editBtnClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_multi_pick_gallery);
        // An exception thrown in init is logged and then reported from a background task with the
        // page name, the step, the stack trace and identity; the activity stays open in whatever
        // state init reached.
        try {
            init();
        } catch (final Exception e) {
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    HashMap<String,String> args = android.taobao.zenlarex.extra.uc.e.a("MultiPickGalleryActivity", "init");
                    args.put("Exception", MessageLog.getStackTrace(e));
                    MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, e, args, identity);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model once the activity is destroyed.
        mediaPickModel.onDestroy();
    }

    /**
     * Launches the same viewer request as preview, but starts at the tapped grid position;
     * mBucketList must already hold currentDirIndex.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        userTrackProvider.ctrlClick("Photo_Preview","");
        if(mediaViewerService!=null) {
            ImageBucket imageBucket = new ImageBucket();
            imageBucket.setBucketId(mBucketList.get(currentDirIndex).getBucketId());
            imageBucket.setBucketName(mBucketList.get(currentDirIndex).getBucketName());
            imageBucket.setImageList(new CopyOnWriteArrayList<ImageItem>());
            PhotoChooseHelper.cacheImageBucket(mBucketList.get(currentDirIndex));
            RequestBuilder builder = new RequestBuilder().setImageBucket(imageBucket).setCurIndex(position)
                    .setType(1).setTopCenterText("预览").setRightBottomText("发送")
                    .setDefaultImageResId(defaultImageResId).setEnableEditImage(enableEditImage)
                    .setEnableOriginal(enableOriginal).setEnableVideo(enableVideo).setMaxCount(mMaxCount)
                    .setMaxToast(mMaxToast).setMaxImageSize(maxImageSize).setMaxVideoSize(maxVideoSize)
                    .setChooseOriginal(chooseOriginal).setSelectedList((ArrayList) selectedList);
            mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER,builder.build());
        }
    }

    /**
     * Receives each page of buckets and replaces the list with it. Only the first delivery, when
     * mBucketList was still empty, triggers loading the grid for currentDirIndex; later pages only
     * refresh the album popup.
     */
    @Override
    public void onLoadData(List<ImageBucket> buckets) {
        boolean needLoadItem = mBucketList.isEmpty();
        mBucketList.clear();
        mBucketList.addAll(buckets);
        albumAdapter.updateDataAndNotify(mBucketList);
        if(needLoadItem){
            mediaPickModel.loadMediaMore(currentDirIndex);
        }
        if(albumAdapter!=null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the items of the album just loaded: the grid list is replaced, the title shows the
     * album name and the popup closes.
     */
    @Override
    public void onLoadNormalBucketMore(ImageBucket bucket) {
        mImageItemList.clear();
        mImageItemList.addAll(bucket.getImageList());
        picDirView.setText(bucket.getBucketName());
        ywPopupWindow.hidePopUpWindow();
        mAdapter.updateDataAndNotify(mImageItemList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Page tracking ends and the album popup is closed each time the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        userTrackProvider.leavePage(this);
        ywPopupWindow.hidePopUpWindow();
    }

    /**
     * Page tracking restarts on each resume, with TAG as the page identifier.
     */
    @Override
    public void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this,TAG);
    }
}
