/*
 * Static facade over the IMSmilyCache singleton for setting up the emoticon panel: shortcut texts,
 * meanings, image resources, custom and team smileys, sizes and indicator icons. The list setters
 * copy into arrays and skip null or empty input, so the cache keeps its previous values. The list
 * getters build a fresh ArrayList on each call, so editing the returned list leaves the cache
 * untouched. The init callback is only stored here for other code to fetch, and span conversion is
 * handed to the cache.
 */
package com.alibaba.mobileim.ui.chat.widget;

import android.content.Context;

import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YWSmilyMgr {
    /**
     * Held in a static field, so one callback is shared process-wide and each setter call replaces
     * the previous one.
     */
    private static SmilyInitNotify initNotify;

    static {
        ReportUtil.addClassCallTime(571491201);
    }

    /**
     * 设置默认表情初始化成功后的回调，在默认的表情初始化完成后回调
     */
    public static void setSmilyInitNotify(SmilyInitNotify init) {
        initNotify = init;
    }

    public static SmilyInitNotify getSmilyInitNotify() {
        return initNotify;
    }

    /**
     * 设置自定义表情快捷输入
     */
    public static void setShortCuts(List<String> s) {
        // A null or empty list is ignored rather than clearing the cache's shortcuts.
        if (s != null && !s.isEmpty()) {
            IMSmilyCache.getInstance().setShortCuts(s.toArray(new String[s.size()]));
        }
    }

    public static List<String> getShortCuts() {
        List<String> list = new ArrayList<String>();
        // Arrays.asList wraps the cache's array; copying it into a new ArrayList lets callers add
        // or remove entries without touching that array.
        list.addAll(Arrays.asList(IMSmilyCache.getInstance().getShortCuts()));
        return list;
    }

    /**
     * 获取表情语义列表的副本
     */
    public static List<String> getMeanings() {
        List<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(IMSmilyCache.getInstance().getMeanings()));
        return list;
    }

    public static void setMeanings(List<String> s) {
        if (s != null && !s.isEmpty()) {
            IMSmilyCache.getInstance().setMeanings(s.toArray(new String[s.size()]));
        }
    }

    /**
     * 设置自定义表情图片资源
     */
    public static void setSmilyRes(List<Integer> s) {
        if (s != null && !s.isEmpty()) {
            int[] intarray = new int[s.size()];
            // Each Integer is unboxed, so every element must be non-null, or a
            // NullPointerException is thrown before anything reaches the cache.
            for (int i = 0; i < s.size(); i++) {
                intarray[i] = s.get(i);
            }
            IMSmilyCache.getInstance().setSmileResArray(intarray);
        }
    }

    public static List<Integer> getSmilyRes() {
        // Reads the cache's public smileResArray field directly and boxes each id into a list
        // sized to the array.
        List<Integer> list = new ArrayList<Integer>(IMSmilyCache.getInstance().smileResArray.length);
        for (int i = 0; i < IMSmilyCache.getInstance().smileResArray.length; i++) {
            list.add(IMSmilyCache.getInstance().smileResArray[i]);
        }
        return list;
    }

    /**
     * 将该自定义表情增加到系统自定义表情列表中
     */
    public static void addNewSmiley(YWIMSmiley smiley) {
        IMSmilyCache.getInstance().addNewSmiley(smiley);
    }

    /**
     * 更新自定义表情列表中的该自定义表情
     */
    public static void updateCustomExpression(YWIMSmiley smiley) {
        IMSmilyCache.getInstance().updateCustomExpressions(smiley);
    }

    /**
     * 更新群表情列表中的该群表情
     */
    public static void updateTeamExpressions(YWIMSmiley smiley) {
        IMSmilyCache.getInstance().updateTeamExpressions(smiley);
    }

    /**
     * 隐藏默认表情标签页
     */
    public static void hideDefaultSmiley() {
        // Allowed only while the cache list holds at most one entry; with more it throws,
        // otherwise clear removes whatever single entry remains.
        if (IMSmilyCache.getInstance().getSmileyList().size() > 1) {
            throw new RuntimeException("hideDefaultSmiley()方法需要在添加前调用！");
        }
        IMSmilyCache.getInstance().getSmileyList().clear();
    }

    /**
     * 设置默认表情/图片自定义表情大小
     *
     * @param type 1为Emoji,2为图片自定义表情
     */
    public static void setSmileySize(int type, int smileySize) {
        // Type 1 sets the emoji size and type 2 the image-smiley size; any other type is ignored.
        if (type == 1) {
            IMSmilyCache.getInstance().setEmojiSmileySize(smileySize);
        } else if (type == 2) {
            IMSmilyCache.getInstance().setImageSmileySize(smileySize);
        }
    }

    /**
     * 设置表情切换时候的小灰点
     */
    public static void setSmileyIndicatorRes(YWIMSmiley smiley, int resId) {
        smiley.setIndicatorIconResId(resId);
    }

    /**
     * 自定义表情应用:将表情转换成span
     *
     * @param text    表情的文字描述信息
     */
    public CharSequence getSmilySpan(final Context context, final String text,
            final int size) {
        // Same as the four-argument form with emojiFlag false.
        return IMSmilyCache.getInstance().getSmilySpan(context, text, size, false);
    }

    public CharSequence getSmilySpan(final Context context, final String text,
            final int size, boolean emojiFlag) {
        return IMSmilyCache.getInstance().getSmilySpan(context, text, size, emojiFlag);
    }

    public interface SmilyInitNotify {
        public void onDefaultSmilyInitOk();
    }
}
