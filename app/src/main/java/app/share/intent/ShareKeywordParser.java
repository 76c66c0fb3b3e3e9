/*
 * Reads a keyword from intent string extras, trying "key", then "keyword", then "keywords". The
 * first non-empty value is URL-decoded as UTF-8. getKeyword reads an Activity's intent through
 * getActivityExtra; getKeywordFromIntent reads a given intent directly.
 */
package app.share.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URLDecoder;

public final class ShareKeywordParser {

    public static String getKeyword(Context context) {
        String keyword = getActivityExtra(context, "key");
        if (TextUtils.isEmpty(keyword)) {
            keyword = getActivityExtra(context, "keyword");
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = getActivityExtra(context, "keywords");
        }
        // getActivityExtra returns "" rather than null, so the result is "" when no key matches or
        // the context is not an Activity. A malformed escape makes decode throw; the exception is
        // swallowed and the undecoded value is returned.
        try {
            keyword = URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
        }
        return keyword;
    }

    /**
     * 从intent中获取参数
     */
    public static String getKeywordFromIntent(Intent intent) {

        String keyword = intent.getStringExtra("key");
        if (TextUtils.isEmpty(keyword)) {
            keyword = intent.getStringExtra("keyword");
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = intent.getStringExtra("keywords");
        }
        // Here getStringExtra can return null, and decode fails on null. That exception is
        // swallowed, so null is returned when no key matches. A null intent throws before this
        // point, uncaught.
        try {
            keyword = URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
        }
        return keyword;
    }

    public static String getActivityExtra(Context context, String key) {
        String extra = "";
        if (context instanceof Activity) {
            Intent intent = ((Activity)context).getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))) {
                extra = intent.getStringExtra(key);
            }
        }
        return extra;
    }

    /**
     * Same "" default as getActivityExtra but on a given intent; a null intent or an empty extra
     * yields "".
     */
    public static String getIntentExtra(Intent intent, String key) {
        String extra = "";
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))) {
            extra = intent.getStringExtra(key);
        }
        return extra;
    }

}
