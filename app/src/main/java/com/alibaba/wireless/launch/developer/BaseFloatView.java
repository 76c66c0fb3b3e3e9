/*
 * Gives a subclass a small floating window that can be dragged and tapped. The constructor builds
 * layout params using the subclass's size, picks the window manager and window type, inflates the
 * subclass layout, installs a touch handler and adds the view. Because getLayoutId, getWidth and
 * getHeight run inside the base constructor, their implementations cannot rely on subclass fields,
 * which are not yet set. The touch handler moves the window by the finger's offset and turns a
 * short tap into a call to clickListener.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.util.DisplayUtil;

public abstract class BaseFloatView {
    protected WindowManager wm;
    protected Context context;
    private View parentView;
    protected abstract int getLayoutId();
    protected abstract int getWidth();
    protected abstract int getHeight();
    /**
     * These hold the raw screen coordinates of the latest touch event.
     */
    private float x;
    private float y;
    protected View.OnClickListener clickListener;

    /**
     * The window is already on screen before a subclass constructor body runs.
     */
    public BaseFloatView(Context context) {
        this.context = context;
        initWindow(context);
    }

    private void initWindow(Context context){
        WindowManager.LayoutParams params = getParams();
        // With an Activity, the view becomes an app window of that activity, 10dp from the top
        // centre, replacing getParams' position. Any other context gets a system overlay:
        // TYPE_PHONE up to API 25 and TYPE_APPLICATION_OVERLAY from API 26, where Android requires
        // it.
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.x = DisplayUtil.dipToPixel(10);
            params.y = DisplayUtil.dipToPixel(10);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT <= 25) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        parentView = LayoutInflater.from(context).inflate(getLayoutId(),null);
        parentView.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int paramX, paramY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();   //获取相对屏幕的坐标，即以屏幕左上角为原点
                y = event.getRawY();
                switch (event.getAction()) {
                    // The press position and the window offset at press time are the base for the
                    // move deltas.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mTouchX = mTouchY = 0;
                        // A release within 5px of the press on both axes counts as a click. For
                        // example, a press at (100,200) and release at (103,198) clicks, but a
                        // release at (110,200) does not.
                        if(Math.abs(x - lastX) < 5 && Math.abs(y - lastY) < 5
                                && null != clickListener){
                            clickListener.onClick(parentView);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new offset is the offset at press time plus the finger's total
                        // travel, so a press with params.x 30 and a finger moving from 100 to 160
                        // gives params.x 90.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        // 更新悬浮球控件位置
                        wm.updateViewLayout(parentView, params);
                        break;
                }
                // Returning true for the down event is what keeps the move and up events of that
                // gesture coming to this listener.
                return true;
            }
        });
        wm.addView(parentView,params);
    }

    public void setOnClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    protected View findViewById(int resId){
        return parentView.findViewById(resId);
    }

    private float mTouchX;
    private float mTouchY;

    protected WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Both branches of initWindow overwrite this type.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside it go to the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = getWidth();
        params.height = getHeight();
        params.x = DisplayUtil.dipToPixel(140);
        params.y = DisplayUtil.dipToPixel(230);
        return params;
    }

    /**
     * The view is removed only if inflation produced one.
     */
    public void onDestroy() {
        if (null != parentView) {
            wm.removeView(parentView);
        }
    }
}
