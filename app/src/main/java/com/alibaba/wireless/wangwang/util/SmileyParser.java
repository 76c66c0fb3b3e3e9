package com.alibaba.wireless.wangwang.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;

import java.util.List;

/**
 * The old wangwang smileys in text: the shortcut codes are the IM kit's registered shortcuts
 * (YWSmilyMgr), code i drawn with the i-th smiley drawable of Smileys.
 */
public class SmileyParser {

    private static SmileyParser sInstance;

    /**
     * The shortcut codes, in the order of the smiley drawables.
     */
    public String[] falgs;

    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser();
        }
        return sInstance;
    }

    private SmileyParser() {
        List<String> shortCuts = YWSmilyMgr.getShortCuts();
        falgs = shortCuts.toArray(new String[shortCuts.size()]);
    }

    /**
     * The text with each shortcut code shown as its smiley; a longer code is matched before a
     * shorter one that starts it. Text without codes comes back as it is.
     */
    public CharSequence addSmileySpans(CharSequence text) {
        if (TextUtils.isEmpty(text) || falgs.length == 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String content = text.toString();
        int i = 0;
        while (i < content.length()) {
            int match = -1;
            for (int k = 0; k < falgs.length; k++) {
                String flag = falgs[k];
                if (!TextUtils.isEmpty(flag) && content.startsWith(flag, i)
                        && (match < 0 || flag.length() > falgs[match].length())) {
                    match = k;
                }
            }
            if (match < 0) {
                i++;
                continue;
            }
            Drawable drawable = Smileys.getInstance().getSmileyResource(match);
            if (drawable != null) {
                builder.setSpan(new ImageSpan(drawable), i, i + falgs[match].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += falgs[match].length();
        }
        return builder;
    }

    /**
     * Drops the parser; the next getInstance reads the shortcuts again.
     */
    public void destory() {
        synchronized (SmileyParser.class) {
            sInstance = null;
        }
    }
}
