/*
 * Shows a full-width, bottom-anchored dialog in which the user picks recent gallery images, and
 * videos when allowed, from a horizontal list, then takes a photo, opens the full gallery, edits
 * one image or sends the picks to a chat. `init` and the setters must run before the view is
 * created, because view setup reads `isChooseVideo`, `maxChooseCount` and `mUserContext`.
 * `onCreateView` builds the window and views and starts the first page load. Pages are read on
 * `autoCloseHandler` and appended to the shared data list on the main thread. The adapter reports
 * selection changes through `onCheckChanged`, which restyles the buttons. Sending posts the
 * checked paths as a local broadcast keyed by `conversationId`.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.PhotoSelector;
import com.alibaba.mobileim.ui.multi.lightservice.MultiPickGalleryActivity;
import com.alibaba.mobileim.ui.uicommon.SmallStaticDataShareUtil;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.AutoCloseHandler;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoQuickPickDialogFragment extends DialogFragment implements View.OnClickListener, PhotoQuickPickAdapter.OnCheckChangedListener {

    /**
     * Log tag used by every `WxLog` call in this class except `editBtnClick` and `sendLocalPic`.
     */
    private static final String TAG = "PhotoQuickPickDialogFragment";
    public static String PhotoQuickPickDialogFragmentAction = "PhotoQuickPickDialogFragmentAction";
    /**
     * 每页获取的图片数
     */
    private static final int IMAGEPAGECOUNT = 40;
    /**
     * Album items shown in the list; the same instance is handed to the adapter at setup, and it
     * is only appended to from `uiHandler` runnables.
     */
    private ArrayList<ImageItem> mPhotoQuickChooseDataList = new ArrayList<ImageItem>();
    /**
     * Paths the user has checked; passed to the adapter, the gallery intent and the send
     * broadcast. An empty list makes the take-photo button take a photo instead of sending.
     */
    private ArrayList<String> mPhotoQuickChooseCheckedList = new ArrayList<String>();//需要发送的数据
    /**
     * 快捷选择列表
     */
    private RecyclerView photoQuickChooseRecyclerView;
    /**
     * 快捷选择列表要用到的adapter
     */
    private PhotoQuickPickAdapter mPhotoQuickPickAdapter;
    /**
     * 拍照，有选中图片时为发送
     */
    private TextView takePhotoBtn;
    /**
     * 选择图片
     */
    private TextView choosePhotoBtn;
    /**
     * 取消
     */
    private TextView cancelBtn;
    /**
     * 编辑
     */
    private TextView editBtn;

    private ImageView sendOriginalCheckImageView;
    private UserContext mUserContext;
    /**
     * 发送原图按钮文字
     */
    private StringBuilder sendOriginalText = new StringBuilder();
    /**
     * 是否发送原图
     */
    private boolean isUseOrignal = false;
    /**
     * 是否为我的电脑会话
     */
    private boolean mIsMyComputerConv = false;
    private String extraUtPageName;
    private int VIDEOPAGECOUNT = 8;
    /**
     * Main-thread handler; background work posts here before it touches views or the adapter.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in `onAttach` and cleared in `onDetach`; async callbacks test it for null to skip work
     * once the fragment has left its activity.
     */
    private Activity mActivity;
    private View mView;
    /**
     * Broadcast action and conversation id for sending; both must be non-empty or `sendLocalPic`
     * sends nothing.
     */
    private String broadcastAction = "";
    private String conversationId = "";
    private boolean isChooseVideo = true;
    /**
     * 最多可选择图片数
     */
    private int maxChooseCount = 9;
    /**
     * 右上角确认按钮文字，如发送，完成等
     */
    private String titleRightText = SysUtil.getApplication().getString(R.string.aliwx_send);
    private boolean mShowOriginal = true;
    private int selectedColor;
    private int unSelectedColor;
    private EndLessOnScrollListener mEndLessOnScrollListener;
    private LayoutInflater mInflater;
    /**
     * Page query of `IMAGEPAGECOUNT` (40) items; its start time and start id are overwritten from
     * `startTime` and `startId` before each page is read.
     */
    private PhotoSelector photoSelector = new PhotoSelector(IMAGEPAGECOUNT, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");
    /**
     * Paging cursor, taken from the last item of the previous page; `Long.MAX_VALUE` means no page
     * has been read since the last reset.
     */
    private long startTime = Long.MAX_VALUE;
    private long startId = Long.MAX_VALUE;
    /**
     * Runs the album queries posted by `fetchImageItemFromAlbumNextPage`, off the caller's stack.
     */
    private AutoCloseHandler autoCloseHandler = new AutoCloseHandler();

    static {
        ReportUtil.addClassCallTime(113362166);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1950109646);
    }

    /**
     * 设置参数
     *
     * @param context
     * @param isMyComputerConv
     * @param extraUtPageName
     * @param broadcastAction
     * @param conversationId
     */
    public void init(UserContext context, boolean isMyComputerConv, String extraUtPageName, String broadcastAction, String conversationId) {
        // Only stores the values; it must be called before the view is created, since
        // `initEditBtn` and the gallery launch read `mUserContext`, and sending needs
        // `broadcastAction` and `conversationId`.
        this.mUserContext = context;
        this.mIsMyComputerConv = isMyComputerConv;
        this.extraUtPageName = extraUtPageName;
        this.broadcastAction = broadcastAction;
        this.conversationId = conversationId;
    }

    /**
     * 设置能否选择视频
     *
     * @param canChooseVideo
     */
    public void setChooseVideo(boolean canChooseVideo) {
        // Read when the adapter is created and on every page fetch, so a change after the view
        // exists only affects later pages and the adapter keeps its old setting.
        this.isChooseVideo = canChooseVideo;
    }

    public PhotoQuickPickDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, no-title theme; `initDialogWindow` then narrows the window to a bottom
        // panel.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        WxLog.i(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        WxLog.i(TAG, "onDetach");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initDialogWindow();
        initView(inflater);
        // Returning true for every key consumes all key events on the root; only Back acts, by
        // dismissing.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    hideDialogFragment();
                }
                //阻止其他的键盘响应
                return true;
            }
        });
        return mView;
    }

    /**
     * Anchors the window to the bottom, spans the full width with content height, and clears the
     * background so only the inflated layout shows. It requires `getDialog()` to be non-null,
     * which holds inside `onCreateView` of a shown dialog.
     */
    private void initDialogWindow() {
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        lp.x = 0;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
    }

    private void initView(LayoutInflater inflater) {
        // Falls back to an inflater built from `mActivity` when the framework passes none.
        if (null != inflater) {
            this.mInflater = inflater;
        } else {
            mInflater = LayoutInflater.from(mActivity);
        }
        // Inflated with no parent. A tap on the root, outside any child that handles clicks,
        // dismisses the dialog.
        mView = mInflater.inflate(R.layout.aliwx_chatting_quick_pick_fragment, null);
        mView.setWillNotDraw(false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogFragment();
            }
        });
        // Colors must be loaded before `setupPhotoQuickChooseListView`, whose first fetch calls
        // `clearLastPick` and so `changeSendBtnStatus`, which applies `unSelectedColor`.
        unSelectedColor = ContextCompat.getColor(mActivity, R.color.aliwx_quick_pick_send);
        selectedColor = ContextCompat.getColor(mActivity, R.color.aliwx_quick_pick_send_selected);
        // View lookup must come before list setup and checkbox init, which both dereference these
        // views.
        allFindViewById();
        setupPhotoQuickChooseListView();
        initSendOrignalBtnStatus();
        takePhotoBtn.setOnClickListener(this);
        choosePhotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendOriginalCheckImageView.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        initEditBtn();
    }

    private void initEditBtn() {
        // When the app id is 3, the edit button hides if there is no user context or the config
        // disables editing for this user. Otherwise it hides if the `PhotoDealActivity` class
        // cannot be loaded, or if the app id is 8.
        if (IMChannel.getAppId() == 3
                && (mUserContext == null || ConfigUtils.disableTaoBaoEditPhoto(mUserContext.getLongUserId()))) {
            editBtn.setVisibility(View.GONE);
            return;
        }
        try {
            Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
            if (IMChannel.getAppId() == 8) {
                editBtn.setVisibility(View.GONE);
            }
        } catch (ClassNotFoundException e) {
            // 未打包图片编辑模块
            editBtn.setVisibility(View.GONE);
        }
    }

    private void setupPhotoQuickChooseListView() {
        // The adapter receives both shared lists, so its checks change
        // `mPhotoQuickChooseCheckedList` and then call back into `onCheckChanged`.
        mPhotoQuickPickAdapter = new PhotoQuickPickAdapter(photoQuickChooseRecyclerView, mActivity, mPhotoQuickChooseDataList, mPhotoQuickChooseCheckedList);
        mPhotoQuickPickAdapter.setCanChooseVideo(isChooseVideo);
        mPhotoQuickPickAdapter.setmMaxCount(maxChooseCount);
        mPhotoQuickPickAdapter.setmOnCheckChangedListener(this);
        mPhotoQuickPickAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoQuickChooseRecyclerView.setLayoutManager(linearLayoutManager);
        photoQuickChooseRecyclerView.setAdapter(mPhotoQuickPickAdapter);
        photoQuickChooseRecyclerView.setHasFixedSize(true);
        // Resets the lists and cursor and queues the first page before the scroll listener exists,
        // so the first page never depends on scrolling.
        fetchImageItemFromAlbum();
        // The listener is built once per fragment and reused if the view is rebuilt.
        if (mEndLessOnScrollListener == null) {
            mEndLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Paging waits until the first page has arrived, so it cannot start a second
                    // page while the list is still empty.
                    if (mPhotoQuickChooseDataList != null && !mPhotoQuickChooseDataList.isEmpty())
                        fetchImageItemFromAlbumNextPage();
                }
            };
        }
        photoQuickChooseRecyclerView.addOnScrollListener(mEndLessOnScrollListener);
    }

    public void hideDialogFragment() {
        // Dismissing is skipped when the fragment is detached, its activity is finishing, the
        // manager is destroyed or the dialog is not visible. This also makes a second call a
        // no-op.
        if (getFragmentManager() == null || getHost() == null || mActivity == null || mActivity.isFinishing()
                || getFragmentManager().isDestroyed() || !isVisible()) {
            WxLog.i(TAG, "hideDialogFragment isVisible=" + isVisible());
            return;
        }
        try {
            // `dismissAllowingStateLoss` avoids the exception `dismiss` throws after the host has
            // saved its state. Any other failure is logged and reported as an alarm instead of
            // crashing.
            dismissAllowingStateLoss();
            WxLog.i(TAG, "hideDialogFragment");
        } catch (Exception e) {
            WxLog.i(TAG, "hideDialogFragment e=" + e.toString());
            AppMonitorWrapper.alarmCommitFailWithNetStatus("hide_PhotoQuickPickDialogFragment", "hide", "-101", "hide dialog fail");
        }
    }

    public void showDialogFragment(FragmentManager manager, String tag) {
        // Refuses a second show while the fragment is already added or visible, or when no manager
        // is given.
        if (isAdded() || manager == null || isVisible()) {
            WxLog.i(TAG, "showDialogFragment isAdded=" + isAdded() + ",manager=" + manager + ",isVisible=" + isVisible());
            return;
        }
        WxLog.i(TAG, "showDialogFragment");
        try {
            show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册加载下一页图片（可选择视频时也加载视频）
     */
    public synchronized void fetchImageItemFromAlbumNextPage() {
        // The `synchronized` modifier only covers the posting. The query runs later on
        // `autoCloseHandler`, and the cursor fields are written there without a lock.
        autoCloseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                PhotoChooseHelper.getHelper().init(IMChannel.getApplication());
                final List<ImageItem> data = new ArrayList<ImageItem>();
                // Cursor handling: if a page ends with an item whose `dateAdded` is 1000 and whose
                // id is 57, the next call queries from start time 1000 and start id 57.
                photoSelector.setStartTime(startTime);
                photoSelector.setStartId(startId);
                if (isChooseVideo) {
                    PhotoChooseHelper.getHelper().getImagesAndVideoListPage(photoSelector, data);
                } else {
                    PhotoChooseHelper.getHelper().getImageListPage(photoSelector, data);
                }
                // An empty page leaves the cursor unchanged, so later scrolls repeat the same
                // query.
                if (!data.isEmpty()) {
                    ImageItem imageItem = data.get(data.size() - 1);
                    startTime = imageItem.getDateAdded();
                    startId = imageItem.getImageId();
                }
                // The list and adapter are updated only on the main thread, as RecyclerView
                // requires.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoQuickChooseDataList.addAll(data);
                        mPhotoQuickPickAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    public void fetchImageItemFromAlbum() {
        // Clears the data and checked lists and resets the cursor before loading, so a reload
        // starts a fresh first page with no selection.
        clearLastPick();
        startTime = Long.MAX_VALUE;
        startId = Long.MAX_VALUE;
        fetchImageItemFromAlbumNextPage();
    }

    private void allFindViewById() {
        photoQuickChooseRecyclerView = (RecyclerView) mView.findViewById(R.id.photo_quick_choose_list);
        takePhotoBtn = (TextView) mView.findViewById(R.id.take_photo);
        choosePhotoBtn = (TextView) mView.findViewById(R.id.choose_photo);
        cancelBtn = (TextView) mView.findViewById(R.id.cancel);
        // The edit button is looked up by the `send_original` id, which `onClick` routes to
        // `editBtnClick` along with the checkbox id.
        editBtn = (TextView) mView.findViewById(R.id.send_original);
        sendOriginalCheckImageView = (ImageView) mView.findViewById(R.id.send_original_check);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo) {
            takePhotoBtnClick();
        } else if (id == R.id.choose_photo) {
            choosePhotoBtnClick();
        } else if (id == R.id.cancel) {
            cancelBtnClick();
        } else if (id == R.id.send_original_check || id == R.id.send_original) {
            // Both the original-image checkbox and the edit button open the editor; neither
            // toggles original mode here.
            editBtnClick();
        }
    }

    private void editBtnClick() {
        // Editing needs exactly one checked path; zero or two or more selections return with no
        // feedback.
        if (mPhotoQuickChooseCheckedList == null
                || mPhotoQuickChooseCheckedList.isEmpty()
                || mPhotoQuickChooseCheckedList.size() > 1) {
            return;
        }//一张图片才启动编辑界面
        String path = mPhotoQuickChooseCheckedList.get(0);
        Class<?> photoDealActivityClass = null;
        try {
            photoDealActivityClass = Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
        } catch (ClassNotFoundException e) {
            WxLog.i("MultiPickGalleryActivity", "不支持图片编辑功能");
            return;
        }
        // Repeats the app-id-8 rule from `initEditBtn`, so a visible button still does nothing for
        // that app.
        if (photoDealActivityClass == null ||
                IMChannel.getAppId() == 8)
            return;
        if (TextUtils.isEmpty(path)) {
            CoToast.showLong(mActivity, getString(R.string.aliwx_img_path_error));
            return;
        }
        // 打开编辑PhotoDealActivity
        Intent intent = new Intent(mActivity, photoDealActivityClass);
        intent.putExtra("path", path);
        intent.putExtra("fromapp", IMChannel.getAppId());
        // The request code 26 goes through the host activity, so the result is delivered to that
        // activity and not to this fragment.
        mActivity.startActivityForResult(intent, 26);
    }

    @Deprecated
    private void sendOriginalBtnClick() {
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_选择原图");
        isUseOrignal = !isUseOrignal;
        SmallStaticDataShareUtil.setUseOrignal(isUseOrignal);
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.checkbox_pressed);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void choosePhotoBtnClick() {
        UTWrapper.controlClick(extraUtPageName, "Photo_SelectFromPhoto");
        // The gallery opens only after read-storage permission is granted. The callback arrives
        // through `onRequestPermissionsResult` or directly from `RequestPermissionUtil`.
        RequestPermissionUtil.requestReadSdCardPermission(this, new IWxCallback() {
            @Override
            public void onSuccess(Object... args) {
                long size = IMUtil.getSDFreeSize();
                // Only a free-space reading from 0 up to below 2 blocks the action; a negative
                // reading lets it continue.
                if (size >= 0 && size < 2) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    if (mUserContext == null) {
                        return;
                    }
                    // 选择本地照片进入MultiPickGalleryActivity
                    Intent intent = new Intent(mActivity, MultiPickGalleryActivity.class);
                    intent.putExtra("mIsMyComputerConv", mIsMyComputerConv);
                    intent.putExtra("maxCount", maxChooseCount);
                    intent.putExtra("max_toast", String.format(mActivity.getString(R.string.aliwx_send_picture_limit, maxChooseCount)));
                    intent.putExtra("need_choose_original_pic", mShowOriginal);
                    intent.putExtra("user_context", mUserContext);
                    intent.putExtra("titleRightText", titleRightText);
                    // The current selection is passed to the gallery as pre-checked, so picks made
                    // here carry over. The result returns to the activity under request code 10.
                    intent.putStringArrayListExtra("pre_checked_images", mPhotoQuickChooseCheckedList);
                    intent.putExtra("can_choose_video", isChooseVideo);
                    mActivity.startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onError(int i, String s) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    private void cancelBtnClick() {
        hideDialogFragment();
    }

    private void takePhotoBtnClick() {
        // One button does two jobs: it takes a photo with nothing checked and sends the picks
        // otherwise. `changeSendBtnStatus` keeps its label in step.
        if (mPhotoQuickChooseCheckedList.isEmpty()) {
            takePhoto();
        } else {
            sendPhoto();
        }
    }

    /**
     * 6.0权限回调
     *
     * @param requestCode  the requestCode as defined in {@link RequestPermissionUtil}
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WxLog.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        if (grantResults != null && grantResults.length > 0) {
            WxLog.d(TAG, "grantResult = " + grantResults[0]);
        }

        // The stored callback is fetched before the switch, so it is retrieved for any request
        // code but invoked only for code 1. There it is invoked with `onError` on denial or an
        // empty result, and `onSuccess` otherwise.
        IWxCallback wxCallback = RequestPermissionUtil.getAndClearCallback();
        switch (requestCode) {
            case 1:
                if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (wxCallback != null) {
                        wxCallback.onError(0, "");
                    }
                } else {
                    if (wxCallback != null) {
                        wxCallback.onSuccess();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        IMChannel.getAppId();
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_点击相册里拍照");
        RequestPermissionUtil.requestCameraPermission(this, new IWxCallback() {
            @Override
            public void onSuccess(Object... args) {
                long size = IMUtil.getSDFreeSize();
                if (size >= 0 && size < 2) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    try {
                        // While a video chat has a target, the camera is refused. If the
                        // video-chat class or engine is absent, the `Throwable` is swallowed and
                        // the photo proceeds.
                        Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
                        if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
                            IMNotificationUtils.getInstance().showToast(getActivity().getString(R.string.aliwx_video_chat_not_camera), getActivity());
                            return;
                        }
                    } catch (Throwable e) {
                    }
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            // The temp file is created on a worker thread. A detached fragment by
                            // then abandons the capture.
                            final File mImageTempFile = IMFileTools.createImageFile(StorageConstant.getFilePath());
                            if (mActivity == null) {
                                return;
                            }
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mImageTempFile != null) {
                                        // The file path is written to preferences before the
                                        // camera starts; a null file means nowhere to write, so
                                        // the user is told to insert storage.
                                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "imageTempFile", mImageTempFile.getAbsolutePath());
                                        IMMediaTools.startCameraActivity(mActivity, PhotoQuickPickDialogFragment.this, mImageTempFile, 1);
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, IMChannel.getApplication());
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    /**
     * 发送本地照片
     */
    protected void sendLocalPic() {
        // With an empty selection this only logs. The null check guards the later `isEmpty` call
        // in the message only in the empty case.
        if (mPhotoQuickChooseCheckedList == null
                || mPhotoQuickChooseCheckedList.isEmpty()) {
            WxLog.e("sendLocalPic", "Error null:" + (mPhotoQuickChooseCheckedList == null) + "" + mPhotoQuickChooseCheckedList.isEmpty());
            return;
        }
        if (!TextUtils.isEmpty(broadcastAction) && !TextUtils.isEmpty(conversationId)) {
            Intent intent = new Intent(broadcastAction);
            intent.putExtra("conversationId", conversationId);
            // A copy is broadcast so later clears of the checked list cannot change what receivers
            // get. `need_compress` is the inverse of original mode.
            ArrayList<String> list = new ArrayList<String>(mPhotoQuickChooseCheckedList);
            utClick(list);
            intent.putStringArrayListExtra("result_list", list);
            intent.putExtra("need_compress", !isUseOrignal);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    private void utClick(ArrayList<String> list) {
        boolean hasImg = false;
        boolean hasVideo = false;
        if (list != null) {
            for (String path : list) {
                // A null from `isVideoItem` counts as an image. The loop stops once both kinds are
                // seen, e.g. `[img, video, img]` stops after two items and logs both events.
                if (PhotoChooseHelper.getHelper().isVideoItem(path) == null) {
                    hasImg = true;
                } else {
                    hasVideo = true;
                }
                if (hasVideo && hasImg) {
                    break;
                }
            }
        }
        if (hasImg) {
            UTWrapper.controlClick(extraUtPageName, "Photo_SendPicture");
        }
        if (hasVideo) {
            UTWrapper.controlClick(extraUtPageName, "ShortVideo_Send");
        }

    }

    protected void sendPhoto() {
        // The dialog is dismissed before the broadcast is sent. `sendLocalPic` still reads
        // `mActivity`, which a synchronous detach would null.
        hideDialogFragment();
        sendLocalPic();
    }

    private void clearLastPick() {
        mPhotoQuickChooseDataList.clear();
        mPhotoQuickChooseCheckedList.clear();
        // Besides clearing both lists, re-syncs the checkbox from the shared store and resets both
        // buttons to their empty-selection look.
        initSendOrignalBtnStatus();
        changeEditBtnStatus();
        changeSendBtnStatus();
    }

    private void initSendOrignalBtnStatus() {
        // Original mode is read from the shared store, so it matches the last choice made in other
        // screens that use the same store.
        isUseOrignal = SmallStaticDataShareUtil.isUseOrignal();
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.checkbox_pressed);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * 返回对应的原图大小
     *
     * @return
     */
    private String getCurrentTotalPicSize() {
        if (mPhotoQuickChooseCheckedList == null
                || mPhotoQuickChooseCheckedList.isEmpty()) {
            return mActivity.getString(R.string.aliwx_send_original);
        }
        // Adds the sizes of the checked paths that exist as regular files; missing or empty paths
        // add nothing, and a total of 0 falls back to the plain label.
        long total = 0;
        for (String path : mPhotoQuickChooseCheckedList) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    total += file.length();
                }
            }
        }
        if (total > 0) {
            sendOriginalText.delete(0, sendOriginalText.length());
            // The builder is reused. The formatted size has its final character removed before the
            // closing parenthesis is appended.
            sendOriginalText.append(mActivity.getString(R.string.aliwx_send_original)).append("(").append(IMUtil.bytes2KOrM(total, 0, 1)).deleteCharAt(sendOriginalText.length() - 1).append(")");
        } else {
            return mActivity.getString(R.string.aliwx_send_original);
        }
        return sendOriginalText.toString();
    }

    @Override
    public void onCheckChanged() {
        changeSendBtnStatus();
        changeEditBtnStatus();
    }

    private void changeEditBtnStatus() {
        // Enabled only for exactly one non-empty, non-video path; the same conditions that let
        // `editBtnClick` go ahead.
        if (mPhotoQuickChooseCheckedList == null
                || mPhotoQuickChooseCheckedList.isEmpty()
                || mPhotoQuickChooseCheckedList.size() > 1
                || TextUtils.isEmpty(mPhotoQuickChooseCheckedList.get(0))
                || PhotoChooseHelper.getHelper().isVideoItem(mPhotoQuickChooseCheckedList.get(0)) != null) {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.aliwx_color_gray_02));
        } else {
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.aliwx_quick_pick_edit_text));
        }
    }

    private void changeSendBtnStatus() {
        if (mPhotoQuickChooseCheckedList.isEmpty()) {
            takePhotoBtn.setTextColor(unSelectedColor);
            takePhotoBtn.setText(getString(R.string.aliwx_take_photo));
        } else {
            takePhotoBtn.setTextColor(selectedColor);
            // The label is built by concatenation, e.g. the tip string, then 3, then the send
            // suffix when three items are checked.
            takePhotoBtn.setText(IMChannel.getApplication().getString(R.string.aliwx_quick_pick_tip) + mPhotoQuickChooseCheckedList.size() + getString(R.string.aliwx_send_photo_));
        }
    }

    /**
     * 设置最大选择图片数目
     *
     * @param maxCount
     */
    public void setMaxChooseCount(int maxCount) {
        // Read when the adapter is created and when the gallery opens, so set it before the view
        // is built for the list limit to match.
        this.maxChooseCount = maxCount;
    }

    /**
     * 设置右上角按钮文字
     *
     * @param text
     */
    public void setTitleRightText(String text) {
        this.titleRightText = text;
    }

    /**
     * 发送原图按钮可见性
     *
     * @param showOriginal
     */
    public void setShowOriginal(boolean showOriginal) {
        // Sent to the gallery as `need_choose_original_pic`; this dialog's own checkbox ignores
        // it.
        this.mShowOriginal = showOriginal;
    }


}
