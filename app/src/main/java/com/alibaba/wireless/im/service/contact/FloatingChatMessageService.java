package com.alibaba.wireless.im.service.contact;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.im.service.event.FlowBallEvent;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The message floating ball: while the user has it switched on (and, from API 23, the app may draw
 * over other apps) a small ball stays at the screen's right edge; a tap brings the app back to the
 * front. FlowBallEvent SHOW/HIDE shows or hides it. isStarted tells the starters (IMInit and the
 * message settings pages) whether the service already runs.
 */
public class FloatingChatMessageService extends Service {

    public static boolean isStarted;

    private WindowManager windowManager;
    private View ballView;

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        showBall();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FlowBallEvent event) {
        if (ballView == null) {
            return;
        }
        if (event.type == FlowBallEvent.SHOW) {
            ballView.setVisibility(View.VISIBLE);
        } else if (event.type == FlowBallEvent.HIDE) {
            ballView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (ballView != null && windowManager != null) {
            try {
                windowManager.removeView(ballView);
            } catch (Exception ignore) {
            }
        }
        ballView = null;
        isStarted = false;
        super.onDestroy();
    }

    private void showBall() {
        int size = DensityUtil2.dipToPx(48);
        TextView ball = new TextView(this);
        ball.setText("消息");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF6000"));
        ball.setBackground(background);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                }
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        try {
            // Without the overlay permission the window is refused; the service then runs without a ball.
            windowManager.addView(ball, params);
            ballView = ball;
        } catch (Exception ignore) {
        }
    }
}
