/*
 * Handles the dataAPI.group.joinGroup call. It parses userTargetList into Target objects and calls
 * joinGroup on the group member service once per target, all for the same params target group.
 * Each joinGroup gets its own callback, but all of them share one AtomicBoolean. After the first
 * onError or onComplete from any of them, the rest are silenced, so callBack gets at most one
 * terminal signal.
 */
package com.taobao.message.feature.api.data.group;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Call(name = "dataAPI.group.joinGroup")
public class JoinGroupCall implements ICall<Boolean> {

    private static final String TAG = "JoinGroupCall";

    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, @NonNull final IObserver<Boolean> callBack) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // Both the target and userTargetList keys must be present, along with identifier and
        // dataSource; otherwise the call ends with "param error".
        if(!params.containsKey("target") || !params.containsKey("userTargetList") ||
                TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final List<Target> targetList = new ArrayList<>();
        // A parse failure is only logged, and the targets parsed before it are kept. An exception
        // on the first element leaves the list empty, which is then reported below as
        // "userTargetList param error".
        try {
            JSONArray userTargetList = params.getJSONArray("userTargetList");
            if(!CollectionUtil.isEmpty(userTargetList)){
                for(int i=0;i<userTargetList.size();i++){
                    Target target = userTargetList.getObject(i, Target.class);
                    targetList.add(target);
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
        if (service != null && service.getGroupMemberService() != null) {
            // This empty check is reached only after the service lookup succeeds, so a missing
            // service takes priority over an empty target list.
            if(CollectionUtil.isEmpty(targetList)){
                c_2.b("-1","userTargetList param error",callBack);
            } else {
                // The flag starts true and is flipped by whichever of the per-target callbacks
                // first ends with an error or completion.
                final AtomicBoolean isFirst = new AtomicBoolean(true);
                for (Target target : targetList) {
                    service.getGroupMemberService().joinGroup(jsParams.target, target, null, new DataCallback<Boolean>() {
                        @Override
                        public void onData(Boolean data) {
                            // Data from every join is forwarded while the flag is still true. For
                            // example, with three targets, two successes arriving before any
                            // completion give two onNext calls; anything arriving after that is
                            // dropped.
                            if(isFirst.get()) {
                                callBack.onNext(data);
                            }
                        }
                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            // compareAndSet lets only one callback win, so a later error is not
                            // forwarded once another join has completed or failed.
                            if(isFirst.compareAndSet(true, false)) {
                                c_2.b(errorCode, errorMsg, callBack);
                            }
                        }
                        @Override
                        public void onComplete() {
                            // The first completion ends the whole call, even though joins for
                            // other targets may still be running.
                            if(isFirst.compareAndSet(true, false)) {
                                callBack.onComplete();
                            }
                        }
                    });
                }
            }
        } else {
            c_2.b("-1","service null ",callBack);
        }
    }
}
