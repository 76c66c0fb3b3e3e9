/*
 * Camera capture screen. It asks for the CAMERA permission on create and on each new intent. Once
 * permission is granted, it finds its views, shows a SearchCaptureFragment set up with the
 * requested capture type, and links touches on the focus layout to a focus marker. A tap travels
 * from CaptureTabComponent.onTouch to CaptureGestureListener.onActionUp and then to
 * showCameraFocus, which places the marker and schedules message 16 on mMainHandler to hide it one
 * second later. Every method first defers to $surgeonFlag when InstrumentAPI.support accepts its
 * key.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.CaptureTypeStore;
import com.alibaba.wireless.divine_imagesearch.capture.fragment.SearchCaptureFragment;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.SortTypeAsyncRequest;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MessageDialogUtil;

import logging.TaskExecutor;
import permission.PermissionHelper;

public class SearchImageCaptureActivity
        extends SearchV5BaseActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Same value as the literal 16 that mMainHandler and showCameraFocus use to hide the focus
     * marker.
     */
    private static final int MSG_HIDE_CAMERA_FOCUS = 16;
    private View mCameraFocus;
    private View mCameraFocusArea;
    private SearchCaptureFragment captureFragment;
    private CaptureTabComponent mCaptureTabComponent;
    /**
     * Capture mode, taken from the "capture_type" extra and defaulting to 0, that switch2capture
     * passes to the fragment as its argument.
     */
    private int mCaptureType = 0;
    private FragmentManager fragmentManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on that thread.
     */
    private Handler mMainHandler = new Handler() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void handleMessage(Message paramAnonymousMessage) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, paramAnonymousMessage});
            } else if (paramAnonymousMessage.what == 16) {
                SearchImageCaptureActivity.this.mCameraFocus.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On grant, init runs. On denial there are two cases: if a rationale should still be shown, a
     * toast appears and the activity finishes; otherwise the settings dialog opens and the
     * activity stays open.
     */
    private void checkCameraPermission() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        PermissionHelper.request(AppUtil.getApplication(), new String[]{"android.permission.CAMERA"}).setRationale("为了使用图片搜索服务，需要获得拍照权限").onGranted(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    SearchImageCaptureActivity.this.init();
                }
            }
        }).onDenied(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else if (PermissionHelper.shouldShowRationale(SearchImageCaptureActivity.this, new String[]{"android.permission.CAMERA"})) {
                    // The toast and finish are posted through Handler_ rather than run directly
                    // inside the denial callback.
                    Handler_.b().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            } else {
                                MessageDialogUtil.showToastSafe(0, "缺少必要权限", false);
                                SearchImageCaptureActivity.this.finish();
                            }
                        }
                    });
                } else {
                    PermissionHelper.showSettingsDialog(SearchImageCaptureActivity.this, "未取得您的相机使用权限。请在应用权限设置中打开权限。");
                }
            }
        }).start();
    }

    /**
     * Runs on every grant, which can happen again after onNewIntent or a result with request code
     * 123. Each run looks up the views again, replaces the fragment, attaches a new touch
     * component and starts a SortTypeAsyncRequest.
     */
    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        findView();
        initViewType();
        new SortTypeAsyncRequest().execute(new Void[0]);
    }

    /**
     * findView must already have run, because mCameraFocusArea receives the touch listener here.
     * The fragment is shown before the touch component is created.
     */
    private void initViewType() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        CaptureTabComponent.ViewType cType = CaptureTabComponent.ViewType.CAPTURE;
        switch2capture();
        mCaptureTabComponent = new CaptureTabComponent(this);
        mCaptureTabComponent.setGestureListener(new CaptureGestureListener());
        mCameraFocusArea.setOnTouchListener(mCaptureTabComponent);
    }

    /**
     * Centres an 80dp marker on the tap point and hides it one second later. Example: at density 2
     * the size is 160px, so a tap at (500, 300) gives leftMargin 420 and topMargin 220. On a
     * 1080px-wide screen, a tap at x 1050 gives realX 970; because 1080 - 970 = 110 is less than
     * 160, rightMargin becomes -50.
     */
    private void showCameraFocus(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
            return;
        } else if (this.mCameraFocus == null) {
            this.mCameraFocus = findViewById(R.id.camera_focus);
        }
        if (this.mCameraFocus == null) {
            return;
        }
        this.mCameraFocus.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mCameraFocus.getLayoutParams();
        // Screen width in pixels, read through the imported DisplayMetrics helper; it is only used
        // for the right-edge case below.
        int screenWidth = DisplayMetrics.getwidthPixels(getResources().getDisplayMetrics());
        int size = (int) (80.0F * getResources().getDisplayMetrics().density);
        // The top margin is shifted up by half the marker size, centring it on the tap.
        params.topMargin = ((int) y - size / 2);
        int realX = (int) x - size / 2;
        params.leftMargin = realX;
        if (screenWidth - realX < size) {
            params.rightMargin = (screenWidth - realX - size);
        }
        this.mCameraFocus.setLayoutParams(params);
        // Removing the pending message first restarts the one-second timer, so repeated taps keep
        // the marker visible until one second after the last tap.
        this.mMainHandler.removeMessages(16);
        this.mMainHandler.sendEmptyMessageDelayed(16, 1000L);
    }

    /**
     * The fragment instance is kept across calls, and its arguments are reset to the current
     * mCaptureType before each replace. fragmentManager must already be set, which onCreate does
     * before checking permission.
     */
    private void switch2capture() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (captureFragment == null) {
            captureFragment = new SearchCaptureFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("capture_type", mCaptureType);
        captureFragment.setArguments(bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.feis_capture_content, captureFragment);
        // commitAllowingStateLoss lets the replace go ahead even if the activity's state has
        // already been saved, rather than throwing.
        ft.commitAllowingStateLoss();
    }

    public void findView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            this.mCameraFocus = findViewById(R.id.camera_focus);
            this.mCameraFocusArea = findViewById(R.id.feis_camera_focus_layout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 123 re-runs the permission check, which calls init again on
        // grant.
        if (requestCode == 123) {
            checkCameraPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and fragmentManager must be assigned
        // before checkCameraPermission can lead to switch2capture.
        setContentView(R.layout.search_capture_activity);
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        mCaptureType = intent.getIntExtra("capture_type", 0);
        checkCameraPermission();
        // Posted whether or not the permission is eventually granted.
        TaskExecutor.post(new CameraInitTask());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // Unlike onCreate, a new intent also stores the type in CaptureTypeStore before the
        // permission check runs again.
        mCaptureType = intent.getIntExtra("capture_type", 0);
        CaptureTypeStore.setCaptureType(mCaptureType);
        checkCameraPermission();
    }

    @Override
    public String getSimpleActivityName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return "search_pic_takephoto";
    }

    /**
     * Connects CaptureTabComponent callbacks to this activity. When not dispatched, only
     * onActionUp does any work, passing the release point, in the focus layout's coordinates, to
     * showCameraFocus.
     */
    public final class CaptureGestureListener
            implements CaptureTabComponent.GestureListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onActionUp(float x, float y) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
                return;
            }
            showCameraFocus(x, y);
        }

        @Override
        public final void onActionDown(float x, float y) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
            }

        }

        @Override
        public final void onViewChanged(CaptureTabComponent.ViewType paramViewType) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, paramViewType});
            }

        }

        @Override
        public final void onZoom(float x) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Float.valueOf(x)});
            }

        }
    }
}
