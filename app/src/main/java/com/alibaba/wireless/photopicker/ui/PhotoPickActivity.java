/*
 * Shows images in a four-column grid, either from the device's media store or from a list of image
 * URLs passed in the intent, and returns the picked paths to the caller by broadcast. onCreate
 * reads the intent, builds the views, wires the listeners and registers the receivers; once the
 * image permission is granted, load either queries all images at once or queries pages of 100 on a
 * worker thread and renders each page on the main thread. Each local query groups images by parent
 * folder into mResultFolder, whose index 0 then becomes the "all photos" entry in the pop-up
 * folder list, and picking a folder swaps the grid data and mCurrentImages together. mPickMode
 * decides the header and footer layout, the commit wording, whether a tap picks an image and
 * closes, whether commit downloads, and the preview mode. A camera tile, unless turned off, writes
 * a capture to a temp file and hands it back as a single pick.
 */
package com.alibaba.wireless.photopicker.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.camera2.internal.i1_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.common.CommonAssembleActivity;
import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.photopicker.view.BackgroudStrView;
import com.alibaba.wireless.photopicker.view.GridSpacingDecoration;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.photopicker.view.PhotoPickerHeader;
import com.alibaba.wireless.photopicker.view.PopListView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import app.compat.query.ContentResolverCompat;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.media.FileDates;
import app.media.ImageFiles;
import app.media.MemoryCache;
import app.permission.PermissionRequester;
import app.permission.dialog.AppSettingsClickListener;

import files.FileTypes;

