package com.alibaba.wireless.mediadetail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.mediadetail.avtivity.OfferImageDetailActivity;
import com.alibaba.wireless.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the offer's media viewer from a banner or image page that has no activity at hand.
 */
public class ODMediaUtil {

    /**
     * Shows the media of the offer, starting at index.
     */
    public static void start(List<? extends MediaItemBean> list, String offerId, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Started from the application, so the viewer needs a task of its own.
        Context context = new ContextWrapper(ApplicationHolder.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(intent);
            }
        };
        OfferImageDetailActivity.start(context, new ArrayList<MediaItemBean>(list), offerId, index);
    }
}
