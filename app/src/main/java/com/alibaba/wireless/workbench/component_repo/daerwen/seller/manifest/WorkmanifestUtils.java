package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;

/**
 * Keeps the work manifest's unread count and fetches it again through the data binding of the
 * last manifest component that was shown.
 */
public class WorkmanifestUtils {

    public static final String KEY_UNREAD = "unreadCount";

    /** Last known unread count as text; null until a count arrived. */
    public static String lastUnread;

    /** Data binding of the last manifest component, which describes its request. */
    static String lastDataBinding;

    static String lastComponentId;

    /**
     * Fetches the manifest data again. Nothing is sent before a manifest component has been bound,
     * since only its data binding says which request to make.
     */
    public static void requestData(Context context) {
        final String dataBinding = lastDataBinding;
        final String componentId = lastComponentId;
        if (TextUtils.isEmpty(dataBinding)) {
            return;
        }
        ComponentDataFetcher.getComponentData(null, dataBinding, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isApiSuccess() || netResult.getBytedata() == null) {
                    return;
                }
                try {
                    JSONObject object = JSON.parseObject(new String(netResult.getBytedata()));
                    DataBinding binding = new DataBinding(object);
                    updateUnread(binding.getString("data." + componentId + "." + KEY_UNREAD));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(String id, int currentSize, int totalSize) {
            }
        }, null, true);
    }

    /**
     * Stores the count and tells the views showing it.
     */
    static void updateUnread(String count) {
        lastUnread = count;
        EventBus.getDefault().post(new WorkManifestLocalEvent(count));
    }
}