import gallery.ImageFolder;
import photo.ImageItem2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLog;
import logging.GlobalFlags;
import logging.ProcessUtils2;
import logging.TaskExecutor2;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoPickActivity extends CommonAssembleActivity implements View.OnClickListener,
                                                                         ImageGridAdapter.OnRecyclerItemClickListener,
                                                                         ImageGridAdapter.IndicatorClick,
                                                                         EasyPermissions.PermissionCallbacks {

    /**
     * Read from the "no_camera" extra in handleIntent; while false, a CAMERA_ITEM tile is put at
     * index 0 of the list in the full load, in the first paged load and in doNoPicture.
     */
    boolean noCamera;

    /**
     * Evaluated once when the activity object is built; in the shown code it only chooses which
     * rationale text onCreate shows for the image permission.
     */
    private final boolean isSellerApp = AppUtil.isSeller();

    public static final String FULL_ITEM = "FULL_ITEM";
    /**
     * Used as both the path and the name of the camera tile; onItemClick and selectImageFromGrid
     * recognise the tile only by comparing an item's path with this value.
     */
    public static final String CAMERA_ITEM = "CAMERA_ITEM";
    /**
     * Action of the broadcast that finishSelf sends and PhoteChooseFinishReceiver reacts to, so
     * code outside this activity can close any open picker.
     */
    public final static String FINISH = "finish_self_activity";

    /**
     * onActivityResult matches this code, together with RESULT_OK, to treat the camera's result as
     * the picked photo.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 20001;

    /**
     * Request code for the camera permission; onPermissionsGranted starts the capture when it sees
     * this code.
     */
    private static final int PERMISSION_PHOTO = 3;
    /**
     * Request code for the image-read permission asked for in load; onPermissionsGranted starts
     * the image query when it sees this code.
     */
    private static final int PERMISSION_SDCARD = 4;

    /**
     * Set to this activity in onCreate before any view is built, because initView passes it to the
     * layout manager and the pop list.
     */
    Context mContext;

    // UI
    RecyclerView mGridView;
    /**
     * Made visible by doNoPicture and hidden by loadLocalImage as soon as the cursor has rows.
     */
    TextView mNoDataText;
    /**
     * Exists only in local mode; the scroll listeners show it while the grid moves and fill it
     * with the date of the row coming into view.
     */
    TextView mTimeLineText;

    /**
     * Overlay that hosts the folder list; it is only looked up in local mode, and its measured
     * height sizes the list.
     */
    private FrameLayout mPopLayout;
    /**
     * Only created in local mode; its mLastSelected value also decides whether new pages go
     * straight into the grid.
     */
    private PhotoPopListView mPoplistview;
    /**
     * Background view that gridViewAnimator fades to half-black when the folder list opens and
     * back to clear when it closes.
     */
    private BackgroudStrView mPopBackgroundView;
    /**
     * Divider above the footer; it is hidden and shown together with the footer.
     */
    private View mLine;
    protected PhotoPickerHeader mPickerHeader; // 标题栏
    protected PhotoPickerFooter mPickerFooter; // 尾栏（底部栏）

    /**
     * Holds the grid items and the selection; getAllSelect feeds commit, preview and download, and
     * getGridData is how the paged loader tells a first page from later ones.
     */
    protected ImageGridAdapter mImageAdapter;

    /**
     * Also the span count that full-width items claim in the span lookup, so those items always
     * fill one row.
     */
    public static final int COL_COUNT = 4;

    // 判断 popLayout 的高度是否已拿到
    private boolean mIsGetPopLayoutHeight;

    /**
     * Folder list shared by the loaders and the pop list. loadLocalImage fills it on its worker
     * thread, while the paged loader merges per-page folders into it on the main thread. After the
     * first render, index 0 holds the "all photos" entry, which is given only a cover here.
     */
    ArrayList<ImageFolder> mResultFolder = new ArrayList<ImageFolder>();

    // 选择模式
    private int mPickMode;
    /**
     * Built in initBroadCastReceiver and registered with the local broadcast manager in
     * registerBroadcast; onDestroy unregisters it.
     */
    private BroadcastReceiver mDataChangeReceiver;
    /**
     * Obtained in initLinstner; registerBroadcast uses it, so onCreate must call initLinstner
     * before registerBroadcast.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Registered through ReceiverAdapter with a FINISH filter and removed with unregisterReceiver
     * in onDestroy.
     */
    private PhoteChooseFinishReceiver mPhoteChooseFinishReceiver;

    /**
     * Taken from the "ut_tag" extra; it is passed to the preview launcher and also returned as the
     * page name by getSimpleActivityName.
     */
    private String mTAG;

    /**
     * Finishes this picker when a FINISH broadcast arrives; an intent with any other action is
     * ignored.
     */
    public class PhoteChooseFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH.equals(intent.getAction())) {
                finish();
            }
        }
    }


    // 选择图片的最大值
    private int mMaxCount = 9;

    /**
     * Every loaded item in grid order, camera tile included. In paged mode it stays null until the
     * first page renders, and loadImgInit uses that null to spot the first page. In URL mode
     * handleIntent sets it to the same list as mCurrentImages.
     */
    protected List<ImageItem2> mAllImages;
    /**
     * The list now shown in the grid. onItemClick and onIndicatorClick index it with adapter
     * positions, so every setData call is paired with an update of this field.
     */
    protected List<ImageItem2> mCurrentImages;


    /**
     * 初始化广播数据接收
     */
    private void initBroadCastReceiver() {
        // Handles selection changes made elsewhere: each callback wraps the URL in a new item
        // stamped with the current time, tells the adapter to select or unselect it, and then
        // rebuilds the footer label from the full selection.
        mDataChangeReceiver = new PhotoPickBroadcastManager.PhoteSelectMiddleChangeReceiver() {

            @Override
            public void addPhotoUrl(String url) {
                ImageItem2 temp = new ImageItem2(url, "url", System.currentTimeMillis());
                mImageAdapter.select(temp);
                // The footer label and preview state come from the whole selection, not from the
                // single changed URL.
                changeCommit(mImageAdapter.getAllSelect());

            }

            @Override
            public void removePhotoUrl(String url) {
                ImageItem2 temp = new ImageItem2(url, "url", System.currentTimeMillis());
                mImageAdapter.unSelect(temp);
                changeCommit(mImageAdapter.getAllSelect());
            }
        };
    }

    /**
     * 提交按钮的提示语
     * @return
     */
    private String getCommitWords() {
        // Any mode other than 0, 3 and 4 keeps the send string from resources.
        String subFix = getString(R.string.send);
        // Modes 0, 3 and 4 label the commit button "confirm"; all other modes use the send string.
        if (mPickMode == 0
            || mPickMode == 4
            || mPickMode == 3) {
            // The trailing space separates the word from the count that changeCommit appends; with
            // three selected in local mode the label becomes this word, a space, then "(3)".
            subFix = "确认 ";
        }
        return subFix;
    }

    /**
     * 图片的权限,适配android13
     * @return
     */
    private String getImagePermission(){
        // From Android 13, reading images needs READ_MEDIA_IMAGES instead of the storage
        // permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            // Below Android 13 the write-storage permission is requested, which on those versions
            // also grants read access to shared images.
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 空数据提示TextView
        mLine = findViewById(R.id.linedown);
        // Shown by doNoPicture when there are no images to list, and hidden again once a query
        // returns rows.
        mNoDataText = (TextView)findViewById(R.id.nodata_notice);

        // Pick Header
        mPickerHeader = (PhotoPickerHeader)findViewById(R.id.picker_header);

        // Modes 1, 2 and 5 use the single-pick header.
        boolean isSingleMode = mPickMode == 1
                               || mPickMode == 2
                               || mPickMode == 5;

        // The header is set up from the single-pick flag and this activity, which also serves as
        // its click listener.
        mPickerHeader.initUIMode(this, isSingleMode);
        // The fold arrow starts closed; onPopShow and onPopDismiss flip it when the folder list
        // opens and closes.
        mPickerHeader.showCategoryDrawableFold(false);

        // Pick Footer
        mPickerFooter = (PhotoPickerFooter)findViewById(R.id.picker_footer);
        // Modes 2 and 5 hide the footer because their pick returns immediately.
        if (mPickMode == 2
            || mPickMode == 5) {
            mPickerFooter.setVisibility(View.GONE);
            // The divider is hidden with the footer, and onPopShow and onPopDismiss leave both
            // alone in these two modes.
            mLine.setVisibility(View.GONE);
        }
        mPickerFooter.initUIMode(this, false, -1, mPickMode);
        // Preview starts disabled because nothing is selected yet; changeCommit enables it once
        // the selection is non-empty.
        mPickerFooter.enablePreview(false);
        // Sets the initial label with no count, the same text changeCommit shows for an empty
        // selection.
        mPickerFooter.updateCommitInfo(getCommitWords());

        // ImageGrid
        mGridView = (RecyclerView)findViewById(R.id.grid);
        // 设置每行 4列
        GridLayoutManager manager = new GridLayoutManager(mContext, COL_COUNT);
        // 全宽项占满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // The field is read on each call, so the lookup uses whatever adapter getImageAdapter
            // returned, and it answers 1 if it runs before that assignment.
            @Override
            public int getSpanSize(int position) {
                // A full-width item spans all 4 columns, so it fills a whole row.
                if (mImageAdapter != null && mImageAdapter.getItem(position).isFullItem()) {
                    return 4;
                }
                return 1;
            }
        });
        // The manager is attached before the adapter, and the same manager is handed to
        // getImageAdapter.
        mGridView.setLayoutManager(manager);
        // 设置 grid adapter
        mImageAdapter = getImageAdapter(mMaxCount, manager);

        // 模式5不显示选择框
        if (mPickMode == 5) {
            // Mode 5 picks on a plain tap, so the selection indicator is hidden.
            mImageAdapter.showSelectIndicator(false);
        }

        // Adds 4 dp of spacing, converted to pixels, between grid cells.
        mGridView.addItemDecoration(new GridSpacingDecoration(ProcessUtils2.dpToPx(4f)));
        // 设置 Grid Adapter
        mGridView.setAdapter(mImageAdapter);

        // local才需要初始化
        if (mLocalMode) {
            // PopListView
            mPopLayout = (FrameLayout)findViewById(R.id.popaera);
            // The folder overlay exists only for local images; URL mode never looks up these
            // views, so mPopLayout, mPopBackgroundView, mTimeLineText and mPoplistview stay null
            // there.
            mPopLayout.setVisibility(View.VISIBLE);

            mPopBackgroundView = (BackgroudStrView)findViewById(R.id.animatorlayout);

            // 时间标示
            mTimeLineText = (TextView)findViewById(R.id.timeline_area);

            // The list is created empty; setPopListView fills it after the first render, and
            // popLayoutListener gives it the overlay's height.
            mPoplistview = new PhotoPopListView(mContext);
        }

    }



    /**
     * 权限相关回调
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Camera permission granted: the capture starts with the temp file that onItemClick
        // created before it asked.
        if (requestCode == PERMISSION_PHOTO) {
            // mCameraFile is null when storage was not mounted or an old file could not be deleted
            // in getTempImage.
            if (mCameraFile == null) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "sd卡异常", false);
                return;
            }
            Uri sourceUri = Build.VERSION.SDK_INT >= 24 ? FileUriHelper.getFileUri(mContext,
                AppUtil.getPackageName()
                + ".fileProvider", mCameraFile)
                : Uri.fromFile(mCameraFile);
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // EXTRA_OUTPUT makes the camera write the full image into mCameraFile, which is why
            // onActivityResult reads that file rather than the returned intent.
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
            startActivityForResult(captureImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else if (requestCode == PERMISSION_SDCARD) {
            // Repeats load's choice between the paged and the full query, now that the image
            // permission is held.
            if (isNeedLimitOffset) {
                loadLocalImagesLimit();
            } else {
                loadLocalImage();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Resource ids for the settings dialog's positive and negative buttons.
        int value = R.string.ok;
        final int cancel = R.string.cancel;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhotoPickActivity.this.finish();
            }
        };

        boolean isDenied = false;
        for (String perm : perms) {
            // The first permission that is permanently denied opens a single settings dialog, and
            // the loop stops there. Choosing cancel in that dialog finishes the picker.
            if (!EasyPermissions.g(this, perm)) {
                isDenied = true;
                Activity activity = EasyPermissions.c(this);
                // The dialog appears only when a non-null activity comes back; otherwise nothing
                // is shown, and because isDenied is already true, neither the toast nor finish
                // runs.
                if (activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("应用必须的权限");
                    builder.setPositiveButton(value, new AppSettingsClickListener(activity, this));
                    builder.setNegativeButton(cancel, onClickListener);
                    builder.create().show();
                }
                break;
            }
        }

        // If no permission was permanently denied, the user only refused this time, so the picker
        // closes with a toast.
        if (!isDenied) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "缺少必要权限", false);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // listener相关处理
    private void initLinstner() {
        // Header and footer clicks both come to onClick, which tells the buttons apart by view id.
        mPickerHeader.setOnClickListener(this);
        mPickerFooter.setOnClickListener(this);
        // Indicator taps go to onIndicatorClick, and taps on the image itself go to onItemClick.
        mImageAdapter.setIndicatorClick(this);
        mImageAdapter.setItemClickListener(this);

        // 订阅消息
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);


        // 只有mLocal模式下才初始化oplist view
        if (mLocalMode) {
            // Taps on the overlay reach onClick under the id popaera and close the folder list.
            mPopLayout.setOnClickListener(this);
            // The overlay only takes clicks while the folder list is shown, so taps on it close
            // the list; it is switched back on in upListViewIfAllRight.
            mPopLayout.setClickable(false); // 最开始设置为不可点击状态
            // Needed because the overlay's height is only known after layout; see
            // popLayoutListener.
            mPopLayout.getViewTreeObserver().addOnGlobalLayoutListener(popLayoutListener);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // The data-change receiver must exist before it is registered just below.
        initBroadCastReceiver();
        IntentFilter intentFilter = i1_2.a("ACTION_MID_ADD", "ACTION_MID_REMOVE");
        // Registered with the local broadcast manager, so only broadcasts sent inside this process
        // reach it.
        mLocalBroadcastManager.registerReceiver(mDataChangeReceiver, intentFilter);
        mPhoteChooseFinishReceiver = new PhoteChooseFinishReceiver();

        IntentFilter finishIntentFilter = new IntentFilter(FINISH);
        // The FINISH receiver is registered through ReceiverAdapter, not the local manager, and
        // onDestroy removes it with unregisterReceiver.
        ReceiverAdapter.registerReceiver(this, mPhoteChooseFinishReceiver, finishIntentFilter);
    }

    // 拿到 popLayout 的高度后设置给 popListView
    private ViewTreeObserver.OnGlobalLayoutListener popLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // The flag keeps the height from being set twice if the listener fires once more
            // before its removal takes effect.
            if (!mIsGetPopLayoutHeight) {
                // The height is read only once, after the first layout pass. The listener then
                // removes itself so it does not run on every later layout.
                mPoplistview.setShowHeight(mPopLayout.getHeight());
                mIsGetPopLayoutHeight = true;
            }
            // Removal sits outside the flag check, so the listener is dropped even on a call where
            // the height was already taken.
            mPopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 取消监听
        }
    };

    /**
     * 所有图片的加载，都在此处
     */
    private void load() {
        // Local mode needs the image permission before any query; URL mode already built its list
        // in handleIntent.
        if (mLocalMode) {
            if (!EasyPermissions.hasPermissions(this, getImagePermission())) {
                // After the user answers, onRequestPermissionsResult hands off to EasyPermissions,
                // and PERMISSION_SDCARD leads onPermissionsGranted to start the load.
                EasyPermissions.requestPermissions(this, "为了提供图片选择服务，需要您提供存储权限。", PERMISSION_SDCARD,
                    getImagePermission());
                return;
            } else {
                if (isNeedLimitOffset) {
                    loadLocalImagesLimit();
                } else {
                    loadLocalImage();
                }
            }

        } else {
            // URL mode: the grid shows the items handleIntent built, with no camera tile and no
            // folder list.
            mImageAdapter.setData(mAllImages);
        }
    }

    /**
     * loadImgInit。做统一处理的。
     * @param images
     */
    final void loadImgInit(final ArrayList<ImageItem2> images) {
        // Called from the paged loader's main-thread block, where runOnUiThread runs the body at
        // once rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The render timer begun here is ended only in the branch that renders data.
                AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataRenderTime");
                // The compareAndSet makes sure the loading indicator is dismissed only on the
                // first rendered page.
                if (isFirstLoading.get()) {
                    dismissCommon();
                    isFirstLoading.compareAndSet(true, false);
                }
                // Runs when either this page has images or earlier pages already filled the grid.
                // If the page is empty but the grid is not, images can be null or empty, and it
                // still goes into addData.
                if ((images != null && images.size() != 0) || !mImageAdapter.getGridData().isEmpty()) {
                    // 拍照项只在第一页添加
                    if (!noCamera && mAllImages == null) {
                        // Only the first page gets the tile, so it is also index 0 of mAllImages
                        // and of the grid.
                        images.add(0, new ImageItem2(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis()));
                    }


                    if (mAllImages == null) {
                        // From here mAllImages and the first page are the same list object; later
                        // pages are appended to it with addAll.
                        mAllImages = images;
                        // 添加一个所有的文件夹
                        ImageFolder allImageitem = new ImageFolder();
                        // The "all photos" entry takes the cover of the first folder built so far.
                        // This needs at least one folder; if every path had no parent, get(0)
                        // would throw.
                        allImageitem.cover = mResultFolder.get(0).cover; // 以第一张作为封面
                        // Index 0 of mResultFolder is always the "all photos" entry after this
                        // point; the pop list click and wrapData both depend on it.
                        mResultFolder.add(0, allImageitem);
                        // The folder list is wired only once, on the first page; later pages
                        // change mResultFolder itself.
                        setPopListView();

                        // Added only on the first page, so exactly one scroll listener, the one
                        // that drives paging, exists.
                        mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                // An idle grid fades the date label out over 200 ms and calls
                                // loadBitmap(true); any other scroll state shows the label and
                                // calls loadBitmap(false).
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                    alphaAnimation.setDuration(200);
                                    mTimeLineText.startAnimation(alphaAnimation);
                                    mTimeLineText.setVisibility(View.GONE);
                                    mImageAdapter.loadBitmap(true);
                                } else {
                                    mTimeLineText.setVisibility(View.VISIBLE);
                                    mImageAdapter.loadBitmap(false);
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // GridLayoutManager extends LinearLayoutManager, so this check
                                // passes for the grid and the cast to GridLayoutManager below
                                // holds.
                                if (mTimeLineText.getVisibility() == View.VISIBLE
                                    && layoutManager instanceof LinearLayoutManager) {
                                    // Looks one position past the first fully visible cell and
                                    // clamps it to the last item, so the date label follows the
                                    // row that is coming into view.
                                    final int firstItemPosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition() + 1;
                                    // Example: with 120 items and cell 119 the first fully
                                    // visible, the +1 gives 120, which equals the count and is
                                    // pulled back to 119.
                                    int i = firstItemPosition == recyclerView.getAdapter().getItemCount() ? recyclerView.getAdapter().getItemCount() - 1 : firstItemPosition;
                                    final ImageItem2 item = ((ImageGridAdapter)recyclerView.getAdapter()).getItem(i);

                                    if (item != null) {
                                        mTimeLineText.setText(FileDates.formatModifiedDate(item.path));
                                    }
                                }

                                //加载更多
                                if (!isLoading.get() && !isEnd.get()) {
                                    // Checked only when no page is in flight and the end has not
                                    // been reached, so each page is asked for at most once.
                                    isLastItemVisible(recyclerView.getLayoutManager());
                                }
                            }

                        });
                    } else {
                        // A later page is added to the full list whichever folder is being shown,
                        // so choosing "all photos" again shows it.
                        mAllImages.addAll(images);
                    }

                    // Cleared only after the page is merged, so the next scroll to the bottom can
                    // request the following page.
                    isLoading.set(false);
                    // A later page goes into the grid only while all photos are shown.
                    if (mPoplistview.mLastSelected == 0) {
                        // While another folder is shown, the new page is not added to the grid;
                        // its images are in mAllImages and in the merged folders.
                        mImageAdapter.addData(images);
                        // 设置当前呈现的数据
                        mCurrentImages = mImageAdapter.getGridData();
                    }
                    AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataRenderTime");

                    // The total timer began in onCreate; it is ended again for each page that
                    // renders.
                    AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "totalTime");
                } else {
                    // Reached only when this page is empty and the grid has no data yet.
                    doNoPicture();
                }
            }
        });
    }

    final boolean checkActivity() {
        // mActivity comes from the base class; download callbacks check this before they touch the
        // dialog or send the broadcast.
        return mActivity != null && !mActivity.isFinishing();
    }

    // 加载所有的图片，并且按文件夹分类
    private void loadLocalImage() {
        // The loading indicator shown here is dismissed by dismissCommon on the empty path and on
        // the success path.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataResponseTime");

                final ArrayList<ImageItem2> images = new ArrayList<ImageItem2>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PhotoPickActivity.this.getContentResolver();
                // Null projection, selection and sort order: every column of every external image
                // row, in the provider's default order.
                Cursor mCursor = ContentResolverCompat.query(mContentResolver, mImageUri, null,
                    null, null, null);

                // A null cursor or no rows at all goes straight to the no-picture state on the
                // main thread.
                if (mCursor == null || mCursor.getCount() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMonitor.Alarm.commitFail("WangWang", "Page_PhotoChoose", "no_data", "onError");

                            dismissCommon();
                            doNoPicture();
                        }
                    });
                    if (mCursor != null) {
                        // The cursor is closed on the worker thread after the UI work is posted.
                        mCursor.close();
                    }
                    return;
                }
                // Hides the empty notice early, before the rows are walked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNoDataText.setVisibility(View.GONE);
                    }
                });

                // 从最后一条向前遍历
                for (int i = mCursor.getCount() - 1; mCursor.moveToPosition(i); i--) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                    // The loop walks from the last row to the first and ends when
                    // moveToPosition(-1) fails. Rows with an empty path, a non-image path or a
                    // non-positive size are skipped.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    if (!FileTypes.isImage(path)) {
                        continue;
                    }
                    long size = mCursor
                        .getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    if (size <= 0) {
                        continue;
                    }
                    // In MediaStore, DATE_MODIFIED is stored in seconds since the epoch.
                    long date = mCursor
                        .getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    String name = mCursor.getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

                    // 拿到图片的路径和目录
                    ImageItem2 imageItem = new ImageItem2(path, name, date);
                    // The image joins the full list before the parent check, so an image with no
                    // parent shows under all photos but in no folder.
                    images.add(imageItem);
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    // A candidate folder is built for every image and only kept when contains
                    // finds no equal folder in the list.
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = parentFile.getName();
                    imageFolder.path = parentFile.getAbsolutePath();
                    imageFolder.cover = imageItem;
                    // Folders are matched by ImageFolder equality. The first image seen in a
                    // folder becomes its cover, and later images are appended to the existing
                    // folder's list.
                    if (!mResultFolder.contains(imageFolder)) {
                        ArrayList<ImageItem2> imageList = new ArrayList<ImageItem2>();
                        imageList.add(imageItem);
                        imageFolder.images = imageList;
                        // The first image of a new folder is both its cover and the first entry in
                        // its list.
                        mResultFolder.add(imageFolder);
                    } else {
                        // 更新
                        ImageFolder f = mResultFolder.get(mResultFolder.indexOf(imageFolder));
                        // Later images from the same folder go into the stored folder's list, and
                        // its cover stays the first image seen.
                        f.images.add(imageItem);
                    }

                }

                // Closed before the render is posted; the loop has already copied every value it
                // needs.
                mCursor.close();
                AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataResponseTime");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataRenderTime");

                        // Dismissed before the empty check, so the indicator goes away whether or
                        // not any image survived the filters.
                        dismissCommon();

                        // images is never null at this point, since it is created above; only the
                        // empty check can fail, for example when every row was skipped.
                        if (images != null && images.size() != 0) {
                            if (!noCamera) {
                                images.add(0, new ImageItem2(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis()));
                            }

                            // mAllImages, the adapter's data and mCurrentImages are all set from
                            // this one list.
                            mAllImages = images;
                            mImageAdapter.setData(images);
                            mCurrentImages = mAllImages;
                            // 添加一个所有的文件夹
                            ImageFolder allImageitem = new ImageFolder();
                            // This uses the same index-0 cover rule as the paged path. Full
                            // loading adds no load-more scroll handling.
                            allImageitem.cover = mResultFolder.get(0).cover; // 以第一张作为封面
                            // The entry is put in front, so folder positions in the pop list start
                            // at 1.
                            mResultFolder.add(0, allImageitem);
                            setPopListView();

                            // The same fade and bitmap handling as the paged listener, but with no
                            // call to isLastItemVisible.
                            mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                        alphaAnimation.setDuration(200);
                                        mTimeLineText.startAnimation(alphaAnimation);
                                        mTimeLineText.setVisibility(View.GONE);

                                        mImageAdapter.loadBitmap(true);
                                    } else {
                                        mTimeLineText.setVisibility(View.VISIBLE);
                                        mImageAdapter.loadBitmap(false);
                                    }

                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    if (mTimeLineText.getVisibility() == View.VISIBLE
                                        && layoutManager instanceof LinearLayoutManager) {
                                        final int firstItemPosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition() + 1;
                                        int i = firstItemPosition == recyclerView.getAdapter().getItemCount() ? recyclerView.getAdapter().getItemCount() - 1 : firstItemPosition;
                                        final ImageItem2 item = ((ImageGridAdapter)recyclerView.getAdapter()).getItem(i);

                                        if (item != null) {
                                            mTimeLineText.setText(FileDates.formatModifiedDate(item.path));
                                        }
                                    }

                                }

                            });
                            AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataRenderTime");

                            AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "totalTime");
                        } else {
                            // Reached when every row was filtered out even though the cursor had
                            // rows.
                            doNoPicture();
                        }
                    }

                });

            }
        }).start();
    }

    final void doNoPicture() {
        // A raw ArrayList, filled with the camera tile or left empty.
        ArrayList allImages = new ArrayList<ImageItem2>();
        mNoDataText.setVisibility(View.VISIBLE);
        if (!noCamera) {
            allImages.add(0, new ImageItem2(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis()));
        }
        // All three views of the data point to this one list, so a later tap on the camera tile
        // indexes it correctly.
        this.mAllImages = allImages;
        mCurrentImages = allImages;
        mImageAdapter.setData(allImages);
        // Switches the header's fold arrow to its no-category form.
        mPickerHeader.showNoCategoryDrawableFold();
    }

    /**
     * 设置popListview
     */
    final void setPopListView() {
        // Rows are laid out with no divider and no divider height.
        mPoplistview.setDivider(null);
        mPoplistview.setDividerHeight(0);

        // 加载布局文件
        try {
            // If the row layout cannot be set, the exception is printed and setup carries on with
            // the data and the click listener.
            mPoplistview.setItemView(R.layout.list_item_folder);
        } catch (LayoutException e1) {
            e1.printStackTrace();
        }

        // The list is given mResultFolder, including the "all photos" entry just put at index 0.
        mPoplistview.setData(mResultFolder);
        mPoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 如果为全部照片，则显示所有照片.
                if (position == 0) {
                    // Row 0 brings back the full list, camera tile included, together with the
                    // all-photos title.
                    mImageAdapter.setData(mAllImages);
                    mPickerHeader.updateCategory(mContext.getString(R.string.all_photos));
                    mCurrentImages = mAllImages;
                } else {
                    // A folder's own list has no camera tile, so its first cell is a photo and the
                    // position of each tapped cell maps straight to this list.
                    mImageAdapter.setData(mResultFolder.get(position).images);
                    mPickerHeader.updateCategory(mResultFolder.get(position).name);
                    mCurrentImages = mResultFolder.get(position).images;
                }

                // The grid scrolls back to the top so the new list starts at its first cell.
                mGridView.scrollToPosition(0); // 滚动到顶部
                // Read by wrapData to mark the chosen row, and by loadImgInit to decide whether
                // new pages go into the grid.
                mPoplistview.mLastSelected = position;
                mPoplistview.getAdapter().notifyDataSetChanged();

                // 选择后将popLayout收起来
                downListViewIfAllRight();

            }
        });
    }

    /**
     * 只有downListView是全部展示了才有效
     */
    private boolean downListViewIfAllRight() {
        // Returns true only when the list was fully open and this call closed it; onClick uses the
        // false result to open it instead.
        if (mPoplistview.isPopUpShowFinish()) {
            mPoplistview.dismiss();
            // Fades the background from #7F000000 back to transparent over 300 ms.
            gridViewAnimator(false);
            // 设置为不可点击状态
            mPopLayout.setClickable(false);
            // Restores the closed fold arrow and shows the footer again for modes other than 2 and
            // 5.
            onPopDismiss();
            return true;
        }
        return false;
    }

    /**
     * 提交按钮状态修改
     * @param images
     */
    public void changeCommit(ArrayList<ImageItem2> images) {
        // Preview is enabled only while at least one item is selected; a null list counts as
        // empty.
        if (images != null && images.size() > 0) {
            mPickerFooter.enablePreview(true);
            if (!mLocalMode) {
                // 如果不是本地模式
                int fullItemCount = mAllImages.size() - getFullItemCount();
                mPickerFooter.updateCommitInfo(getCommitWords() + images.size() + "/"
                                               + fullItemCount);

            } else {
                // Local mode shows only the selected count in brackets, since the total grows as
                // pages load.
                mPickerFooter.updateCommitInfo(getCommitWords() + "(" + images.size() + ")");
            }

        } else {
            mPickerFooter.enablePreview(false);
            mPickerFooter.updateCommitInfo(getCommitWords());
        }
    }

    /**
     * Walks mAllImages, so it needs that list to be set; changeCommit calls it only in URL mode,
     * where handleIntent set it.
     */
    public int getFullItemCount() {
        int fullItemCount = 0;
        for (ImageItem2 imageItem : mAllImages) {
            if (imageItem.isFullItem()) {
                fullItemCount++;
            }
        }
        return fullItemCount;
    }

    public void handleIntent() {
        // Every value read here comes from the launching intent; missing extras fall back to the
        // defaults shown.
        noCamera = getIntent().getBooleanExtra("no_camera", false);

        // Default pick mode 1 gives the single-pick header with the footer shown.
        mPickMode = getIntent().getIntExtra("pick_mode", 1);

        // The maximum count goes both to the adapter and to the preview intent.
        mMaxCount = getIntent().getIntExtra("max_count", 9);

        ArrayList<String> imgList = getIntent().getStringArrayListExtra(
            "key_image_urls");
        // 是否分页加载
        isNeedLimitOffset = getIntent().getBooleanExtra("limit_offset", false);

        //如果是url的话，就是在线图片，就是网络图片选择模式，就不能用本地图片了
        if (imgList != null && imgList.size() > 0) {
            // A non-empty URL list switches to URL mode before initView runs, so the folder
            // overlay and the date label are never set up.
            mLocalMode = false;
            mCurrentImages = new ArrayList<>();
            for (String uri : imgList) {
                ImageItem2 img = new ImageItem2(uri, "url", System.currentTimeMillis());
                mCurrentImages.add(img);
            }
            // Both fields share the same list of URL items.
            mAllImages = mCurrentImages;
        }

        // The tag is read last and may be null; getSimpleActivityName then falls back to the base
        // name.
        mTAG = getIntent().getStringExtra("ut_tag");
    }

    // OnRecyclerItemClickListener
    @Override
    public void onItemClick(View item, int position) {
        // Guards taps that land before any list is set, or on an empty list.
        if (mCurrentImages == null || mCurrentImages.size() == 0) {
            return;
        }
        // The camera tile is recognised by its path being CAMERA_ITEM. The temp file is created
        // before the permission request so that onPermissionsGranted can reuse it.
        if (mCurrentImages.get(position).path.equals(CAMERA_ITEM)) {
            // A capture needs mounted external storage for its temp file.
            if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请插入sd卡", false);
                return;
            }
            // The file is created before the permission check, so a capture started from
            // onPermissionsGranted writes to the same file.
            mCameraFile = getTempImage();
            if (mCameraFile == null) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "sd卡异常", false);
                return;
            }

            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, "应用必须的权限", PERMISSION_PHOTO,
                    Manifest.permission.CAMERA);
            } else {
                // Camera permission already held: the capture starts at once with the same URI
                // rule as in onPermissionsGranted.
                Uri sourceUri = Build.VERSION.SDK_INT >= 24 ? FileUriHelper.getFileUri(mContext,
                    AppUtil.getPackageName()
                + ".fileProvider", mCameraFile)
                    : Uri.fromFile(mCameraFile);
                Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                startActivityForResult(captureImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }

        } else {
            // Mode 5 returns a single image as soon as it is tapped and closes; the other modes
            // open the preview.
            if (mPickMode == 5) {
                // The tapped path is sent as an added pick, and the activity finishes at once with
                // no preview.
                PhotoPickBroadcastManager.sendAdded(mContext, mCurrentImages.get(position).path);
                finish();
            } else {
                // The adapter's item and the adapter position go to the preview, which rebuilds
                // the list without the camera tile or full-width items.
                selectImageFromGrid(mImageAdapter.getItem(position), position);
            }
        }

    }

    // IndicatorClick
    @Override
    public void onIndicatorClick(ArrayList<ImageItem2> checkedItems, int position) {
        // In modes 2 and 5, tapping the indicator picks that image and closes at once. Other modes
        // only refresh the commit button.
        if (mPickMode == 2
            || mPickMode == 5) {
            // Same empty-list guard as onItemClick, since the position indexes mCurrentImages.
            if (mCurrentImages == null || mCurrentImages.size() == 0) {
                return;
            }
            // 直接传值，回去
            PhotoPickBroadcastManager.sendAdded(mContext,
                mCurrentImages.get(position).path);

            finish();
        } else {
            // Other modes hand the adapter's checked list to changeCommit to refresh the preview
            // button and the label.
            changeCommit(checkedItems);
        }

    }

    // Utils

    private int getPreviewModeByPickMode() {
        // Maps pick modes to preview modes: 0, 3 and 4 give 1; 2 and 5 give 2; anything else gives
        // 0.
        int mode = 0;
        if (mPickMode == 0
            || mPickMode == 3
            || mPickMode == 4) {
            mode = 1;
        } else if (mPickMode == 2
                   || mPickMode == 5) {
            mode = 2;
        }
        return mode;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void gridViewAnimator(boolean isDown) {
        // Made visible before either fade; after a fade-out it stays visible but transparent.
        mPopBackgroundView.setVisibility(View.VISIBLE);
        ObjectAnimator bgAnimator;
        if (isDown) {
            PhotoPickActivity.AlphaColorEvaluator alphaColor = new PhotoPickActivity.AlphaColorEvaluator();
            // ObjectAnimator drives the property "BackgroundColorStr" through a setter of the
            // matching name on the target view, passing each String that AlphaColorEvaluator
            // returns.
            bgAnimator = ObjectAnimator.ofObject(mPopBackgroundView, "BackgroundColorStr", alphaColor,
                "#00000000", "#7F000000");
        } else {
            PhotoPickActivity.AlphaColorEvaluator alphaColor = new PhotoPickActivity.AlphaColorEvaluator();
            bgAnimator = ObjectAnimator.ofObject(mPopBackgroundView, "BackgroundColorStr", alphaColor,
                "#7F000000", "#00000000");
        }

        // Both fades take 300 ms with an accelerating curve.
        bgAnimator.setInterpolator(new AccelerateInterpolator());
        bgAnimator.setDuration(300);
        bgAnimator.start();
    }

    /**
     * A raw TypeEvaluator whose start, end and result values are all colour strings.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final class AlphaColorEvaluator implements TypeEvaluator {

        /**
         * Pads single-digit hex to two characters so each channel keeps its fixed width in the
         * rebuilt colour string, e.g. 15 becomes "0f" and not "f".
         */
        public final String toHexByte(int num) {
            // Integer.toHexString gives lowercase hex with no padding.
            String hexString = Integer.toHexString(num);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            return hexString;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Logs each frame's fraction, and the result below, through AppLog.
            AppLog.logInfo("AlphaColorEvaluator", "fraction = " + fraction);
            String startValueStr = (String)startValue;
            String endValueStr = (String)endValue;
            // Values must be "#AARRGGBB" strings; characters 1-2 are alpha, 3-4 red, 5-6 green,
            // 7-8 blue, each parsed as a base-16 byte.
            int startAlpha = Integer.parseInt(startValueStr.substring(1, 3), 16);
            int startRed = Integer.parseInt(startValueStr.substring(3, 5), 16);
            int startGreen = Integer.parseInt(startValueStr.substring(5, 7), 16);
            int startBlue = Integer.parseInt(startValueStr.substring(7, 9), 16);
            int endAlpha = Integer.parseInt(endValueStr.substring(1, 3), 16);
            // The absolute difference, with the direction held separately so one formula covers
            // both the fade in and the fade out.
            int moveAlpha = Math.abs(startAlpha - endAlpha);
            boolean decreasingAlpha = startAlpha > endAlpha;
            // Only alpha is interpolated; the colour channels keep the start value. For
            // "#00000000" to "#7F000000" at fraction 0.5, moveAlpha is 127 and the result is
            // (int)(0.5 * 127 + 0) = 63, giving "#3F000000".
            int retAlpha = decreasingAlpha ? (int)(startAlpha - fraction * moveAlpha)
                : (int)(fraction * moveAlpha + startAlpha);

            int retRed = startRed;
            int retGreen = startGreen;
            int retBlue = startBlue;

            String aStr = toHexByte(retAlpha);
            String rStr = toHexByte(retRed);
            String gStr = toHexByte(retGreen);
            String bStr = toHexByte(retBlue);
            // Rebuilds the colour as #AARRGGBB from four two-character hex parts.
            String ret = "#" + aStr + rStr + gStr + bStr;
            AppLog.logInfo("AlphaColorEvaluator", "color = " + ret);
            return ret;
        }

    }

    // 照片的POPListView
    public class PhotoPopListView extends PopListView<ImageFolder> {

        // 上一次选择的item位置
        public int mLastSelected;

        /**
         * The list is built with this activity's context; its rows are filled by wrapData.
         */
        public PhotoPopListView(Context context) {
            super(context);
        }

        /**
         * 返回所有图片的数量
         *
         * @return 所有文件夹下的图片之和
         */
        private int getTotalImageSize() {
            // Sums the image counts of every folder in mResultFolder; null or empty gives 0.
            int result = 0;

            if (mResultFolder != null && mResultFolder.size() > 0) {
                for (ImageFolder f : mResultFolder) {
                    result += f.images.size();
                }
            }
            return result;
        }

        @Override
        public void wrapData(int position, View itemView, ImageFolder data) {
            // Each row is filled from the list_item_folder layout that setPopListView set.
            ImageView cover = (ImageView)itemView.findViewById(R.id.cover);
            TextView folderName = (TextView)itemView.findViewById(R.id.name);
            TextView size = (TextView)itemView.findViewById(R.id.size);
            final ImageView indicator = (ImageView)itemView.findViewById(R.id.indicator);

            // Row 0 is the "all photos" entry. Its count is the sum of every folder's list,
            // including the row 0 entry itself.
            if (position == 0) {
                folderName.setText(mContext.getString(R.string.all_photos));
                size.setText("(" + getTotalImageSize() + ")");
            } else {
                folderName.setText(data.name);
                size.setText("(" + data.images.size() + ")");
            }

            // Covers are requested at 45 dp square, converted to pixels.
            int scale = DensityUtil2.dip2px(45.0F);
            try {
                // The request uses the cover's path and falls back to wave_default_error when the
                // image fails.
                final ImageRequest imageUrl = new ImageRequest.ImageRequestBuilder(
                    data.cover.path, R.drawable.wave_default_error).setImageType(2).setSize
                    (scale, scale).build();

                ImageLoader2.getInstance().displayImage(cover, imageUrl);
            } catch (Exception e) {
                // An exception while building or showing the cover is rethrown only in debuggable
                // builds; other builds leave the cover as it is.
                if (GlobalFlags.isDebuggable()) {
                    throw e;
                }
            }

            // Only the row stored in mLastSelected shows the check mark; INVISIBLE keeps the row's
            // layout unchanged.
            if (mLastSelected == position) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

    }

    public ImageGridAdapter getImageAdapter(int maxCount, GridLayoutManager layout) {
        // Public and non-final, so a subclass can override it to supply its own adapter; initView
        // builds the grid from what it returns.
        return new ImageGridAdapter(this, maxCount, layout);
    }

    // 一些回调
    private void onPopDismiss() {
        // 关闭popLast 之后
        mPickerHeader.showCategoryDrawableFold(false);
        // 模式2、5下底部栏一直隐藏
        if (mPickMode != 2
            && mPickMode != 5) {
            // Modes 2 and 5 keep the footer hidden, as set in initView.
            mPickerFooter.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }
    }

    private void onPopShow() {

        // Shows the open fold arrow while the folder list is up.
        mPickerHeader.showCategoryDrawableFold(true);

        // 模式2、5下底部栏一直隐藏
        if (mPickMode != 2
            && mPickMode != 5) {
            // INVISIBLE rather than GONE, so the grid's layout does not jump while the list covers
            // it.
            mPickerFooter.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 只有popListView未展示时才有效
     */
    private boolean upListViewIfAllRight() {
        // Opens the list only when it is not already fully shown, and returns true so the toggle
        // in onClick stops there.
        if (!mPoplistview.isPopUpShowFinish()) {
            mPoplistview.show(mPopLayout);
            // Fades the background in from transparent to #7F000000.
            gridViewAnimator(true);
            // 设置为可点击状态
            mPopLayout.setClickable(true);
            // Hides the footer and divider while the list is open.
            onPopShow();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both back buttons just close the picker without sending anything.
        if (v.getId() == R.id.btn_back_send
            || v.getId() == R.id.btn_cancel_normal) {
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            // 原图下载
            if (mPickMode == 4) {
                // In mode 4 commit downloads the selected images rather than returning paths.
                doImageDownload();
                return;
            }
            ArrayList<ImageItem2> checkedItems = mImageAdapter.getAllSelect();
            if (checkedItems.size() == 0) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请选择图片", false);
                return;
            }


            // 通过广播，回传给业务方
            confirmedPickedImageList(checkedItems, mPickMode == 1);
            // Finishes right after the broadcast, so whatever listens for it gets the picks as the
            // picker closes.
            finish();

        } else if (v.getId() == R.id.btn_category_send) {
            // The category button toggles the folder list. If the list was not shown it opens;
            // otherwise it closes.
            if (!upListViewIfAllRight()) {
                // A click while the list is not yet fully shown opens it; a click while it is
                // fully shown closes it.
                downListViewIfAllRight();
            }
        } else if (v.getId() == R.id.popaera) {
            // Tapping the dim overlay outside the list closes it.
            downListViewIfAllRight();
        } else if (v.getId() == R.id.btn_preview) {
            // Modes 3 and 4 use the preview button to download the selection rather than preview
            // it.
            if (mPickMode == 3 || mPickMode == 4) {
                doImageDownload();
            } else {
                // 预览
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<ImageItem2> checkedItems = mImageAdapter.getAllSelect();
                for (int i = 0; i < checkedItems.size(); i++) {
                    list.add(checkedItems.get(i).path);
                }

                // The preview opens at the first selected image, in the mode from
                // getPreviewModeByPickMode, and carries mTAG.
                PhotoPickLauncher.showPreviewWithTag(mContext, list, 0, getPreviewModeByPickMode(), mTAG);
            }

        }
    }

    /**
     * 原图下载
     */
    private void doImageDownload() {
        // Null and empty selections both show the same "choose a picture" toast used by commit.
        ArrayList<ImageItem2> selectItems = mImageAdapter.getAllSelect();
        if (selectItems == null || selectItems.size() == 0) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请选择图片", false);
            return;
        }
        // 下载
        ArrayList<String> downloadList = new ArrayList<String>();
        for (int i = 0; i < selectItems.size(); i++) {
            downloadList.add(selectItems.get(i).path);
        }
        // Only the paths are passed on; the items are not needed for the download.
        downloadImage(downloadList);
    }

    /**
     * 下载图片
     * @param downloadList
     */
    private void downloadImage(ArrayList<String> downloadList) {
        if (downloadList == null || downloadList.size() == 0) {
            return;
        }

        // Total kept for the progress message.
        final int size = downloadList.size();
        // Only paths that downloaded successfully are collected. The finish broadcast reports
        // these, not the URLs that were requested.
        final ArrayList<String> downloadedUrls = new ArrayList<>(size);

        // Files are saved into a fixed folder under the root of external storage.
        String storePath = Environment.getExternalStorageDirectory() + "/ExampleMart/";
        BatImgDownloadTask bt = new BatImgDownloadTask(mActivity, storePath, downloadList);

        // The dialog cannot be cancelled by the user; it closes only in onTaskFinish.
        final ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("正在下载...");

        BatImgDownloadTask.DownloadListener downloadListener = new BatImgDownloadTask.DownloadListener() {
            // Per-listener counter, changed only inside posted runnables.
            int downloadedCount = 0;

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish() {
                // The finish work is posted through Handler_ rather than run inside the task
                // callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Download callbacks can arrive after the activity is gone; finished or
                        // missing activities skip any UI update.
                        if (!checkActivity()){
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "下载成功", false);
                        // The broadcast goes out on the local broadcast manager under
                        // ACTION_PICK_DOWNLOAD, carrying the saved file paths.
                        Intent downloadIntent = new Intent("ACTION_PICK_DOWNLOAD");
                        downloadIntent.putStringArrayListExtra("KEY_DOWNLOAD_URL_ARRAY", downloadedUrls);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(downloadIntent);
                    }
                });
            }

            @Override
            public void onItemDownloadFailed(String url, int erroCode) {
                // Individual failures show a toast only in debuggable builds; the task carries on
                // and the failed file is left out of the broadcast.
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "Download Faile " + erroCode, false);
                }
            }

            @Override
            public void onItemDownloadStart(String url) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkActivity()){
                            return;
                        }
                        // The counter goes up as each item starts, so the message shows how many
                        // downloads have started out of the total.
                        dialog.setMessage("正在下载图片(" + (++downloadedCount) + "/" + size + ")");
                    }
                });
            }

            @Override
            public void onItemDownloadSuccess(String url, String filePath) {
                // Stores the local file path the task reports, which is what the finish broadcast
                // carries.
                downloadedUrls.add(filePath);
            }

        };

        bt.setDownloadListener(downloadListener);
        // The listener is attached before the task is submitted so no callback is missed; the
        // dialog is shown right after submitting.
        TaskExecutor2.execute(bt);
        dialog.show();

    }


    // 通过广播回传选中图片的路径
    private void confirmedPickedImageList(final ArrayList<ImageItem2> checkedItems, boolean isSingle) {

        // An empty selection sends nothing.
        if (checkedItems == null || checkedItems.size() == 0) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (ImageItem2 item : checkedItems) {
            list.add(item.path);
        }
        // Sends the paths together with the single flag, which is true only in mode 1 or for a
        // camera capture.
        PhotoPickBroadcastManager.sendAddedList(mContext, list, isSingle);
    }

    final void isLastItemVisible(RecyclerView.LayoutManager layoutManager) {
        if(layoutManager instanceof GridLayoutManager) {
            // Only the GridLayoutManager case can trigger a load.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            // Fires once the last adapter position is on screen. isLoading is set before the next
            // page is requested, and the onScrolled guard checks it, so repeated scroll events do
            // not start duplicate page loads.
            if (gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1) {
                isLoading.set(true);
                // The page number is advanced before the load, since loadLocalImagesLimit works
                // out its offset from it.
                currentPage++;
                loadLocalImagesLimit();
            }
        }
    }

    /**
     * Set by onItemClick or restored in onRestoreInstanceState; onActivityResult reads it after
     * the capture.
     */
    private File mCameraFile;
    /**
     * Rows per page; the offset uses it on every load.
     */
    private int PAGE_SIZE = 100;
    private int currentPage = 0;
    /**
     * Only the four columns the paged loop reads are fetched.
     */
    String[] projection = new String[] { MediaStore.Images.Media.DATA,
                                         MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
                                         MediaStore.Images.Media.DISPLAY_NAME };
    /**
     * Newest added first; the LIMIT and OFFSET clause is appended to this string.
     */
    String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
    /**
     * Computed once from PAGE_SIZE when the object is built (PAGE_SIZE is declared above it), so
     * it is "100"; changing PAGE_SIZE later would change the offset but not the limit.
     */
    String limit = String.valueOf(PAGE_SIZE);
    /**
     * True from the scroll trigger until the page is merged or found empty.
     */
    AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Set once an empty page comes back; after that onScrolled no longer calls isLastItemVisible.
     */
    AtomicBoolean isEnd = new AtomicBoolean(false);
    /**
     * True until the first page is rendered or found empty; it decides whether the loading
     * indicator is shown and dismissed.
     */
    AtomicBoolean isFirstLoading = new AtomicBoolean(true);
    private boolean isNeedLimitOffset = false;

    /**
     * Static, so it uses the application object rather than this activity; onItemClick and
     * onPermissionsGranted both depend on its null result.
     */
    public static File getTempImage() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // The current time in milliseconds is used as the file name, so each capture gets its
            // own cache file.
            String sdPath = String.valueOf(System.currentTimeMillis());
            // The cache file is named after the current time in milliseconds.
            File file = ImageFiles.getCacheFile(AppUtil.getApplication(), sdPath);
            try {
                // A stale file with the same name is deleted first; if that fails, no file is
                // returned. If createNewFile throws, the File object is still returned even though
                // it may not exist.
                if (file.exists()) {
                    if (!file.delete()) {
                        return null;
                    }
                }
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        } else {
            // Returns null when external storage is not mounted.
            return null;
        }
    }

    /**
     * 分页加载本地图片
     */
    private void loadLocalImagesLimit() {
        // Later pages load quietly without the loading indicator.
        if (isFirstLoading.get()) {
            showLoading();
        }
        // The offset is taken on the calling thread before the worker starts; with PAGE_SIZE 100,
        // page 2 reads rows 200-299.
        final String offset = String.valueOf(currentPage * PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataResponseTime");

                final ArrayList<ImageItem2> images = new ArrayList<ImageItem2>();
                // Folders for this page alone; they are merged into mResultFolder on the main
                // thread.
                final ArrayList<ImageFolder> pageFolders = new ArrayList<ImageFolder>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // Example for page 0: the order becomes "date_added DESC LIMIT 100 OFFSET 0".
                Cursor mCursor = ContentResolverCompat.query(mContentResolver, mImageUri, projection, null,
                    null, sortOrder+ " LIMIT " + limit + " OFFSET " + offset);

                // A null cursor, or an empty first page while the grid is also empty, means there
                // are no photos at all. An empty later page is handled below as the end of the
                // list.
                if (mCursor == null || (mCursor.getCount() == 0 && mImageAdapter.getGridData().isEmpty())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMonitor.Alarm.commitFail("WangWang", "Page_PhotoChoose", "no_data", "onError");
                            dismissCommon();
                            doNoPicture();
                        }
                    });
                    if (mCursor != null) {
                        mCursor.close();
                    }

                    return;
                }

                // 没有更多数据
                if (mCursor.getCount() == 0) {
                    // An empty page after data ends paging: the cursor is closed, the indicator is
                    // dismissed if still pending, isLoading is cleared and isEnd is set, with
                    // nothing rendered.
                    mCursor.close();
                    if (isFirstLoading.get()) {
                        dismissCommon();
                        isFirstLoading.compareAndSet(true, false);
                    }
                    isLoading.set(false);
                    isEnd.compareAndSet(false, true);
                    return;
                }

                // Rows are read forward here, so the newest-added order from sortOrder is kept.
                while(mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    if (!FileTypes.isImage(path)) {
                        continue;
                    }
                    long size = mCursor
                        .getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    if (size <= 0) {
                        continue;
                    }
                    long date = mCursor
                        .getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    String name = mCursor.getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

                    // 拿到图片的路径和目录
                    ImageItem2 imageItem = new ImageItem2(path, name, date);
                    // As in loadLocalImage, an image joins the page list even if it has no parent
                    // folder.
                    images.add(imageItem);
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = parentFile.getName();
                    imageFolder.path = parentFile.getAbsolutePath();
                    imageFolder.cover = imageItem;
                    // Deduplication here only sees this page's folders; matches with earlier pages
                    // are made in the merge step.
                    if (!pageFolders.contains(imageFolder)) {
                        ArrayList<ImageItem2> imageList = new ArrayList<ImageItem2>();
                        imageList.add(imageItem);
                        imageFolder.images = imageList;
                        pageFolders.add(imageFolder);
                    } else {
                        // 更新
                        ImageFolder f = pageFolders.get(pageFolders.indexOf(imageFolder));
                        f.images.add(imageItem);
                    }

                }

                mCursor.close();
                AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataResponseTime");

                // 回到主线程渲染
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page's folders are merged into the shared folder list here on the
                        // main thread, where the folder list reads it.
                        for (ImageFolder folder : pageFolders) {
                            int index = mResultFolder.indexOf(folder);
                            if (index < 0) {
                                mResultFolder.add(folder);
                            } else {
                                mResultFolder.get(index).images.addAll(folder.images);
                            }
                        }
                        // The page is rendered after the folders are merged, so the pop list
                        // counts include it.
                        loadImgInit(images);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the total timer that each rendered page ends.
        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "totalTime");

        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        // Set before any view work, since initView uses it.
        mContext = this;

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The picker layout is wrapped by the base class's createCommonContentView before it is
        // set.
        setContentView(createCommonContentView(layoutInflater.inflate(R.layout.activity_photopick, null)));
        // Must come before initView, which reads mPickMode and mLocalMode.
        handleIntent();

        initView();
        initLinstner();
        // Runs after initLinstner, which sets up the local broadcast manager that registration
        // uses.
        registerBroadcast();

        // 加载数据前，必须要 获取权限
        PermissionRequester.newRequest(this, new String[] { getImagePermission() })
            .setMessage(isSellerApp ? "使用ExampleMart商家版上传商品图片时，需要读取相册获取图片存储权限"
                : "为了识别图片完成扫一扫能力，需要读取相册获取图片存储权限")
            .setRequestHint().setGrantedCallback(new Runnable() {
                @Override
                public void run() {
                    // The image load starts only from this granted callback, and from
                    // onPermissionsGranted for PERMISSION_SDCARD.
                    load();
                }
            }).setDeniedCallback(new Runnable() {
                @Override
                public void run() {
                    // If the rationale may still be shown, the picker closes with a toast;
                    // otherwise a settings dialog asks the user to turn the permission on.
                    if (PermissionRequester.shouldShowRationale((Activity)mContext, new String[] {
                        getImagePermission() })) {
                        Handler_.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "缺少必要权限", false);
                                finish();
                            }

                        });
                    } else {
                        PermissionRequester.showSettingsDialog((Activity)mContext, "未取得您的存储权限。请在应用权限设置中打开权限。");
                    }
                }
            }).request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the init timer started in onCreate, measuring until the activity is first resumed.
        AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onCreateInitTime");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be recreated, so the path of the temp file is
        // saved here. onActivityResult can then find the captured photo.
        if (mCameraFile != null) {
            outState.putString("path", mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera file path before the base restore so onActivityResult can use it.
        String path = savedInstanceState.getString("path");
        if (!TextUtils.isEmpty(path)) {
            mCameraFile = new File(path);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A captured photo is returned as a single pick, and the picker then closes.
        if (resultCode == RESULT_OK && requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Reads only the bounds of the captured file; the result is not used afterwards.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the image bounds are read and no pixels are
            // decoded.
            BitmapFactory.decodeFile(mCameraFile.getAbsolutePath(), opts);

            String path = mCameraFile.getAbsolutePath();
            // The file path is used as both path and name of the returned item.
            ImageItem2 imgItem = new ImageItem2(path, path, System.currentTimeMillis());
            ArrayList<ImageItem2> imgLis = new ArrayList<ImageItem2>();
            imgLis.add(imgItem);

            // The capture is always sent as a single pick, whatever the mode.
            confirmedPickedImageList(imgLis, true);

            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the preview path list that selectImageFromGrid stored under this class name.
        MemoryCache.getInstance().remove(PhotoPickActivity.class.getName());
        // Both receivers are registered in onCreate through registerBroadcast, so they are
        // unregistered here in the same pairing.
        unregisterReceiver(mPhoteChooseFinishReceiver);
        // Clears the image loader's cache when the picker is destroyed.
        ImageLoader2.getInstance().clearCache();
        // Both receivers are created in onCreate, so they are present whenever onDestroy runs.
        mLocalBroadcastManager.unregisterReceiver(mDataChangeReceiver);
    }

    // Private Methods
    private void selectImageFromGrid(ImageItem2 imageFile, int position) {
        // 进入预览
        int previewMode = getPreviewModeByPickMode();

        // Paths handed to the preview, with the camera tile and full-width items left out.
        ArrayList<String> all = new ArrayList<String>();
        // Works from the adapter's data, which matches mCurrentImages.
        ArrayList<ImageItem2> ordAll = mImageAdapter.getGridData();

        for (int i = 0; i < ordAll.size(); i++) {
            // The camera tile only ever sits at index 0. It is left out of the preview list, so
            // the preview index moves back by one.
            if (i == 0 && ordAll.get(i).path.equals(CAMERA_ITEM)) {
                position--;
                continue;
            }
            // Full-width items are not photos. Only those placed before the tapped cell shift its
            // preview index, so show_index matches the position in the filtered list.
            if (!ordAll.get(i).isFullItem()) {
                all.add(ordAll.get(i).path);
            } else if (i < position) {
                position--;
            }
        }

        // Currently selected paths, so the preview can show which ones are checked.
        ArrayList<String> select = new ArrayList<String>();
        ArrayList<ImageItem2> ordSel = mImageAdapter.getAllSelect();
        for (int i = 0; i < ordSel.size(); i++) {
            select.add(ordSel.get(i).path);
        }

        // The path list is passed through the shared memory cache under this class name, not as an
        // intent extra; onDestroy removes the same key.
        MemoryCache.getInstance().put(PhotoPickActivity.class.getName(), all);
        // The preview reads the list from memory because USE_MEM_URLS is true, finding it under
        // the key in USE_MEM_URLS_KEY.
        Intent intent = new Intent(mContext, PreViewActivity.class);
        intent.putExtra("preview_mode", previewMode);
        intent.putExtra("USE_MEM_URLS", true);
        intent.putExtra("imglist_has_select", select);
        intent.putExtra("USE_MEM_URLS_KEY", PhotoPickActivity.class.getName());
        // Example without a camera tile: cells [A, FULL, B], tapping B at 2 passes the full item
        // at 1, which gives index 1 in [A, B]; with cells [camera, A, B], tapping B at 2 gives 1.
        intent.putExtra("show_index", position);
        intent.putExtra("max_count", mMaxCount);
        IntentPackageAdapter.startActivity(this, intent);
    }

    // 是否为本地图片模式
    private boolean mLocalMode = true;

    /**
     * 通过广播关闭界面
     */
    public static void finishSelf(Context context) {
        // Builds the broadcast that PhoteChooseFinishReceiver listens for; the package is set so
        // the broadcast stays inside this app, and every open picker that registered the receiver
        // finishes when it arrives.
        Intent finishSelfintent = com.taobao.message.datasdk.facade.dataCompose.c_2.a(PhotoPickActivity.FINISH);
        finishSelfintent.setPackage(AppUtil.getApplication().getPackageName());
        IntentPackageAdapter.sendBroadcast(context,finishSelfintent);
    }

    @Override
    public String getSimpleActivityName() {
        // An empty or null tag falls back to the base class name.
        if (!TextUtils.isEmpty(mTAG)) {
            // Tags ending in "activity" are trimmed before use as the page name.
            if (mTAG.toLowerCase().endsWith("activity")) {
                mTAG = android.taobao.zenlarex.file.a_2.b(mTAG, -8, 0);
            }
            // The tag, trimmed or not, is kept in mTAG, so later calls return the same value.
            return mTAG;
        }
        return super.getSimpleActivityName();
    }
}
