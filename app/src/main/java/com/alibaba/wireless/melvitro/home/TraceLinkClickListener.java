/*
 * Click listener that opens a tracing page for the traceId in the JSON object given at
 * construction, or shows a toast saying the traceId is empty when there is none. The object
 * reference is fixed when the listener is built, and its traceId is read on each click.
 */
package com.alibaba.wireless.melvitro.home;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.ToastUtils;

/** 按 traceId 打开链路追踪页面
 * */
public final class TraceLinkClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    public final JSONObject traceObject;

    /**
     * traceObject is null when the debug cache held no data; onClick then shows the toast.
     */
    public TraceLinkClickListener(JSONObject traceObject) {
        this.traceObject = traceObject;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",new Object[]{this,v});
            return;
        }
        // A null object and a missing or empty traceId all lead to the toast. Example:
        // {"traceId":""} shows the toast, while {"traceId":"t1"} navigates with t1 appended as the
        // id query value.
        if (traceObject != null && !TextUtils.isEmpty(traceObject.getString("traceId"))){
            Navn.from().to(Uri.parse("https://tracing.example/chat?id="+traceObject.getString("traceId")));
        }else{
            ToastUtils.showToastSafe(0, "组件traceId为空", false);
        }
    }
}
