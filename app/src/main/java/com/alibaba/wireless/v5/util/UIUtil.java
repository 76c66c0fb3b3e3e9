/*
 * Static helpers for Android screens: they start the in-app QR scan and result-parse activities,
 * build dialogs, show or hide the soft keyboard, store a reminder time seven days ahead, show a
 * guide overlay on first use, and add home-screen shortcuts. Shortcut creation posts a toast on
 * the shared Handler_, then on a worker thread checks for an existing shortcut, picks or downloads
 * an icon, rounds a downloaded one to the logo's size, draws a tag image over it and hands the
 * bitmap and extras to LauncherUtil. The few instance members only tie the Handler_ singleton to a
 * tag for onDestory.
 */
package com.alibaba.wireless.v5.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.v5.ma.AlibabaMaActivity;
import com.alibaba.wireless.widget.PopupWindowHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIUtil {

    public static final String SEPARATE_ICON = "    ";// 分割字符
    public static final String ACTION_KEY = "action_key";// 快捷方式启动参数中 action 的键
    /**
     * Extra key under which startCaptureCodeParse puts the scanned code value.
     */
    public static final String QRCODE_VALUE = "codeValue";
    /**
     * Extra key under which startCaptureCodeParse puts the fromOutside flag.
     */
    public static final String QRCODE_OUTSIDE = "fromOutside";

    // 以站内模式启动二维码扫描
    public static void startCaptureCode(Context context) {
        context.startActivity(new Intent(context, AlibabaMaActivity.class));
    }

    // 以站内模式启动二维码解析
    public static void startCaptureCodeParse(Context context, String codeValue) {
        startCaptureCodeParse(context, codeValue, false);
    }

    /**
     * The parse activity starts only when checkDirectJump returns false, with the code value and
     * the outside flag as extras; otherwise nothing is started here.
     */
    public static void startCaptureCodeParse(Context context, String codeValue, boolean fromOutside) {
        // 检查是否需要直接跳转
        if (!CaptureCodeResultParseActivity.checkDirectJump(codeValue, fromOutside)) {
            Intent intent = new Intent();
            intent.putExtra(QRCODE_VALUE, codeValue);
            intent.putExtra(QRCODE_OUTSIDE, fromOutside);
            intent.setClass(context, CaptureCodeResultParseActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Resolves through the application's resources, so no Activity or Context is needed.
     */
    public static Drawable getDrawableById(int id) {
        return AliBaseApplication.getInstance().getResources().getDrawable(id);
    }

    /**
     * 刷新新icon
     */
    public static void refreshNewIcon(ListView pageList, int refreshView) {
        // Counts the visible rows: with first visible 5 and last visible 9 this is 5, and
        // getChildAt indexes the attached children from 0, so children 0 to 4 are checked.
        int displayCount = pageList.getLastVisiblePosition() - pageList.getFirstVisiblePosition() + 1;

        for (int i = 0; i < displayCount; i++) {
            View item = pageList.getChildAt(i);
            // A null child is skipped and the loop goes on with the next index.
            if (item == null) {
                continue;
            }

            // Only the sub-view with the given id is set to GONE; rows without it stay as they
            // are.
            View sub = item.findViewById(refreshView);
            if (sub != null) {
                sub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 封装对话框
     */
    public static AlertDialog.Builder getDialog(Context context, String title, View contentView) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setView(contentView);

    }

    /**
     * Handler_ singleton taken in the constructor; onDestory passes TAG to its onDestroy.
     */
    private Handler_ mHandler;
    private String TAG = "JudgeSaleInfo";

    public UIUtil() {
        mHandler = Handler_.getInstance();
    }

    public void onDestory() {
        mHandler.onDestroy(TAG);
    }

    /**
     * Calendar lets the day field run past the month's end and normalizes it, so day 28 of a
     * 30-day month plus 7 becomes day 5 of the next month; the time of day from d is kept.
     */
    private static long getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTimeInMillis();
    }

    /**
     * Stores the current time plus seven days, in epoch milliseconds, under the locationRemindTime
     * preference key.
     */
    public static void setDateAfter7Day() {
        long timeAfter7Day = getDateAfter(new Date(), 7);

        CommonPreferences.getInstance(AliBaseApplication.getInstance()).setLong(
                "locationRemindTime", timeAfter7Day);
    }

    /**
     * 隐藏输入法
     */
    public final static void hideInputKeyboard(final Activity activity) {
        // Nothing is scheduled when no view has focus at call time.
        if (activity.getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The hide runs 100 ms later on the shared handler; focus is read again at that point
            // and, if it is null by then, nothing is hidden.
            Handler_.getInstance().postDelayed(new Runnable() {
                public void run() {
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 100);
        }
    }

    /**
     * 显示输入法
     */
    public final static void showInputKeyboard(final Activity activity, View force) {
        // Focus moves to force at once, but 100 ms later the keyboard is shown for whatever view
        // has focus then, which need not be force; a null force does nothing.
        if (force != null) {
            force.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            Handler_.getInstance().postDelayed(new Runnable() {
                public void run() {
                    imm.showSoftInput(activity.getCurrentFocus(), 0);
                }
            }, 100);
        }
    }

    // ------------------------------------- 创建主界面快捷方式-----------------------------------------------
    /**
     * 创建快捷方式
     *
     * @param intent     用于用和存储当前窗口信息的intent,会赋值到action中。
     * @param drawableId 快捷方式的Icon资源Id
     * @param title      快捷方式的Title
     */
    public static void createShortCut(Context activity, Intent intent, int drawableId, String title, String action) {
        createShortCut(activity, intent, drawableId, null, title, action);
    }

    /**
     * With no intent, the extras come from the Activity's own launch intent when the context is an
     * Activity.
     */
    public static void createShortCut(Context activity, int drawableId, String title, String action) {
        createShortCut(activity, null, drawableId, null, title, action);
    }

    /**
     * Passes -1 as the resource id so the private overload downloads iconUrl for the icon.
     */
    public static void createShortCut(Context activity, String iconUrl, String title, String action) {
        createShortCut(activity, null, -1, iconUrl, title, action);
    }

    /**
     * @param intent     用于用和存储当前窗口信息的intent,会赋值到action中。
     * @param drawableId 快捷方式的Icon资源Id
     * @param title      快捷方式的Title
     */
    private static void createShortCut(final Context activity, final Intent intent, final int drawableId,
                                       final String iconUrl, final String title, final String action) {
        // A null context makes the whole call a no-op, with no toast.
        if (activity == null) {
            return;
        }

        // The progress toast is posted before the worker starts, so it appears even when the
        // shortcut turns out to exist already.
        Handler_.getInstance().post(new Runnable() {

            public void run() {
                Toast.makeText(activity, "正在创建快捷方式", Toast.LENGTH_SHORT).show();
            }
        });

        // A new single-thread pool is created on every call and shut down after its task; the work
        // runs off the calling thread because hasShortcut and the icon download block.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(new Runnable() {

            public void run() {
                String launcherTitle = title;
                // If a shortcut with this title exists the task ends silently, with no failure
                // toast.
                boolean isExist = LauncherUtil.hasShortcut(activity, launcherTitle);
                if (isExist) {
                    return;
                }

                Bitmap bmp = null;
                // Any id of 0 or below means iconUrl is used; a null, undecodable or recycled
                // download falls back to the logo resource.
                if (drawableId <= 0) {
                    bmp = getBitmapUseImgPool(activity, iconUrl);
                    if (bmp == null || bmp.isRecycled()) {
                        bmp = ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.logo)).getBitmap();
                    }
                } else {
                    bmp = ((BitmapDrawable) activity.getResources().getDrawable(drawableId))
                            .getBitmap();
                }
                // Reached only when the chosen resource bitmap is null or recycled; a failure
                // toast is posted and no shortcut is made.
                if (bmp == null || bmp.isRecycled()) {
                    Handler_.getInstance().post(new Runnable() {

                        public void run() {
                            Toast.makeText(activity, "添加快捷方式失败，请稍候再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // Copies the icon into a new ARGB_8888 bitmap of the same size and draws the
                // logo_left_tag image over its top-left corner.
                Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(bmp, 0, 0, null);
                Drawable draw = activity.getResources().getDrawable(R.drawable.logo_left_tag);
                if (draw != null) {
                    Bitmap leftBmp = ((BitmapDrawable) draw).getBitmap();
                    canvas.drawBitmap(leftBmp, 0, 0, null);
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();

                // Extras come from the given intent, else from the Activity's launch intent, else
                // a new empty Bundle; ACTION_KEY is then set to action on whichever is used.
                Bundle data = null;
                if (intent != null) {
                    data = intent.getExtras();
                }

                if (data == null && activity instanceof Activity) {
                    data = ((Activity) activity).getIntent().getExtras();
                }

                if (data == null) {
                    data = new Bundle();
                }

                data.putString(ACTION_KEY, action);
                // LauncherActivity is the shortcut target; both the resource id and the composed
                // bitmap are passed on.
                LauncherUtil.createShortCut(activity,
                        LauncherActivity.class, drawableId,
                        newBitmap,
                        launcherTitle, data);
            }
        });
        // shutdown lets the submitted task run to its end and then lets the pool's only thread
        // exit; the pool takes no further tasks.
        executorService.shutdown();
    }

    /**
     * @param intent     用于用和存储当前窗口信息的intent,会赋值到action中。
     * @param drawableId 快捷方式的Icon资源Id
     * @param title      快捷方式的Title
     */
    public static void deleteShortCut(Context activity, Intent intent,
                                      int drawableId, String title, String action) {

    }

    /**
     * Builds an uninstall-shortcut intent limited to this package and named with title, and
     * assembles extras in the same order as createShortCut, with ACTION_KEY set to action.
     */
    public static void deleShortCut(Context activity, Intent intent,
                                    int drawableId, String title, String action) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.setPackage(activity.getPackageName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 快捷方式名称
        Bundle data = null;
        if (intent != null) {
            data = intent.getExtras();
        }

        if (data == null && activity instanceof Activity) {
            data = ((Activity) activity).getIntent().getExtras();
        }

        if (data == null) {
            data = new Bundle();
        }

        data.putString(ACTION_KEY, action);
    }

    /**
     * 以商会友插件
     */
    public static Map<String, String> getPlugYSHYParams() {
        // A new map is built on each call with name, url, id and imageUrl entries.
        Map<String, String> yshyMap = new HashMap<String, String>();
        yshyMap.put("name", "以商会友");
        yshyMap.put("url", "https://circle.example/mobile/index.html?in=ali");
        yshyMap.put("id", "4245");
        yshyMap.put("imageUrl", "http://m.app-portal.example/app/icon/app_yshy.png");
        return yshyMap;
    }

    /**
     * Looked up once from ServiceManager when the class initializes and used by
     * getBitmapUseImgPool.
     */
    private static ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Blocks on syncDownloadImageData, so it is called from the shortcut worker thread. The logo
     * bitmap gives the target size; a null or empty download, or bytes that fail to decode, give
     * null.
     */
    private static Bitmap getBitmapUseImgPool(Context context, final String iconUrl) {
        Bitmap bmp = null;
        Bitmap tempBmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo))
                .getBitmap();

        byte[] byteBmp = imageService.syncDownloadImageData(iconUrl);
        if (byteBmp != null && byteBmp.length != 0) {
            bmp = BitmapFactory.decodeByteArray(byteBmp, 0, byteBmp.length);
            if (bmp != null) {
                bmp = disposeBmpToRound(bmp, tempBmp.getWidth(),
                        tempBmp.getHeight(), roundPx);
            }
        }
        return bmp;
    }

    /**
     * Produces a width by height bitmap with corners of radius roundPx; bmp is scaled into the
     * full rectangle, so a 200x100 source drawn into 96x96 is stretched, not cropped.
     */
    private static Bitmap disposeBmpToRound(Bitmap bmp, int width, int height,
                                            float roundPx) {
        Bitmap bgBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bgBitmap);
        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, width, height);
        RectF mRectF = new RectF(mRect);

        mPaint.setAntiAlias(true);
        // The mask is drawn first in the default mode; the SRC_IN draw below keeps bmp pixels only
        // where this mask has alpha, so the corners stay transparent.
        mCanvas.drawRoundRect(mRectF, roundPx, roundPx, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// setXfermode处理
        Rect rawRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        mCanvas.drawBitmap(bmp, rawRect, mRect, mPaint);
        return bgBitmap;
    }


    /**
     * 加载内联帮助
     *
     * @param context  界面
     * @param key      保存的逻辑键
     * @param resource 帮助资源id
     */
    public static void inlineUserGuide(Context context, String key, final View targetView, int resource) {
        if (targetView == null) {
            new NullPointerException("the targetView is null.");
        }
        CommonPreferences preferences = CommonPreferences.getInstance(context);
        // A key with no stored value counts as a first visit, so the guide is shown once per key.
        boolean isFirst = preferences.getBoolean(key, true);
        if (isFirst) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(resource);

            // The popup fills its parent with an ImageView whose background is the guide resource.
            final PopupWindowHelper popUpWindow = new PopupWindowHelper(
                    context, iv, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            // Shown 300 ms later at the top-left of targetView's window; an exception from
            // showAtLocation is only printed.
            Handler_.getInstance().postDelayed(new Runnable() {

                // 显示
                public void run() {
                    try {
                        popUpWindow.showAtLocation(targetView,
                                Gravity.LEFT | Gravity.TOP, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
            // The flag is cleared right after scheduling, before the popup shows, so a failed show
            // is not retried.
            preferences.setBoolean(key, false);
        }
    }

    /**
     * Corner radius for downloaded shortcut icons: 5 dp converted to pixels once when the class
     * initializes.
     */
    private static int roundPx = DisplayUtil.dipToPixel(5.0F);



}
