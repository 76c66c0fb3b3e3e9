// Stand-in for the IM SDK class IMSmilyCache (com.alibaba.mobileim.utility.IMSmilyCache): the smileys of the chat screens: the default set (shortcuts, meanings, drawables), the tabs of the face panel, the spans that show a text's shortcuts as their drawables, and decoded gif frames by url.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.mobileim.fundamental.model.YWIMSmiley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMSmilyCache {
    private static final IMSmilyCache instance = new IMSmilyCache();

    private Context context;
    private boolean prepared;

    private String[] shortCuts = new String[0];
    private String[] meanings = new String[0];
    public int[] smileResArray = new int[0];

    private int emojiSmileySize;
    private int imageSmileySize;

    /** The tabs of the face panel, the default set first. */
    private final List<YWIMSmiley> smileyList = new ArrayList<YWIMSmiley>();
    /** The tabs the app added (YWSmilyMgr), put back after the panel is built again. */
    private final List<YWIMSmiley> devAddSmileys = new ArrayList<YWIMSmiley>();
    private final Map<String, List> gifFrames = new HashMap<String, List>();

    public static IMSmilyCache getInstance() {
        return instance;
    }

    /** Takes the context the drawables come from; the cache is then ready. */
    public static void prepare(Object context) {
        if (context instanceof Context) {
            Context c = (Context) context;
            instance.context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        instance.prepared = true;
        instance.initCache();
    }

    public boolean isHasPrepared() {
        return prepared;
    }

    /** Lets go of the decoded gif frames. */
    public void recycle() {
        synchronized (gifFrames) {
            gifFrames.clear();
        }
    }

    public String[] getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(String[] shortCuts) {
        this.shortCuts = shortCuts != null ? shortCuts : new String[0];
    }

    public String[] getMeanings() {
        return meanings;
    }

    public void setMeanings(String[] meanings) {
        this.meanings = meanings != null ? meanings : new String[0];
    }

    public void setSmileResArray(int[] smileResArray) {
        this.smileResArray = smileResArray != null ? smileResArray : new int[0];
    }

    public void setEmojiSmileySize(int size) {
        this.emojiSmileySize = size;
    }

    public void setImageSmileySize(int size) {
        this.imageSmileySize = size;
    }

    public List<YWIMSmiley> getSmileyList() {
        return smileyList;
    }

    /** Puts the default set first in the panel's tabs, once its drawables are known. */
    public void initCache() {
        if (smileyList.isEmpty() && smileResArray.length > 0) {
            smileyList.add(new YWIMSmiley(smileResArray, shortCuts, meanings));
        }
    }

    /** Builds the panel's tabs again from the default set. */
    public void reinit() {
        smileyList.clear();
        initCache();
    }

    /** A tab the app adds; it is kept and added again after reinit (reAddDevAddSmiley). */
    public void addNewSmiley(YWIMSmiley smiley) {
        if (smiley == null) return;
        devAddSmileys.add(smiley);
        smileyList.add(smiley);
    }

    /** A tab of the SDK's own (an expression package). */
    public void interAddNewSmiley(YWIMSmiley smiley) {
        if (smiley != null) smileyList.add(smiley);
    }

    public void reAddDevAddSmiley() {
        for (YWIMSmiley s : devAddSmileys) {
            if (!smileyList.contains(s)) smileyList.add(s);
        }
    }

    /** The custom expressions' tab is replaced by the given one. */
    public void updateCustomExpressions(YWIMSmiley smiley) {
        replaceExpressionTab(smiley);
    }

    /** The team expressions' tab is replaced by the given one. */
    public void updateTeamExpressions(YWIMSmiley smiley) {
        replaceExpressionTab(smiley);
    }

    private void replaceExpressionTab(YWIMSmiley smiley) {
        if (smiley == null) return;
        for (int i = 0; i < smileyList.size(); i++) {
            YWIMSmiley s = smileyList.get(i);
            if (s.getType() == YWIMSmiley.SMILEY_TYPE_EXPRESSION && s.getExpressionPkg() != null
                    && s.getExpressionPkg() == smiley.getExpressionPkg()) {
                smileyList.set(i, smiley);
                return;
            }
        }
        smileyList.add(smiley);
    }

    /** Drops the expression-package tabs. */
    public void clearCustomExpressions() {
        for (int i = smileyList.size() - 1; i >= 0; i--) {
            if (smileyList.get(i).getType() == YWIMSmiley.SMILEY_TYPE_EXPRESSION) smileyList.remove(i);
        }
    }

    public CharSequence getSmilySpan(Object context, String text, int size) {
        return getSmilySpan(context instanceof Context ? (Context) context : this.context, text, size, false);
    }

    /**
     * The text with each shortcut of the default set shown as its drawable, size pixels square
     * (the emoji or image size set, when size is not positive).
     */
    public CharSequence getSmilySpan(Context context, String text, int size, boolean emojiFlag) {
        if (text == null) return null;
        Context c = context != null ? context : this.context;
        SpannableString span = new SpannableString(text);
        if (c == null) return span;
        int px = size > 0 ? size : (emojiFlag ? emojiSmileySize : imageSmileySize);
        int n = Math.min(shortCuts.length, smileResArray.length);
        for (int i = 0; i < n; i++) {
            String sc = shortCuts[i];
            if (sc == null || sc.isEmpty()) continue;
            int from = 0;
            int at;
            while ((at = text.indexOf(sc, from)) >= 0) {
                Drawable d = drawable(c, smileResArray[i], px);
                if (d != null) {
                    span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), at, at + sc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = at + sc.length();
            }
        }
        return span;
    }

    /** Told when a smiley drawable that had to be loaded is ready. */
    public interface SmilyDrawableCallback {
    }

    /** As the four-argument form; the default set's drawables are at hand, so the callback is not needed. */
    public CharSequence getSmilySpan(Context context, String text, int size, boolean emojiFlag, SmilyDrawableCallback callback) {
        return getSmilySpan(context, text, size, emojiFlag);
    }

    /** The drawable of a shortcut of the default set, or null when it is none. */
    public Drawable getSmilyDrawable(Context context, String source) {
        int n = Math.min(shortCuts.length, smileResArray.length);
        for (int i = 0; i < n; i++) {
            if (shortCuts[i] != null && shortCuts[i].equals(source)) {
                return drawable(context != null ? context : this.context, smileResArray[i], emojiSmileySize);
            }
        }
        return null;
    }

    private static Drawable drawable(Context c, int resId, int px) {
        if (c == null) return null;
        Drawable d;
        try {
            d = c.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
        if (d == null) return null;
        int w = px > 0 ? px : d.getIntrinsicWidth();
        int h = px > 0 ? px : d.getIntrinsicHeight();
        d.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        return d;
    }

    public boolean containsGif(String url) {
        synchronized (gifFrames) {
            return gifFrames.containsKey(url);
        }
    }

    public void saveGif(String url, List frames) {
        synchronized (gifFrames) {
            gifFrames.put(url, frames);
        }
    }

    /** The url of the gif smiley of the given view id; no gif smiley set is loaded here, so none. */
    public String getGifSmilyUrl(int id) {
        return null;
    }
}
