/*
 * Keeps one process-wide snapshot of the page last passed to updateActivityInfo and answers name,
 * fragment and URL queries from it. Each update builds a new snapshot: a V5HomeActivity records
 * only its fragment name, other AlibabaBaseLibActivity subclasses record an activity name and the
 * "URL" extra, and any other activity leaves every field null. Every update ends by telling
 * SplitManager that the page changed.
 */
package com.alibaba.wireless.v5;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.roc.app.WeexRocActivity;
import com.alibaba.wireless.v5.home.V5HomeActivity;

public class ActivityInfoManager {

    private ActivityInfo mActivityInfo;
    private static ActivityInfoManager instance = new ActivityInfoManager();

    private ActivityInfoManager(){

    }

    public static ActivityInfoManager getInstance(){
        return instance;
    }

    public void updateActivityInfo(Activity activity){
        // A new object on each call drops earlier values, so moving from the home activity to
        // another page clears the fragment name.
        mActivityInfo = new ActivityInfo();
        if(activity instanceof V5HomeActivity){
            V5HomeActivity tmp = (V5HomeActivity)activity;
            mActivityInfo.setFragmentName(tmp.getCurrentFragmentName());
        }else if(activity instanceof AlibabaBaseLibActivity){
            AlibabaBaseLibActivity tmp = (AlibabaBaseLibActivity)activity;
            // Checked inside this branch, so the fixed name applies only when the activity is also
            // an AlibabaBaseLibActivity.
            if(activity instanceof WeexRocActivity){
                //weex页面activity都是一个页面，所以返回一个固定名称
                mActivityInfo.setActivityName("roc_weex");
            }else {
                mActivityInfo.setActivityName(tmp.getSimpleActivityName());
            }
            //记录intent传递过来的链接
            try {
                Intent intent = tmp.getIntent();
                if(intent != null && intent.getExtras() != null) {
                    // A non-String "URL" extra throws ClassCastException, which the catch below
                    // swallows, leaving the URL null.
                    String url = (String) intent.getExtras().get("URL");
                    mActivityInfo.setUrl(url);
                }
            }catch (Exception e){
                //取值出错时忽略
            }
        }
        // Runs for every activity, including one that matched no branch above.
        onPageChange();
    }

    private void onPageChange(){
        SplitManager.getInstance().changePage();
    }

    public String getActivityName(){
        // The empty string is returned only before the first update; after one, a field not set
        // for that activity type comes back as null.
        return mActivityInfo == null ? "" : mActivityInfo.getActivityName();
    }

    public String getFragmentName(){
        return mActivityInfo == null ? "" : mActivityInfo.getFragmentName();
    }

    public String getUrl(){
        return mActivityInfo == null ? "" : mActivityInfo.getUrl();
    }

    private class ActivityInfo{

        private String mActivityName;
        private String mFragmentName;
        private String mUrl;

        public String getActivityName(){
            return mActivityName;
        }
        public void setActivityName(String name){
            this.mActivityName = name;
        }

        public String getFragmentName(){
            return mFragmentName;
        }
        public void setFragmentName(String name){
            this.mFragmentName = name;
        }

        public String getUrl() {
            return mUrl;
        }
        public void setUrl(String mUrl) {
            this.mUrl = mUrl;
        }
    }
}
