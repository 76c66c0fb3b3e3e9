/*
 * Wraps a view shown above the bottom main panel together with an id, a hide flag that starts
 * false, and a sort index that stays 0 until setIndex is called. compareTo makes a sorted list put
 * lower indexes first.
 */
package com.alibaba.mobileim.aop.model;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 *  底部主面板-顶部view
 */
public class YWInputViewPlugin implements Comparable<YWInputViewPlugin> {

    private View view;
    private int id;
    private boolean needHide;

    private int index;

    static {
        ReportUtil.addClassCallTime(-735294583);
        ReportUtil.addClassCallTime(415966670);
    }

    public YWInputViewPlugin(View view, int id) {
        this.view = view;
        this.id = id;
        needHide = false;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public View getView() {
        return view;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    /**
     * When both indexes are 0 and the ids are 5 and 9, the id-5 item gets 9 - 5 = 4, so it sorts
     * after the id-9 item.
     */
    @Override
    public int compareTo(YWInputViewPlugin rbi) {
        if (index != rbi.getIndex()) {
            return index - rbi.getIndex();
        } else {
            //少用户自定义index，或者index相同时，id的值越大，位置越靠前
            return rbi.getId() - id;
        }
    }
}
