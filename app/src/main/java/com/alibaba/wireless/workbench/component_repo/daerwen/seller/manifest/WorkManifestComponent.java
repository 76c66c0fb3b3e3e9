package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;

/**
 * Seller work manifest card: a list of manifest entries and the unread count. The id of the
 * newest entry is kept in lastWorkfestId; while it is set, a refresh is asked for with a
 * WorkManifestEvent, which this card answers by fetching its own data again.
 */
public class WorkManifestComponent extends AGridDaerwenComponent {

    public static String lastWorkfestId;

    public WorkManifestComponent(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_workmanifest, null);
    }

    @Override
    public int gridItemLayoutId(int position) {
        return R.layout.workbench_daerwen_workmanifest_item;
    }

    @Override
    public void bindGridItemView(JSONArray dataArray, int pos, DataBinding binding, View view) {
        binding.bindText(view, R.id.txt_title, "title");
        binding.bindText(view, R.id.txt_desc, "desc");
        binding.bindLink(view, R.id.txt_title, "linkUrl", getSpmc());
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);
        if (mRocComponent != null) {
            WorkmanifestUtils.lastDataBinding = mRocComponent.getDataBinding();
            WorkmanifestUtils.lastComponentId = mRocComponent.getComponentDO().getComponentId();
        }
        bindManifest(binding);
    }

    private void bindManifest(DataBinding binding) {
        JSONArray list = binding.getArr("list");
        if (list != null && list.size() > 0) {
            JSONObject first = list.getJSONObject(0);
            if (first != null && first.getString("id") != null) {
                lastWorkfestId = first.getString("id");
            }
        }
        WorkmanifestUtils.updateUnread(binding.getString(WorkmanifestUtils.KEY_UNREAD));
        updateData(list == null ? new JSONArray() : list);
    }

    public void onEvent(WorkManifestEvent event) {
        if (mRocComponent == null) {
            return;
        }
        final String cId = mRocComponent.getComponentDO().getComponentId();
        ComponentDataFetcher.getComponentData(null, mRocComponent, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isApiSuccess() || netResult.getBytedata() == null) {
                    return;
                }
                try {
                    JSONObject object = JSON.parseObject(new String(netResult.getBytedata()));
                    final JSONObject componentData = object.getJSONObject("data") == null
                            ? null : object.getJSONObject("data").getJSONObject(cId);
                    if (componentData == null) {
                        return;
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            bindManifest(new DataBinding(componentData));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(String id, int currentSize, int totalSize) {
            }
        }, null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
