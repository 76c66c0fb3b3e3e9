/*
 * Builds a SearchImageDailog whose title, sub text and chal entry are set only when their strings
 * are non-empty, each click listener tied to its text.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;

/**
 * 搜索弹框帮助类
 */
public class SearchDailogUtil {

    public static SearchImageDailog createDailog(Activity activity, String titleName, String subTextName, SearchImageDailog.DialogClickListener preDialogClickListener
            , String chalName, SearchImageDailog.DialogClickListener chalDialogClickListener) {
        SearchImageDailog firstImageDailog = new SearchImageDailog(activity);
        firstImageDailog.setOutsideTouchable(false);
        if (!TextUtils.isEmpty(titleName)) {
            firstImageDailog.setTitleName(titleName);
        }
        if (!TextUtils.isEmpty(subTextName)) {
            firstImageDailog.setSubTextview(subTextName);
            // preDialogClickListener is attached only together with a non-empty sub text and is
            // ignored otherwise.
            firstImageDailog.setPreDialogClickListener(preDialogClickListener);
        }
        if (!TextUtils.isEmpty(chalName)) {
            firstImageDailog.setChalTextView(chalName);
            firstImageDailog.setChaelDialogClickListener(chalDialogClickListener);
        } else {
            // With no chal text, both the chal view and the line view are removed from layout with
            // GONE, and chalDialogClickListener is not attached.
            firstImageDailog.setChalVisible(View.GONE);
            firstImageDailog.setlineVisible(View.GONE);
        }
        return firstImageDailog;
    }
}
