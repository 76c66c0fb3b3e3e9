/*
 * Data holder for one smiley panel, in one of three kinds fixed by the constructor. Emoji panels
 * use parallel arrays of image resource ids, short codes and meanings; image panels use resource
 * ids only; expression panels wrap a package whose expression list is supplied later through
 * setExpressionList. The horizontal and vertical counts give how many items sit across and down.
 * They default to 7 by 3 for emoji and 4 by 2 for expressions, and the image-only constructor
 * leaves them at zero. getShortCutAccordingToResId maps a resource id back to its short code
 * through the shared index of the arrays.
 */
package com.alibaba.mobileim.fundamental.model;

import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class YWIMSmiley {
    /**
     * Values returned by getType. Every constructor except the empty one sets the type and there
     * is no setter, so a no-argument instance keeps type 0.
     */
    public static final int SMILEY_TYPE_EMOJI = 1;
    public static final int SMILEY_TYPE_IMAGE = 2;
    public static final int SMILEY_TYPE_EXPRESSION = 3;
    private int[] smileyResArray;// 表情图片资源id
    private String[] shortCuts; // 表情短码
    private String[] meanings;
    private int indicatorIconResId;// 表情包标志图片

    private int horizontalCount;// 横向多少个表情
    private int verticalCount;// 纵向多少个表情

    private int type;
    private IXExpressionPkg mExpressionPkg;
    private List<IXExpression> mExpressionList;

    static {
        ReportUtil.addClassCallTime(-494741077);
    }

    public YWIMSmiley() {
    }

    /**
     * Image-only panel: short codes and meanings stay null, and the grid counts stay 0 unless set
     * later.
     */
    public YWIMSmiley(int[] smileyResArray) {
        this.smileyResArray = smileyResArray;
        type = SMILEY_TYPE_IMAGE;
    }

    /**
     * Emoji panel with the default 7 by 3 grid, 21 smileys across the grid. The three arrays are
     * read by the same index, so entry i of each describes the same smiley.
     */
    public YWIMSmiley(int[] smileyResArray, String[] shortCuts,
                      String[] meanings) {
        this.smileyResArray = smileyResArray;
        this.shortCuts = shortCuts;
        this.meanings = meanings;
        horizontalCount = 7;
        verticalCount = 3;
        type = SMILEY_TYPE_EMOJI;
    }

    public YWIMSmiley(int[] smileyResArray, String[] shortCuts,
                      String[] meanings, int horizontalCount, int verticalCount) {
        this.smileyResArray = smileyResArray;
        this.shortCuts = shortCuts;
        this.meanings = meanings;
        this.horizontalCount = horizontalCount;
        this.verticalCount = verticalCount;
        type = SMILEY_TYPE_EMOJI;
    }

    /**
     * Only the package is stored here; the expressions themselves arrive later through
     * setExpressionList.
     */
    public YWIMSmiley(IXExpressionPkg expressionPkg){
        this.mExpressionPkg = expressionPkg;
        type = SMILEY_TYPE_EXPRESSION;
        horizontalCount = 4;
        verticalCount = 2;
    }

    /**
     * Linear scan for the first index holding resId, returning the short code at that index. For
     * example, ids {10, 20} with codes {a, b} give b for 20. A missing id returns the empty string
     * rather than null, and shortCuts must reach at least the index that is found.
     */
    public String getShortCutAccordingToResId(int resId) {
        for (int i = 0; i < smileyResArray.length; i++) {
            if (smileyResArray[i] == resId) {
                return shortCuts[i];
            }
        }
        return "";
    }

    public int[] getSmileyResArray() {
        return smileyResArray;
    }

    public void setSmileyResArray(int[] smileyResArray) {
        this.smileyResArray = smileyResArray;
    }

    public String[] getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(String[] shortCuts) {
        this.shortCuts = shortCuts;
    }

    public String[] getMeanings() {
        return meanings;
    }

    public void setMeanings(String[] meanings) {
        this.meanings = meanings;
    }

    public int getHorizontalCount() {
        return horizontalCount;
    }

    public void setHorizontalCount(int horizontalCount) {
        this.horizontalCount = horizontalCount;
    }

    public int getVerticalCount() {
        return verticalCount;
    }

    public void setVerticalCount(int verticalCount) {
        this.verticalCount = verticalCount;
    }

    public int getType() {
        return type;
    }


    public int getIndicatorIconResId() {
        return indicatorIconResId;
    }

    public void setIndicatorIconResId(int indicatorIconResId) {
        this.indicatorIconResId = indicatorIconResId;
    }

    public IXExpressionPkg getExpressionPkg(){
        return mExpressionPkg;
    }

    public void setExpressionList(List<IXExpression> expressionList){
        this.mExpressionList = expressionList;
    }

    public List<IXExpression> getExpressionList(){
        return mExpressionList;
    }
}
