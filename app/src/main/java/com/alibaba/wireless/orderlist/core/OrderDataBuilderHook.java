/*
 * Stamps the current edit status into each response component's fields before the engine uses
 * them, reading it from a DataSync source set beforehand; list processing returns components
 * unchanged.
 */
package com.alibaba.wireless.orderlist.core;

import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.List;

public class OrderDataBuilderHook implements IRspDataBuilderHook {

    private DataSync dataSyncSource;

    public void setDataSyncSource(DataSync dataSyncSource) {
        this.dataSyncSource = dataSyncSource;
    }

    @Override
    public DMComponent buildRspComponentData(DMComponent rspComponent, DMComponent localRealComponent) {
        JSONObject data = rspComponent.getData();
        if(data.containsKey("fields")){
            JSONObject fields = data.getJSONObject("fields");
            // setDataSyncSource must be called before any response arrives, or dataSyncSource is
            // null here; components without fields are returned untouched.
            fields.put("editStatus" , dataSyncSource.getEditStatus());
        }
        return rspComponent;
    }
    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> rspComponentData) {
        return rspComponentData;
    }


    public interface DataSync{
        boolean getEditStatus();
    }

}
