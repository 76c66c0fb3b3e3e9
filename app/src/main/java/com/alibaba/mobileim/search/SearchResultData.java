/*
 * Wraps one searchable item found by a search task, tagged with the mark of the task that produced
 * it, and renders its title with the matched keyword highlighted. Callers record the keyword and,
 * when known, its first match range. matcherSearchTitle colours that range directly when it fits
 * the text, otherwise it hands the keyword to the pinyin helper. The type and extra fields let
 * special result kinds carry their own data.
 */
package com.alibaba.mobileim.search;

import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.search.task.tool.PinYinMatchHelper;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索结果项
 */
public class SearchResultData {

    // 产生该结果的搜索任务标识
    private String searchTaskMark;

    private ISearchable searchable;

    /**
     * Read only by the fallback highlighting path, used when the stored range does not fit the
     * text.
     */
    private String searchKeyword;
    /** 搜索内容的第一次高亮区域,start < end, length < searchableContent.length */
    private int start;
    private int end;

    static {
        ReportUtil.addClassCallTime(657898030);
    }

    public SearchResultData(String searchTaskMark, ISearchable searchable) {
        this.searchTaskMark = searchTaskMark;
        this.searchable = searchable;
    }
    /**
     * Stored unchecked; matcherSearchTitle checks the pair against the text it is given, e.g. s 0,
     * e 3 on "Alice" colours "Ali".
     */
    public void setKeywordPos(int s, int e) {
        start = s;
        end = e;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * 结果类型
     */
    private int type = 1;

    /**
     * 扩展字段，留给需要特殊处理的对象使用
     */
    private Object extra;

    public ISearchable getSearchable() {
        return searchable;
    }

    public int getType() {
        return type;
    }

    /**
     * Protected, so only subclasses or classes in this package can change the default type of 1.
     */
    protected void setType(int type) {
        this.type = type;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * 对关键字进行突出显示
     */
    public SpannableString matcherSearchTitle(String content) {
        SpannableString s = new SpannableString(content);
        // Falls back when the range is negative, empty or reversed, or runs past the content, e.g.
        // start 2, end 6 on a 4-char name; setSpan would throw on such a range.
        if(start < 0 || start >= end || s.length() < end) {
            return PinYinMatchHelper.matcherSearchTitle(ContextCompat.getColor(YWChannel.getApplication(), R.color.aliwx_ls_common_blue), content, getSearchKeyword());
        }

        // Exclusive flags keep text typed at either edge uncoloured.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(YWChannel.getApplication(), R.color.aliwx_ls_common_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public String getSearchTaskMark() {
        return searchTaskMark;
    }
}
