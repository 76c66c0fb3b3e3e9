/*
 * Collects window and display helpers: screen size, status bar height, transparent status bar
 * setup, EXIF-based image rotation and a local cancel broadcast. The helpers share no state. Each
 * one first asks InstrumentAPI.support whether the surgeon hook covers its key and, if so, returns
 * what surgeon$dispatch gives instead of running its own code.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.datasdk.facade.dataCompose.Utils;

import java.io.IOException;
import java.lang.reflect.Field;

public final class WindowUtils {

    private static transient ISurgeon $surgeonFlag;

    public static Point getScreenSize(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Point) surgeon.surgeon$dispatch("7", new Object[]{context});
        }
        Point screenSize = new Point();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The default display's size is written into screenSize through a wrapper's static getSize
        // rather than by calling Display.getSize directly.
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getSize(display, screenSize);
        return screenSize;
    }

    public static int getStatusBarHeight(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        // Any context that is not an Activity throws IllegalArgumentException, because the height
        // is read from the activity's window.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an activity instance");
        }

        Activity activity = (Activity) context;
        // A fullscreen window shows no status bar, so the method returns 0.
        if (((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)){
            return 0;
        }

        // 获取状态栏高度的常规方法
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible frame is taken as the height; when it is 0, the system
        // dimension below is tried instead.
        int statusBarHeight = frame.top;

        // 通过系统资源获取StatusBar高度
        if (statusBarHeight == 0) {
            try {
                // Reads the internal status_bar_height resource id by reflection and resolves it
                // to pixels; any failure is printed and leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static int getExifRotation(String imagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{imagePath});
        }
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to degrees; normal, flipped or transposed
            // orientations, a missing tag and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void sendCancelBroadcast(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context});
            return;
        }
        // A null context does nothing. Otherwise the broadcast goes through the application
        // context's LocalBroadcastManager, so only receivers registered in this process see it.
        if (context == null) {
            return;
        }

        Intent intent = Utils.newActionIntent("action.cancel");
        LocalBroadcastManager.getInstance(context.getApplicationContext())
            .sendBroadcast(intent);
    }

    /**
     * 沉浸式状态栏
     */
    public static void setTransparentStatusBar(FragmentActivity fragmentActivity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The hook receives the fixed color BLACK.
            surgeon.surgeon$dispatch("3", new Object[]{fragmentActivity, Color.BLACK});
            return;
        }
        int color = Color.TRANSPARENT;
        Window window = fragmentActivity.getWindow();
        // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
        // setStatusBarColor to take effect; the local color is always TRANSPARENT, so content laid
        // out behind the bar shows through.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // activity全屏覆盖状态栏
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 状态栏使用深色图标
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
