/*
 * Runs the floating video window as a started service. onCreate inflates a 150 by 250 dp overlay
 * and adds it to the WindowManager. It also hands the overlay's video stub to FloatVideoManager,
 * makes the window draggable and logs an entry event. Each onStartCommand reads the URL, cover and
 * position extras, then plays and seeks through FloatVideoManager. The cover is hidden once
 * rendering starts. The close and bring-to-front buttons destroy the player and stop the service.
 * onDestroy removes the view and logs how many whole seconds the window was shown.
 */
package com.taobao.taolive.sdk.ui.overlay;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taolive.sdk.utils.DensityUtil;

import java.util.List;

public class FloatingWindowService extends Service {
    private static final String PAGE_NAME = "FloatingWindowService";
    private static final String ARG_1 = "PiPStart";
    private static final String DURATION_ARG_1 = "PiPDuration";
    /**
     * Static flag, true from onCreate until onDestroy, readable without a service instance.
     */
    public static boolean isRunning = false;
    private long enterTimeStamp;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    private View mFloatingView;
    private Button mCloseService;
    private Button mToFront;
    private ViewStub mVideoStub;
    private ImageView mVideoCover;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;


    /**
     * Raw screen position of the previous touch event, used to turn each move into a window
     * offset.
     */
    private float x, y;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        mCloseService = mFloatingView.findViewById(R.id.close_service);
        mToFront = mFloatingView.findViewById(R.id.to_front);
        mVideoStub = mFloatingView.findViewById(R.id.home_tab2_video_viewstub);
        mVideoCover = mFloatingView.findViewById(R.id.video_cover);

        // Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the small window reach the windows behind it.
        layoutParams = new WindowManager.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 150),
                DensityUtil.dip2px(getApplicationContext(), 250),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.TOP;
        mWindowManager.addView(mFloatingView, layoutParams);

        // setVideoConfig does nothing unless FloatVideoManager.initVideo already ran with a
        // FragmentActivity, so the stub then stays uninflated.
        initVideoFrame();
        mFloatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Resetting the reference on ACTION_DOWN makes the fall-through delta
                        // zero. For example, a move from raw (100, 200) to (110, 195) then shifts
                        // the window by +10, -5.
                        x = event.getRawX();
                        y = event.getRawY();
                        // falls through to the move handling
                    case MotionEvent.ACTION_MOVE:
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float deltaX = rawX - x;
                        float deltaY = rawY - y;
                        x = rawX;
                        y = rawY;
                        layoutParams.x += Math.round(deltaX);
                        layoutParams.y += Math.round(deltaY);
                        mWindowManager.updateViewLayout(mFloatingView, layoutParams);
                }
                // Every touch is consumed, including on the parts of the window outside the
                // buttons.
                return true;
            }
        });
        mCloseService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is destroyed before stopSelf. onDestroy calls destroy again, which
                // then returns at once because the frame is already null.
                FloatVideoManager.getInstance().destroy();
                stopSelf();

            }
        });
        mToFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatVideoManager.getInstance().destroy();
                setTopApp(view.getContext());
                stopSelf();
            }
        });

        isRunning = true;
        enterTimeStamp = System.currentTimeMillis();

        DataTrack.getInstance().customEvent(PAGE_NAME, ARG_1, null);



    }

    private void initVideoFrame() {
        FloatVideoManager.getInstance().setVideoConfig(mVideoStub);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and then nothing is played.
        if (intent != null) {
            String videoUrl = intent.getStringExtra("videoUrl");
            String cover = intent.getStringExtra("videoCoverUrl");
            // An absent extra gives 0, so each start with an intent seeks to the beginning unless
            // a position is supplied.
            int currentPosition = intent.getIntExtra("currentPosition", 0);
            if (!TextUtils.isEmpty(cover)) {
                imageService.bindImage(mVideoCover, cover);
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                FloatVideoManager.getInstance().playStreamUrl(videoUrl);
                // The listener is set after playback begins. It is replaced on each start that
                // carries a URL.
                FloatVideoManager.getInstance().setVideoStatusListener(new FloatVideoManager.IVideoStatusListener() {
                    @Override
                    public void onRenderSuccess() {
                        mVideoCover.setVisibility(View.GONE);
                    }
                });
            }
            if (currentPosition >= 0) {
                FloatVideoManager.getInstance().seek(currentPosition);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks for up to 100 running tasks and brings to front the first one whose top activity
     * belongs to this app's package. Nothing happens if none matches or the manager is null.
     */
    public void setTopApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = null;
        if (null != activityManager) {
            taskInfoList = activityManager.getRunningTasks(100);
        }
        if (null != taskInfoList) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if ((null != taskInfo.topActivity) && (taskInfo.topActivity.getPackageName().equals(context.getPackageName()))) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }
        FloatVideoManager.getInstance().destroy();

        // Integer division truncates to whole seconds. For example, 125999 ms is logged as "125".
        long time = (System.currentTimeMillis() - enterTimeStamp) / 1000;
        DataTrack.getInstance().customEvent(PAGE_NAME, DURATION_ARG_1, "", String.valueOf(time), null);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
