/*
 * Drives the capture screen and its album, capture and history buttons. On create and resume it
 * reads the capture type from the arguments and picks a CaptureHandler from the factory. Clicks
 * act only when CaptureTypeStore.captureType is 1. A taken picture either goes to the dark-image
 * tip or is saved to a file; a failed save shows a toast. Saved photos and album preview picks
 * both reach skipToImageEditActivity, which sets sAsyncDestroy on the renderer and passes the path
 * to the handler with an edit source of 20 or 50.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.CaptureTypeStore;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererFragment;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISTakePictureListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil;
import com.cyrarex.imagesearch.component.preview.AlbumImageVO;
import com.cyrarex.imagesearch.component.preview.AlbumPreviewListener;
import com.cyrarex.imagesearch.component.preview.AlbumPreviewTask;
import com.cyrarex.imagesearch.component.preview.PreviewManager;
import kd0.ToastHelper;
import imagefile.ImageFileSaver;

/**
 * 拍照搜索页：拍照、相册与历史入口
 */
public class SearchCaptureFragment extends BaseFragment {

    /**
     * 展示图库按钮
     */
    private View mCaptureAlbumBtn;
    /**
     * 拍照按钮
     */
    private View mTakeCaptureBtn;
    /**
     * 历史记录按钮
     */
    private View mBtnHistory;
    /**
     * 用于弹出暗图提示的handler
     */
    private Handler mMainHandler = new Handler();

    /**
     * Capture type from the "capture_type" argument, 0 when the key is absent; it selects the
     * handler, and only type 0 shows the history button.
     */
    private int mCaptureType = 0;

    /**
     * Receives history, album and photo-taken events; rebuilt from mCaptureType in both onCreate
     * and onResume.
     */
    private CaptureHandler mCaptureHandler;
    /**
     * Built in the constructor so initCaptureListener can use it as early as onCreate.
     */
    public CaptureHandlerFactory mHandlerFactory;

    public SearchCaptureFragment() {
        super();
        mHandlerFactory = new CaptureHandlerFactory();
    }

    @Override
    public int getRootLayoutId() {
        // Returns 0; the views are looked up on the host activity in findViews instead.
        return 0;
    }

    @Override
    public void findViews() {
        super.findViews();
        // The renderer is taken from the host activity's fragment manager and used without a null
        // check, so that layout must contain it.
        mRendererFragment = (FEISRendererFragment)context.getSupportFragmentManager().findFragmentById(R.id.ali_feis_fragment_camera);

        mRendererFragment.setFastCornerEnabled(false);
        mCaptureAlbumBtn = context.findViewById(R.id.btn_album);
        // All three buttons share the one listener built by setClickListener, and they are rebound
        // on every resume.
        mCaptureAlbumBtn.setOnClickListener(mClickListener);
        mTakeCaptureBtn = context.findViewById(R.id.btn_capture);
        mTakeCaptureBtn.setOnClickListener(mClickListener);
        mBtnHistory = context.findViewById(R.id.btn_history);
        mBtnHistory.setOnClickListener(mClickListener);

        // INVISIBLE rather than GONE, so the hidden history button keeps its space in the layout.
        mBtnHistory.setVisibility(mCaptureType == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Routes a click by view id, logging a page button event before the action; nothing happens
     * unless CaptureTypeStore.captureType equals 1.
     */
    public final class CaptureClickListener extends ButtonClickListener {
        @Override
        public void onClick(View v) {
            // Base handling runs before the type check, so it applies to every click.
            super.onClick(v);
            if (CaptureTypeStore.captureType == 1) {
                if (v.getId() == R.id.btn_album) {
                    UTLog.pageButtonClick("albumSearchClick");
                    doAlbumClick();
                } else if (v.getId() == R.id.btn_capture) {
                    UTLog.pageButtonClick("photoSearchClick");
                    doTakePicture();
                } else if (v.getId() == R.id.btn_history) {
                    UTLog.pageButtonClick("photoSearchHistoryClick");
                    mCaptureHandler.onHistoryClicked(getActivity());
                }
            }
        }
    }

    /**
     * 由sub类重写给予自身的onclick实现
     */
    @Override
    public void setClickListener() {
        mClickListener = new CaptureClickListener();
    }

    private void doAlbumClick() {
        // Ignores the click if the fragment is detached or the renderer was never found.
        if (!isAdded()) {
            return;
        }
        if (mRendererFragment == null) {
            return;
        }
        openCustomAlbum();
    }

    private void openCustomAlbum() {
        // Sets the same sAsyncDestroy flag that is set before the edit step.
        mRendererFragment.sAsyncDestroy = true;
        mCaptureHandler.onClickAlbum(getActivity());
    }

    private void doTakePicture() {
        if (mRendererFragment != null && isAdded()) {
            // The callback can arrive after the user has left, so it re-reads the activity and
            // stops if it is gone or finishing.
            mRendererFragment.takePicture(new FEISTakePictureListener() {

                @Override
                public void onPictureTake(Bitmap bitmap, boolean hadRotated) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (bitmap == null) {
                        return;
                    }
                    // With the tip enabled the bitmap is handed to the dark-image tip instead of
                    // being saved here.
                    if (shouldCheckDarkImage()) {
                        promptImageDark(bitmap, activity);
                    } else {
                        // An empty path from the saver means the save failed, which prepareForEdit
                        // turns into a toast.
                        prepareForEdit(activity, ImageFileSaver.saveBitmap(activity, bitmap, "searchCapture"));
                    }
                }
            }, 100, false);
        }
    }

    /**
     * A null or empty path shows a centered long toast, and an actual path goes to the edit step
     * with source 20.
     */
    public void prepareForEdit(Activity activity, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            // Creates the shared ToastHelper on first use and points it at this activity.
            if (ToastHelper.instance == null) {
                ToastHelper.instance = new ToastHelper();
            }
            ToastHelper toastHelper = ToastHelper.instance;
            toastHelper.context = activity;
            // The toast is shown directly only on the main looper thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Toast toast = Toast.makeText(activity, "亲,拍照失败了", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // 非主线程时交给主线程handler弹出提示
                Message message = Message.obtain();
                message.arg1 = 1;
                message.obj = "亲,拍照失败了";
                toastHelper.handler.sendMessage(message);
            }
        } else {
            skipToImageEditActivity(localPath, 20);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the handler here so it exists before any click.
        initCaptureListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the preview flag and starts a new preview task, then rereads the
        // arguments and rebinds the views.
        showAlbumTask();
        initCaptureListener();
        findViews();
    }

