/*
 * Broadcast receiver that turns a list of picked image paths into image items and passes them to
 * the publish activity. Only the ACTION_ADD_ARRAY action is handled; a missing or different action
 * is ignored.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;

import java.util.ArrayList;

public class PicPickReceiver extends BroadcastReceiver {

    private PublishMomentActivity mActivity;

    public PicPickReceiver(PublishMomentActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if(action.equals("ACTION_ADD_ARRAY")) {
                // Each path becomes an item with only localImgPath and type set; the size and
                // upload fields start at their defaults.
                ArrayList<String> urls = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                ArrayList<PicItemBean> picItems = new ArrayList<>();
                for (String url : urls) {
                    PicItemBean bean = new PicItemBean();
                    bean.localImgPath = url;
                    bean.type = "image";
                    picItems.add(bean);
                }
                mActivity.addPicItems(picItems);
            }
        }
    }
}
