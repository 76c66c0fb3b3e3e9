/*
 * Supplies notification building blocks: a landing intent, icon resource ids and a small-icon tint
 * color, all taken from the IApp service found through ServiceLocator, with fixed fallbacks when
 * that service is absent. Title and content text colors are read once by building a notification
 * with marker texts, inflating its view and searching it. They are then cached in static fields
 * guarded by sNotifyColorRead. The large icon can also be decoded and clipped to rounded corners,
 * and the current time formatted for display.
 */
package com.alibaba.wireless.im.util;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import service.ServiceLocator;

public class NotifyUtils {

    /**
     * Read from the notification template; see getNotificationColor.
     */
    private static int sNotifyContentColor = -1;
    /**
     * Same caching rule as sNotifyContentColor; it is filled in the same pass.
     */
    private static int sNotifyTitleColor = -1;
    /**
     * Whether both colors have been read; -1 is a valid color (opaque white) for either.
     */
    private static boolean sNotifyColorRead = false;
    /**
     * Marker texts placed in the probe notification so its title and content TextViews can be
     * found by exact text match.
     */
    private static final String DUMP_TITLE = "DUMP_TITLE";
    private static final String DUMP_CONTENT = "DUMP_CONTENT";

    /**
     * The same landing action is used whether or not IApp is available; only the base intent
     * differs.
     */
    public static Intent getHomeIntent(Context application) {
        IApp iApp = ServiceLocator.getInstance().getService(IApp.class);
        Intent homeIntent = null;
        if (iApp != null) {
            homeIntent = iApp.getHomeIntent();
            homeIntent.setAction("android.alibaba.action.landing");
        } else {
            homeIntent = new Intent("android.alibaba.action.landing");
        }
        homeIntent.setPackage(AppUtil.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is set only for an Application context, since starting an
        // activity from a non-activity context needs a new task.
        if (application instanceof Application) {
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        homeIntent.putExtra("isAgoo", true);
        homeIntent.putExtra("jump", false);
        return homeIntent;

    }

    /**
     * Returns 0 when IApp is absent, which is not a valid resource id.
     */
    public static int getSmallNotificationIcon() {
        IApp iApp = ServiceLocator.getInstance().getService(IApp.class);
        if (iApp != null) {
            return iApp.getNotifySmallIcon();
        }
        return 0;
    }

    public static int getLargeNotificationIcon() {
        IApp iApp = ServiceLocator.getInstance().getService(IApp.class);
        if (iApp != null) {
            return iApp.getNotifyBigIcon();
        }
        return 0;
    }

    /**
     * An empty code or a missing IApp both give the default #FF7300; a malformed code makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public static int getNotifySmallIconBackgroundColor() {
        IApp iApp = ServiceLocator.getInstance().getService(IApp.class);
        if (iApp != null) {
            String colorCode = iApp.getNotifySmallIconBackgroundColor();
            if (!TextUtils.isEmpty(colorCode)) {
                return Color.parseColor(colorCode);
            } else {
                return Color.parseColor("#FF7300");
            }
        } else {
            return Color.parseColor("#FF7300");
        }

    }

    /**
     * If inflation throws, continer stays null; findView then tests null against the filter, which
     * fails the instanceof check, so both colors fall back to Color.GRAY.
     */
    private static void getNotificationColor(Context application) {
        // A null channel id is passed; the notification is only built to be inflated, never
        // posted.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(application, (String) null);
        notifyBuilder.setContentTitle(DUMP_TITLE).setContentText(DUMP_CONTENT);
        Notification notification = notifyBuilder.build();
        ViewGroup continer = null;
        try {
            continer = (ViewGroup) notification.contentView.apply(application, new FrameLayout(application));
        } catch (Exception e) {
            // ignore
        }
        // Find title
        TextView title = (TextView) findView(continer, new Filter() {
            @Override
            public boolean filter(View view) {
                return view instanceof TextView && DUMP_TITLE.equals(((TextView) view).getText().toString());
            }
        });
        // A missing title view, for example in a template without it, yields Color.GRAY instead of
        // leaving the cached value unset.
        if (title != null) {
            sNotifyTitleColor = title.getCurrentTextColor();
        } else {
            sNotifyTitleColor = Color.GRAY;
        }
        // Find content
        TextView content = (TextView) findView(continer, new Filter() {
            @Override
            public boolean filter(View view) {
                return view instanceof TextView && DUMP_CONTENT.equals(((TextView) view).getText().toString());
            }
        });
        if (content != null) {
            sNotifyContentColor = content.getCurrentTextColor();
        } else {
            sNotifyContentColor = Color.GRAY;
        }
        // Set even when the gray fallbacks were used, so the probe runs at most once per process.
        sNotifyColorRead = true;
    }

    /**
     * Depth-first search in child order that returns the first match; only leaf views are tested,
     * never ViewGroups themselves.
     */
    private static View findView(View parent, Filter filter) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View foundView = findView(viewGroup.getChildAt(i), filter);
                if (foundView != null)
                    return foundView;
            }
            return null;
        } else {
            boolean match = filter.filter(parent);
            if (match)
                return parent;
            else
                return null;
        }
    }

    /**
     * Predicate that findView uses to pick out a view.
     */
    public interface Filter {
        boolean filter(View view);
    }

    /**
     * 通知标题文字颜色
     */
    public static int getNotificationTitleColor(Context context) {
        // A separate flag marks "not yet computed", so opaque white (0xFFFFFFFF == -1) is cached.
        if (!NotifyUtils.sNotifyColorRead) {
            getNotificationColor(context);
        }
        // Same flag check as above, so opaque white is returned as is.
        if (NotifyUtils.sNotifyColorRead) {
            return NotifyUtils.sNotifyTitleColor;
        } else return Color.GRAY;
    }

    /**
     * 通知内容文字颜色
     */
    public static int getNotificationContentColor(Context context) {
        // Same read-once flow as getNotificationTitleColor, sharing the same cache.
        if (!NotifyUtils.sNotifyColorRead) {
            getNotificationColor(context);
        }
        if (NotifyUtils.sNotifyColorRead) {
            return NotifyUtils.sNotifyContentColor;
        } else return Color.GRAY;
    }

    /**
     * 24-hour time in the default locale and time zone, for example "14:05".
     */
    public static String getNotifyTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public static Bitmap getRoundLogo(Context context) {
        // With no IApp the id is 0, decodeResource returns null, and null is passed on to the
        // caller.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon());
        if (bitmap == null) {
            return null;
        }
        // Using the full width as the corner radius makes the corners as round as possible: Skia
        // scales oversized radii down, so a square icon becomes a circle.
        int radius = bitmap.getWidth();
        bitmap = getRoundBitmap(bitmap, radius, Bitmap.Config.ARGB_4444);
        return bitmap;
    }

    public static Bitmap getRoundBitmap(Bitmap bmp, float radius, Bitmap.Config config) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Zero size or a non-positive radius returns the input bitmap unchanged instead of a new
        // copy.
        if (bmpWidth == 0 || bmpHeight == 0) {
            return bmp;
        }
        if (radius <= 0) {
            return bmp;
        }

        Bitmap resultBitmap = null;
        if (config == null) {
            config = Bitmap.Config.ARGB_4444;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        resultBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, config);
        Canvas canvas = new Canvas(resultBitmap);
        RectF rect = new RectF(0, 0, bmpWidth, bmpHeight);
        // The rounded rectangle is drawn first as an alpha mask in the new bitmap.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the image shows through
        // just inside the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return resultBitmap;
    }
}
