package com.alibaba.wireless.ut.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.viewtracker.api.TrackerManager;
import com.alibaba.wireless.viewtracker.ui.TrackerFrameLayout;

import java.util.HashMap;

public class CommonHelper {

    /**
     * Rebuilds commonInfo on each call: global values first, then the page's decor-view tag, so
     * page values win on equal keys. If the context is not an Activity, commonInfo is left
     * untouched.
     */
    public static void addCommonArgsInfo(TrackerFrameLayout tfLayout) {
        if (tfLayout.getContext() != null && tfLayout.getContext() instanceof Activity) {
            View view  = ((Activity) tfLayout.getContext()).getWindow().getDecorView();
            tfLayout.commonInfo.clear();
            HashMap<String,String> globalInfo = TrackerManager.getInstance().getCommonInfoMap();
            if(globalInfo != null){
                tfLayout.commonInfo.putAll(globalInfo);
            }
            // The decor-view tag must hold a HashMap of strings; any other type fails this cast.
            HashMap<String,String> pageInfo = (HashMap<String,String>)view.getTag(TrackerConstants.DECOR_VIEW_TAG_COMMON_INFO);
            if (pageInfo != null && !pageInfo.isEmpty()) {
                tfLayout.commonInfo.putAll(pageInfo);
                TrackerLog.v("addCommonArgsInfo commonInfo "+pageInfo);
            }
            TrackerLog.v("addCommonArgsInfo all commonInfo "+tfLayout.commonInfo);
        }
    }

    public static boolean isViewHasTag(View view){
        if(view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME) != null){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isViewTraverseEnd(View view){
        if(view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_END) != null){
            return true;
        } else {
            return false;
        }
    }


    /**
     * 检查当前View，是否有曝光名称
     *
     * @param view
     * @return
     */
    public static boolean isViewHasExposureTag(View view) {
        return getExposureTag(view) != null;
    }

    /**
     * 获取有效的曝光TAG
     *
     * @param exposeView
     * @return
     */
    public static String getExposureTag(View exposeView) {
        // The explicit name tag wins. The MVVM tag is read only when the first one is null or
        // empty.
        String viewName = (String) exposeView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME);
        if (TextUtils.isEmpty(viewName)) {
            viewName = (String) exposeView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM);
        }
        return viewName;
    }

    /**
     * fetch click view name
     * @return
     */
    public static String getClickViewName(View clickView) {
        String viewId = (String) clickView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME);
        //has tag , return viewname
        if (TextUtils.isEmpty(viewId)) {
            //no tag
            if(needTrackConfig()) {
                //check if this view have checked before
                Object isChecked = clickView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_CLICK_CHECKED);
                // The flag is read as a Boolean. Only this method and its expose counterpart set
                // it, and only to true.
                if (isChecked != null && (boolean) isChecked) {
                    //has been checked, no need to check again
                    return null;
                } else {
                    //check this view
                    viewId = IdentityHelper.getUniqueId(clickView);
                    // A derived id counts only when the spm or attach config knows it, so
                    // untracked views do not get a name tag.
                    if (!TextUtils.isEmpty(viewId) && isCommitFormConfig(viewId)){
                        clickView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, viewId);
                        return viewId;
                    } else {
                        //no usable view id, mark as checked
                        clickView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_CLICK_CHECKED, true);
                        return null;
                    }
                }
            } else {
                //page needs no track config
                return null;
            }
        } else {
            //has tag , return viewname
            return viewId;
        }
    }

    /**
     * fetch expose view name
     * @return
     */
    public static String getExposeViewName(View clickView) {
        String viewId = (String) clickView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME);
        //has tag , return viewname
        if (TextUtils.isEmpty(viewId)) {
            //no tag
            if(needTrackConfig()) {
                //check if this view have checked before
                Object isChecked = clickView.getTag(TrackerConstants.VIEW_TAG_UNIQUE_EXPOSE_CHECKED);
                if (isChecked != null && (boolean) isChecked) {
                    //has been checked, no need to check again
                    return null;
                } else {
                    //check this view
                    viewId = IdentityHelper.getNameByReourceId(clickView);
                    if (!TextUtils.isEmpty(viewId) && isCommitFormConfig(viewId)){
                        clickView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, viewId);
                        return viewId;
                    } else {
                        //no usable view id, mark as checked
                        clickView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_EXPOSE_CHECKED, true);
                        return null;
                    }
                }
            } else {
                //page needs no track config
                return null;
            }
        } else {
            //has tag , return viewname
            return viewId;
        }
    }

    /**
     * check whether the current page needs view track config
     * @return
     */
    public static boolean needTrackConfig(){
        // Depends on the current page name, or on the last known name when UT reports none.
        if(TrackerManager.getInstance().needViewTrackConfig(PageUtil.getPageName())){
            return true;
        } else {
            return false;
        }
    }

    /**
     * check whether the view name is in spm or attach config
     * @param viewName
     * @return
     */
    public static boolean isCommitFormConfig(String viewName){
        if(SpmDataCenter.getInstance().checkSpm(viewName) || DataAttachCenter.getInstance().checkConfig(viewName)){
            return true;
        } else {
            return false;
        }
    }
}