    private void showAlbumTask() {
        // Half the button width, already in pixels, plus 40 dips; a 100 px button gives
        // -(50 + dipToPixel(40)).
        int offsetX = -(mCaptureAlbumBtn.getMeasuredWidth() / 2 + DensityUtil.dipToPixel(40));
        // Vertical offset is 10 dips in pixels, so the preview sits just below the button.
        int offsetY = DensityUtil.dipToPixel(10.0f) * 1;
        // The flag is cleared under the PreviewManager class lock.
        synchronized (PreviewManager.class) {
            PreviewManager.previewShown = false;
        }
        AlbumPreviewTask task = new AlbumPreviewTask(getActivity(), mCaptureAlbumBtn,
                offsetX, offsetY, PreviewManager.Direction.down);
        task.listener = new AlbumPreviewListener() {
            @Override
            public void onShow(AlbumImageVO albumImage) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onClick(AlbumImageVO albumImage) {
                UTLog.pageButtonClick("search_pic_takephoto_album_shotcut");
                String path = albumImage.imgFilePath;
                // Album preview picks use edit source 50; camera captures use 20.
                skipToImageEditActivity(path, 50);
            }
        };
        task.execute();
    }

    public void skipToImageEditActivity(String localImagePath, int editFrom) {
        // When the fragment is detached, navigation is skipped, so late callbacks do nothing.
        if (!isAdded()) {
            return;
        }
        mRendererFragment.sAsyncDestroy = true;
        mCaptureHandler.onPhotoTaken(getActivity(), localImagePath, editFrom);
    }

    private void initCaptureListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle keeps the current type; a missing key gives 0.
            mCaptureType = bundle.getInt("capture_type", 0);
        }
        // Runs on every call and replaces any earlier handler.
        mCaptureHandler  = mHandlerFactory.genHandler(mCaptureType);
    }

    /**
     * 是否需要检查图片太暗
     */
    private boolean shouldCheckDarkImage() {
        // The check depends only on mIsLightTipEnable.
        return mIsLightTipEnable;
    }

    /**
     * 提示图片太暗
     */
    private void promptImageDark(final Bitmap bitmap, Activity activity) {
        // Posted to mMainHandler, which is bound to the looper of the thread that created the
        // fragment; the runnable holds this fragment, the bitmap and the activity.
        mMainHandler.post(new DarkImageTipRunnable(this, bitmap, activity));
    }
}
