/*
 * Tracking names for the favorites feature, grouped by the screens and popups they belong to. The
 * class also has one helper that records a click for a given spm value. The helper first registers
 * the value with SpmManager and then logs it as a page button click through UTLog.
 */
package com.alibaba.wireless.favorite;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;

public class FavoriteUTConstants {

    /******************* 同隆降 Start *******************/
    public static final String SameParagraphLowerPriceList_EmptyState = "SameParagraphLowerPriceList_EmptyState";
    /**
     * Each constant's value is identical to its identifier. Renaming a constant in code leaves the
     * logged name unchanged, while editing the string changes what is logged.
     */
    public static final String SameParagraphLowerPriceList_CardBtn_Modify = "SameParagraphLowerPriceList_CardBtn_Modify";
    public static final String SameParagraphLowerPriceList_CardBtn_Cancel = "SameParagraphLowerPriceList_CardBtn_Cancel";
    public static final String SameParagraphLowerPriceList_SetUpBtn = "SameParagraphLowerPriceList_SetUpBtn";
    public static final String SameParagraphLowerPriceList_RaiseTheLimitBtn = "SameParagraphLowerPriceList_RaiseTheLimitBtn";
    public static final String SameParagraphLowerPriceSetUp_SaveBtn = "SameParagraphLowerPriceSetUp_SaveBtn";
    public static final String Popup_CancelSameParagraphLowerPriceRemind = "Popup_CancelSameParagraphLowerPriceRemind";
    public static final String Popup_CancelSameParagraphLowerPriceRemind_OkBtn = "Popup_CancelSameParagraphLowerPriceRemind_OkBtn";
    public static final String Popup_CancelSameParagraphLowerPriceRemind_NoBtn = "Popup_CancelSameParagraphLowerPriceRemind_NoBtn";
    public static final String Popup_Toplimit = "Popup_Toplimit";
    public static final String Popup_Toplimit_RaiseTheLimitBtn = "Popup_Toplimit_RaiseTheLimitBtn";
    public static final String Popup_Toplimit_OkBtn = "Popup_Toplimit_OkBtn";
    public static final String Popup_Toplimit_SetUpBtn = "Popup_Toplimit_SetUpBtn";
    public static final String Popup_MelvitroInsufficient = "Popup_MelvitroInsufficient";
    public static final String Popup_MelvitroInsufficient_GoToEarnMelvitroBtn = "Popup_MelvitroInsufficient_GoToEarnMelvitroBtn";
    public static final String Popup_MelvitroInsufficient_CancelBtn = "Popup_MelvitroInsufficient_CancelBtn";
    public static final String Popup_OpenPush = "Popup_OpenPush";
    public static final String Popup_OpenPush_OkBtn = "Popup_OpenPush_OkBtn";
    public static final String Popup_OpenPush_NoBtn = "Popup_OpenPush_NoBtn";
    /******************* 同隆降 End *******************/

    /************* 诱导弹Start *************/
    public static final String Fav_Buoy_Remind = "Fav_Buoy_Remind";
    /**
     * Like the group above, this one only supplies names; nothing in this class reads them.
     */
    public static final String Fav_CardBtn_Remind = "Fav_CardBtn_Remind";
    /************* 诱导弹End *************/


    public static void utClickWithViewSpmCnt(String spm) {
        // The same spm string is passed as both of the first two arguments, with "custom" as the
        // third. This registration is made before the click below is logged.
        SpmManager.getInstance().addViewSpmCnt(spm, spm, "custom");
        UTLog.pageButtonClick(spm);
    }

}
