/*
 * Starts a LivePopUpAsyncTask for an offer only when the user is logged in, isCht is false and the
 * previous activity is not LiveVideoActivity. The context must also implement ILivePopView,
 * because it is handed to the task as its view.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail_dx.activity.bizservice.ILivePopService;
import com.alibaba.wireless.live.LivePopUpAsyncTask;
import com.alibaba.wireless.user.AliMemberHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 直播pop
 */
public class LivePopServiceImp implements ILivePopService {
    @Override
    public void execute(Context context, boolean isCht, String offerId) {
        // The && chain short-circuits, so isFromLiving only walks the activity list for logged-in
        // users when isCht is false.
        if(AliMemberHelper.getService().isLogin() && !isCht && !isFromLiving()){
            // 如果是从直播跳转过来的，则不显示 pop
            if(context instanceof LivePopUpAsyncTask.ILivePopView){
                new LivePopUpAsyncTask((LivePopUpAsyncTask.ILivePopView) context).execute(offerId);
            }
        }
    }

    private boolean isFromLiving(){
        List<WeakReference<Activity>> activityReference = ActivityLifecycleManager.getActivityReference();
        if(activityReference != null && activityReference.size() >= 2){
            // With three tracked activities this reads index 1, the entry just before the last.
            // Fewer than two entries, a cleared reference or a null entry all give false.
            WeakReference<Activity> weakReference = activityReference.get(activityReference.size() - 2);
            if(weakReference == null){
                return false;
            }
            Activity activity = weakReference.get();
            if(activity == null){
                return false;
            }
            Log.d("OfferDetailAty","last activity is:" + activity.getClass().getSimpleName());
            return "LiveVideoActivity".equals(activity.getClass().getSimpleName());
        }
        return false;
    }
}
