/*
 * Static helpers that supply what a system notification needs. They report whether the current
 * hour falls inside the logged-in user's allowed window, and return the icons and accent color
 * from the IApp service and a rounded logo bitmap. They also find the title and content text
 * colors of the platform's default notification layout and build the launch intent a tap should
 * fire. The text colors are found by inflating a throwaway notification and searching its views
 * for placeholder strings, then kept in static fields that both color getters share. Every method
 * first checks the ISurgeon field and, when the hook supports the method's key, hands the call to
 * it and skips its own body.
 */
package com.alibaba.wireless.msg.util;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import service.ServiceLocator;

public class NotifyUtils {
    /**
     * Predicate used by findView to pick a leaf view; the first leaf for which it returns true
     * ends the search.
     */
    public interface Filter{
        boolean filter(View view);
    }

    /**
     * Placeholder texts put into the dummy notification so its title and content TextViews can be
     * told apart by their text alone.
     */
    private static final String DUMP_TITLE = "DUMP_TITLE";
    private static final String DUMP_CONTENT = "DUMP_CONTENT";
    /**
     * Cached text colors, meaningful only once sNotifyColorRead is true; -1 here is just the
     * starting value.
     */
    private static int sNotifyTitleColor = -1;
    private static int sNotifyContentColor = -1;
    // Whether both colors have been read; -1 is a valid color (opaque white) for either.
    private static boolean sNotifyColorRead = false;

