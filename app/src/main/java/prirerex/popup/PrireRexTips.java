/*
 * Holds the styled no-network guidance text, built once at class load as six SpannableString
 * segments, and writes it into a TextView. Headings and settings paths use the darker #222222
 * colour, and explanations use the lighter #666666. The first segment is 13dp and the rest are
 * 12dp. applyTips clears the view and appends the segments in list order, so the pieces join into
 * one continuous paragraph.
 */
package prirerex.popup;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

public final class PrireRexTips {

    /**
     * This list is static and shared: every applyTips call appends these same span objects, and
     * any addition to the list changes what all later calls show.
     */
    public static final ArrayList<SpannableString> tips = new ArrayList<>();

    static {
        int primaryColor = Color.parseColor("#222222");
        int secondaryColor = Color.parseColor("#666666");

        SpannableString tipString = new SpannableString("您的设备未启用移动网络或 Wi-Fi 网络\n\n");
        // End index 23 is this segment's full length: 12 Chinese characters, a space, "Wi-Fi", a
        // space, two characters and two newlines. The span therefore covers the whole segment, and
        // the next segments follow the same pattern, for example 15 for the Wi-Fi settings path.
        tipString.setSpan(new ForegroundColorSpan(primaryColor), 0, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size density-independent, so 13 means 13dp.
        tipString.setSpan(new AbsoluteSizeSpan((int) 13.0f, true), 0, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);

        tipString = new SpannableString("如需要连接到互联网，可以参照以下方法：\n在设备的");
        tipString.setSpan(new ForegroundColorSpan(secondaryColor), 0, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipString.setSpan(new AbsoluteSizeSpan((int) 12.0f, true), 0, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);

        tipString = new SpannableString("“设置”-“Wi-Fi 网络”");
        tipString.setSpan(new ForegroundColorSpan(primaryColor), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipString.setSpan(new AbsoluteSizeSpan((int) 12.0f, true), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);

        tipString = new SpannableString("设置面板中选择一个可用的Wi-Fi 热点接入。\n\n在设备的");
        tipString.setSpan(new ForegroundColorSpan(secondaryColor), 0, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipString.setSpan(new AbsoluteSizeSpan((int)12f, true), 0, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);

        tipString = new SpannableString("“设置”-“蜂窝网络”");
        tipString.setSpan(new ForegroundColorSpan(primaryColor), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipString.setSpan(new AbsoluteSizeSpan((int)12f, true), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);

        tipString = new SpannableString("设置面板中启用蜂窝数据（启用后运营商可能会收取数据通信费用）\n\n如果您已接入 Wi-Fi 网络：\n请检查您所连接的 Wi-Fi 热点是否已接入互联网，或该热点是否己允许您的设备访问互联网。");
        tipString.setSpan(new ForegroundColorSpan(secondaryColor), 0, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipString.setSpan(new AbsoluteSizeSpan((int)12f, true), 0, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.add(tipString);
    }

    public static void applyTips(@Nullable TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Sets a fixed 18dp line height, converted to pixels. setLineHeight exists only from
            // API 28, so older devices keep the default spacing.
            textView.setLineHeight(DensityUtil2.dip2px(18.0f));
        }
        // The view is cleared first, so repeated calls replace the tips instead of appending them
        // twice.
        textView.setText("");
        for (SpannableString tip : tips) {
            textView.append(tip);
        }
    }
}
