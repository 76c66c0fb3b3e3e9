/*
 * Opens and closes pages on behalf of one activity, starting either an Android intent or a URI
 * route through Nav and then optionally overriding the transition animation. open takes every
 * choice from a PageInfo: its type picks the launch path, isRequest picks a for-result start, and
 * the animation flags pick the helper's defaults or the PageInfo's own resources.
 */
package com.taobao.message.uikit.other;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.android.nav.Nav;

public class PageHelper implements PageHandler {

    /**
     * Defaults copied into each instance; while they stay -1, the default-animation branch makes
     * no override call.
     */
    private static int enterAnimRes = -1;
    private static int exitAnimRes = -1;

    private int mEnterAnimRes = enterAnimRes;
    private int mExitAnimRes = exitAnimRes;

    private Activity mActivity;
    public PageHelper(Activity activity){
        mActivity = activity;
    }

    @Override
    public void open(PageInfo pageInfo,String source){
        if(mActivity == null)
            return;
        if(pageInfo == null)
            return;
        if(pageInfo.type == PageInfo.TYPE_INTENT){
            if(pageInfo.bundle != null){
                pageInfo.intent.putExtras(pageInfo.bundle);
            }

            if(pageInfo.isRequest){
                mActivity.startActivityForResult(pageInfo.intent,pageInfo.requestCode);
            }else{
                mActivity.startActivity(pageInfo.intent);
            }
        }else{
            // Every non-intent type, TYPE_FIX_URI included, goes through Nav. The bundle is
            // created if absent so the source marker can always be added, and it stays in the
            // caller's PageInfo.
            if(pageInfo !=null){
                if(pageInfo.bundle ==null){
                    pageInfo.bundle=new Bundle();
                }
                pageInfo.bundle.putString("__mp_source","chat");
            }
            Nav nav = Nav.from(mActivity).withExtras(pageInfo.bundle).disableTransition();
            if(pageInfo.isRequest){
                nav.forResult(pageInfo.requestCode);
            }

            nav.toUri(pageInfo.uri);

        }
        if(pageInfo.isUseBaseAnim){
            if(pageInfo.isUseDefaultBaseAnim) {
                overridePendingTransition(mEnterAnimRes,mExitAnimRes);
            }else {
                overridePendingTransition(pageInfo.enterAnimRes,pageInfo.exitAnimRes);
            }
        }
    }

    /**
     * A negative resource on either side means no override, while 0 is passed to the activity
     * unchanged.
     */
    private void overridePendingTransition(int enter, int exit){
        if(enter < 0 || exit < 0)
            return;
        if(enter <=0)
            enter = 0;
        if(exit <= 0)
            exit = 0;
        mActivity.overridePendingTransition(enter,exit);
    }

    @Override
    public void close(String source) {
        if(mActivity == null)
            return;
        mActivity.finish();
    }

}