    /**
     * Hook checked at the top of each method; when it does not report support for a method's key,
     * the method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static boolean isInNotifyTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[0]);
        }

        // Both hours are stored per login id; equal start and end hours mean no restriction, so
        // notifying is allowed at any hour.
        int startHour = MsgPreference.getInstance(AppUtil.getApplication()).getStartHour(UserInfoManager.getInstance().getLoginId());
        int endHour = MsgPreference.getInstance(AppUtil.getApplication()).getEndHour(UserInfoManager.getInstance().getLoginId());
        if (startHour == endHour) return true;
        Calendar calendar = Calendar.getInstance();
        // Only the hour is compared, so minutes never matter: 7:59 counts as hour 7.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // A start hour later than the end hour means the window wraps past midnight. For example,
        // settings of 22 and 8 give the window from 22:00 through 7:59.
        if (startHour > endHour) {
            return currentHour >= startHour || currentHour < endHour;
        }
        // The ordinary window is half-open: with 9 and 18, hours 9 through 17 pass and 18:00
        // already fails.
        return currentHour >= startHour && currentHour < endHour;
    }

    public static Bitmap getRoundLogo(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Bitmap) surgeon.surgeon$dispatch("11", new Object[]{context});
        }

        // Decodes the large icon resource chosen by IApp; if decoding yields null, null is
        // returned without rounding.
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), getLargeNotificationIcon());
        if (logoBitmap == null) {
            return null;
        }
        // The corner radius is the logo's full width, so for a square logo the corners meet and
        // the logo is cut to a circle; ARGB_4444 keeps an alpha channel for the clear corners.
        logoBitmap = getRoundBitmap(logoBitmap, logoBitmap.getWidth(), Bitmap.Config.ARGB_4444);
        return logoBitmap;
    }

    /**
     * Draws an anti-aliased rounded rectangle as a mask on a new bitmap of the same size, then
     * draws the source through SRC_IN so only pixels inside the mask remain; a zero-sized bitmap
     * or a radius of zero or less returns the input itself, not a new bitmap.
     */
    public static Bitmap getRoundBitmap(Bitmap bmp, float radius, Bitmap.Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Bitmap) surgeon.surgeon$dispatch("12", new Object[]{bmp, radius, config});
        }

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        if (bmpWidth == 0 || bmpHeight == 0) {
            return bmp;
        }

        if (radius <= 0) {
            return bmp;
        }
        // A null config falls back to ARGB_4444, four bits per channel including alpha.
        if (null == config) {
            config = Bitmap.Config.ARGB_4444;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Bitmap bmpRet = Bitmap.createBitmap(bmpWidth, bmpHeight, config);
        Canvas mCanvas = new Canvas(bmpRet);

        RectF rectSrc = new RectF(0, 0, bmpWidth, bmpHeight);
        mCanvas.drawRoundRect(rectSrc, radius, radius, mPaint);

        // SRC_IN keeps source pixels only where the mask just drawn has alpha, so this step must
        // come after the mask draw.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bmp, 0, 0, mPaint);
        return bmpRet;
    }

    /**
     * Parses the hex color string from IApp; a missing service or an empty string falls back to
     * the fixed orange, and a non-empty string that is not a valid color makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public static int getNotifySmallIconBackgroundColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        IApp app = ServiceLocator.getInstance().getService(IApp.class);
        if (app != null) {
            String color = app.getNotifySmallIconBackgroundColor();
            if (!android.text.TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            } else {
                return Color.parseColor("#FF7300");
            }
        } else {
            return Color.parseColor("#FF7300");
        }
    }

    /**
     * Returns IApp's resource id, or 0 when no IApp service is registered.
     */
    public static int getSmallNotificationIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        IApp app = ServiceLocator.getInstance().getService(IApp.class);
        if (app != null) {
            return app.getNotifySmallIcon();
        }
        return 0;
    }

    /**
     * Same lookup as the small icon, for the large icon id; 0 without the service.
     */
    public static int getLargeNotificationIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        IApp app = ServiceLocator.getInstance().getService(IApp.class);
        if (app != null) {
            return app.getNotifyBigIcon();
        }
        return 0;
    }

    public static int getNotificationTitleColor(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{context});
        }
        // A separate flag marks the colors as not yet read, so opaque white (-1) is cached too.
        // The lookup fills both cached colors, so the first call for either one pays for both.
        if (!sNotifyColorRead) {
            getNotificationColor(context);
        }

        if (sNotifyColorRead) {
            return sNotifyTitleColor;
        } else {
            return Color.GRAY;
        }
    }

    /**
     * Content-text twin of the title getter; GRAY comes back only if the lookup left the read flag
     * false.
     */
    public static int getNotificationContentColor(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{context});
        }
        if (!sNotifyColorRead) {
            getNotificationColor(context);
        }

        if (sNotifyColorRead) {
            return sNotifyContentColor;
        } else {
            return Color.GRAY;
        }
    }

    /**
     * Fills both cached colors at once. Each placeholder's TextView is looked up and its current
     * text color copied, with GRAY when the view is not found.
     */
    private static void getNotificationColor(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{context});
            return;
        }

        // Build a dummy notification to read the system's title and content text colors
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
        builder.setContentTitle(DUMP_TITLE);
        builder.setContentText(DUMP_CONTENT);
        Notification notification = builder.build();

        ViewGroup v = null;
        // Any exception while inflating leaves v null; findView(null, ...) then tests null, which
        // is no TextView, so both lookups fail and both colors become GRAY.
        try {
            v = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
        } catch (Exception e) {
        }
        TextView tv = (TextView) findView(v, new Filter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean filter(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view})).booleanValue();
                }

                // Matches only a TextView whose whole text equals the title placeholder, so other
                // text in the template layout is skipped.
                if (view instanceof TextView && DUMP_TITLE.equals(((TextView) view).getText().toString())) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (tv != null) {
            sNotifyTitleColor = tv.getCurrentTextColor();
        } else {
            sNotifyTitleColor = Color.GRAY;
        }

        tv = (TextView) findView(v, new Filter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean filter(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view})).booleanValue();
                }

                // Same test as above, against the content placeholder.
                if (view instanceof TextView && DUMP_CONTENT.equals(((TextView) view).getText().toString())) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (tv != null) {
            sNotifyContentColor = tv.getCurrentTextColor();
        } else {
            sNotifyContentColor = Color.GRAY;
        }
        // Set only after both fields are written, so from then on the getters return the cache
        // instead of repeating the lookup.
        sNotifyColorRead = true;
    }

    /**
     * Depth-first with children in index order: a ViewGroup is never passed to the filter, only
     * its leaf descendants, and the first accepted leaf is returned; no match yields null.
     */
    private static View findView(View v, Filter filter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (View) surgeon.surgeon$dispatch("9", new Object[]{v, filter});
        }

        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View result = findView(group.getChildAt(i), filter);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        if (filter.filter(v)) {
            return v;
        } else {
            return null;
        }
    }

    /**
     * Starts from IApp's home intent, or an empty Intent without the service, sets the seller or
     * buyer landing action, limits it to this package, and adds isAgoo=true and jump=false.
     */
    public static Intent getHomeIntent(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Intent) surgeon.surgeon$dispatch("2", new Object[]{context});
        }

        IApp app = ServiceLocator.getInstance().getService(IApp.class);
        Intent intent = null;
        if (app != null) {
            intent = app.getHomeIntent();
        } else {
            intent = new Intent();
        }

        if(AppUtil.isSeller()) {
            intent.setAction("android.alibaba.seller.action.landing");
        } else {
            intent.setAction("android.alibaba.action.landing");
        }
        intent.setPackage(AppUtil.getPackageName());
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces any flags already on the intent rather than adding to them.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isAgoo", true);
        intent.putExtra("jump", false);
        return intent;
    }

    /**
     * Same base intent, but only the buyer app sets the action, and message fields are attached:
     * detail link and channel id when non-empty, the message id when non-zero, the importance
     * flag, and jump=true; msg must be non-null since its getters are called directly.
     */
    public static Intent getHomeIntent(Context context, SystemMessage msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Intent) surgeon.surgeon$dispatch("1", new Object[]{context, msg});
        }

        IApp app = ServiceLocator.getInstance().getService(IApp.class);
        Intent intent = null;
        if (app != null) {
            intent = app.getHomeIntent();
        } else {
            intent = new Intent();
        }

        if(!AppUtil.isSeller()) {
            intent.setAction("android.alibaba.action.landing");
        }
        intent.setPackage(AppUtil.getPackageName());
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isAgoo", true);
        if (!android.text.TextUtils.isEmpty(msg.getDetailUrl())) {
            intent.putExtra("detailLink", msg.getDetailUrl());
        }
        if (!TextUtils.isEmpty(msg.getChannelId())) {
            intent.putExtra("channelId", msg.getChannelId());
        }
        if (msg.getMessageId() != 0) {
            // The id goes in as a String under both keys, e.g. 123 becomes "123", so receivers
            // must read it with getStringExtra.
            intent.putExtra("messageId", msg.getMessageId() + "");
            intent.putExtra("AliAgooMsgID", msg.getMessageId() + "");
        }
        intent.putExtra("isImportant", msg.isImportant());
        intent.putExtra("jump", true);
        return intent;
    }

    /**
     * Current local time as 24-hour HH:mm, e.g. 21:05, using a new formatter on each call.
     */
    public static String getNotifyTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[0]);
        }

        Date date =new Date(System.currentTimeMillis());
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
}
