/*
 * Turns marker-wrapped emoticon tokens in a TextView's text into image spans. The constructor
 * derives one token per drawable id from the resource entry name, keeps a token-to-id map, and
 * compiles a regex that alternates all the tokens. Each addSmileySpans overload scans the current
 * text with that regex and spans every match with the mapped drawable, drawn at its own size, a
 * scaled size or a fixed size. The marker setters rebuild the map first and then the pattern,
 * because the pattern is built from the map's keys.
 */
package com.taobao.uikit.utils.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本处理类。TextView可以是很普通的textView
 */

public class TTextParser {
    public static final String TAG = "com.taobao.uikit.utils.text.MyTextParser";
    private final Context mContext;
    private String mLeftMarker = "[";
    private String mRightMarker = "]";

    private Pattern mSmileyPattern;
    /**
     * Kept so the marker setters can regenerate the tokens from the same ids.
     */
    private int[] mIds;
    private HashMap<String, Integer> mSmileyToRes = null;

    /**
     * @param context 上下文
     * @param ids     要显示的资源id,每一个id是一个drawable.
     *                例：资源id: R.drawable.default_smile
     *                转化后显示的占位符为：”[smile]”
     *                转换后的内容："我是[smile]"
     */
    public TTextParser(Context context, int[] ids) {
        mContext = context;
        mIds = ids;
        buildSmileyToRes(ids);
        mSmileyPattern = buildSmileyPattern();
    }

    private Pattern buildSmileyPattern() {
        // Needs at least one token. With none, the builder holds only "(", and the replace below
        // turns it into ")", which does not compile.
        StringBuilder patternString = new StringBuilder(mSmileyToRes.keySet().size() * 3);

        patternString.append('(');
        for (String s : mSmileyToRes.keySet()) {
            // Quoting is needed because the default markers "[" and "]" are regex metacharacters.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // 替换'|'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    private void buildSmileyToRes(int[] ids) {
        String[] smileyName = getSmileyText(ids);
        mSmileyToRes = new HashMap<String, Integer>(smileyName.length);
        int x = 0;
        // Names and ids share one index, so token i maps to ids[i]. If two ids produce equal
        // tokens, only the later id stays in the map.
        for (String smileyName1 : smileyName) {
            mSmileyToRes.put(smileyName1, ids[x]);
            x++;
        }
    }

    private String[] getSmileyText(int[] ids) {
        String[] smileys = new String[ids.length];

        StringBuilder stringBuilder = new StringBuilder();
        int x = 0;
        for (int id : ids) {

            // Clear the StringBuilder fully out
            if (stringBuilder.length() != 0) {
                stringBuilder.delete(0, stringBuilder.length());
            }
            String rawName = mContext.getResources().getResourceEntryName(id);
            // Keeps the part after the last underscore, so "emoji_big_laugh" becomes "laugh" and
            // then "[laugh]". A name with no underscore gives -1 + 1 = 0, so the whole name is
            // kept.
            rawName = rawName.substring(rawName.lastIndexOf('_') + 1);
            stringBuilder.append(rawName);
            // A null or empty marker leaves that side of the token bare.
            if (!TextUtils.isEmpty(mLeftMarker)) {
                stringBuilder.insert(0, mLeftMarker);
            }
            if (!TextUtils.isEmpty(mRightMarker)) {
                stringBuilder.append(mRightMarker);
            }
            smileys[x] = stringBuilder.toString();
            x++;
        }
        return smileys;
    }

    /**
     * 处理TextView 文本中的表情图片
     *
     * @param tv TextView，调用了setText()后，请将TextView传进来
     * @return 替换了表情图片的文本
     */
    public CharSequence addSmileySpans(TextView tv) {
        CharSequence text = tv.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        Matcher matcher = mSmileyPattern.matcher(text);
        while (matcher.find()) {
            // Every match is one of the map's keys, because the pattern alternates exactly those
            // keys, so this lookup always finds an id to unbox.
            int id = mSmileyToRes.get(matcher.group());
            // This ImageSpan constructor draws the drawable at its intrinsic size.
            spannable.setSpan(new ImageSpan(mContext, id), matcher.start(), matcher
                    .end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The result is a new copy. The TextView itself stays unchanged until the caller sets this
        // text on it.
        return spannable;
    }

    /**
     * @param scaling 缩放比例
     */
    public CharSequence addSmileySpans(TextView tv, float scaling) {
        CharSequence text = tv.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        Matcher matcher = mSmileyPattern.matcher(text);

        while (matcher.find()) {
            int id = mSmileyToRes.get(matcher.group());

            Drawable drawable = mContext.getResources().getDrawable(id);
            // For example, a 45×45 drawable at scaling 0.5 gets 22×22 bounds, since the int cast
            // truncates 22.5.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scaling), (int)
                    (drawable.getIntrinsicHeight() * scaling));
            // Exclusive-exclusive spans do not grow over text inserted at either edge.
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public CharSequence addSmileySpans(TextView tv, int heightPx, int widthPx) {
        CharSequence text = tv.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        Matcher matcher = mSmileyPattern.matcher(text);

        while (matcher.find()) {
            int id = mSmileyToRes.get(matcher.group());

            Drawable drawable = mContext.getResources().getDrawable(id);
            // setBounds takes width before height, which is the reverse of this method's parameter
            // order.
            drawable.setBounds(0, 0, widthPx, heightPx);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 设置表情标记的左标记
     */
    public void setLeftMarker(String marker) {
        mLeftMarker = marker;
        buildSmileyToRes(mIds);
        mSmileyPattern = buildSmileyPattern();
    }

    /**
     * 设置表情标记的右标记
     */
    public void setRightMarker(String marker) {
        mRightMarker = marker;
        buildSmileyToRes(mIds);
        mSmileyPattern = buildSmileyPattern();
    }
}
