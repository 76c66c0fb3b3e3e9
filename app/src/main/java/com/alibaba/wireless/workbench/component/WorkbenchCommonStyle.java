/*
 * Holds layout and display settings shared by workbench cards: margins, titles, click targets, row
 * count and two badge counters. Fields marked UIField and the OBField holders are the ones exposed
 * for binding, while the plain fields are read directly. Each badge setter writes the badge text
 * and its visibility flag together.
 */
package com.alibaba.wireless.workbench.component;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class WorkbenchCommonStyle {
    /**
     * 左
     */
    public int left;
    /**
     * 上
     */
    public int top;
    /**
     * 右
     */
    public int right;
    /**
     * 下
     */
    public int bottom;
    /**
     * 标题
     */
    @UIField
    public String title = "关于我们";
    /**
     * 副标题
     */
    @UIField
    public String subTitle;
    @UIField
    public String sectionTitle;
    /**
     * 邀请函副标题
     */
    @UIField
    public String treatmentInvitationSubtitle;
    public int row;
    public String titleClickUrl;
    public String cardClickUrl;
    public String pvListClickUrl;
    public String saleListClickUrl;
    public boolean isExtraData;
    @UIField
    public boolean isShowRightIcon;
    @UIField
    public boolean isShowSubTitle;
    public int verticalSpace;

    private OBField<String> redDotNum = new OBField<String>();

    /**
     * An unset row of 0 falls back to 4 rows; any other value, including a negative one, is
     * returned unchanged.
     */
    public int getRow() {
        return row == 0 ? 4 : row;
    }

    private OBField<Boolean> isShowRedDotNum = new OBField<Boolean>();

    public OBField<Boolean> isShowSectionTitle = new OBField<Boolean>();

    /**
     * The text is kept even when the badge is hidden: 0 stores "0" with the flag off, while 5
     * stores "5" and turns the flag on.
     */
    public void setRedDotNum(int redDotNum) {
        this.redDotNum.set(String.valueOf(redDotNum));
        isShowRedDotNum.set( redDotNum <= 0 ? false : true );
    }

    private OBField<String> redDotNumSecond = new OBField<String>();

    private OBField<Boolean> isShowRedDotNumSecond = new OBField<Boolean>();

    /**
     * Same rule for the second badge: any count of 0 or below hides it but still stores its text.
     */
    public void setRedDotNumSecond(int redDotNumSecond) {
        this.redDotNumSecond.set(String.valueOf(redDotNumSecond));
        isShowRedDotNumSecond.set( redDotNumSecond <= 0 ? false : true );
    }
}
