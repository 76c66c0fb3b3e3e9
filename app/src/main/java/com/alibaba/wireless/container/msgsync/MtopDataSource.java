/*
 * Pulls messages for one channel through the mtop.1688.app.mailbox.pullMessage call and hands each
 * non-empty result to the registered callbacks. A fetch starts in three ways: at construction if
 * the user is already logged in, on each login success, and whenever a registered behavior trigger
 * fires. On weedout the callbacks receive null instead and the kept message is dropped. Every
 * method except the constructors first asks InstrumentAPI.support with its own key; when that
 * returns true, the arguments go to surgeon$dispatch and the body below is skipped.
 */
package com.alibaba.wireless.container.msgsync;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.container.msgsync.model.MessageResponse;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtopDataSource extends DataSource {
    /**
     * Read by the methods of this class only; each anonymous class below declares its own field of
     * the same name, so it checks a separate flag.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only by the second constructor and only for a non-null list.
     */
    private List<BehaviorItem> behaviorItemList;
    // The last message fetched; null before the first and after logout.
    private MessageData lastData;
    /**
     * One instance serves every trigger registered in the constructor; the name, trigger name and
     * extras are ignored, so any trigger causes a full fetch.
     */
    private TriggerCallback triggerCallback = new TriggerCallback() {
        private static transient ISurgeon $surgeonFlag;

        public void trigger(String name, String triggerName, Map<String, Object> extras) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                incrementalChange.surgeon$dispatch("1", new Object[]{this, name, triggerName, extras});
                return;
            }
            MtopDataSource.this.fetchData();
        }
    };

    public MtopDataSource(String channelName) {
        this.sourceName = channelName;
        // If the user is logged in, a request is sent while the object is still being built; its
        // response arrives asynchronously.
        addLoginListener();
    }

    public MtopDataSource(String channelName, List<BehaviorItem> behaviorItemList) {
        this.sourceName = channelName;
        // Runs before the triggers are registered, so a logged-in user's first fetch starts before
        // any trigger can fire.
        addLoginListener();
        // With a null list no triggers are registered, and fetches come only from login events.
        if (behaviorItemList != null) {
            this.behaviorItemList = behaviorItemList;
            for (BehaviorItem requestModel : behaviorItemList) {
                // Each item registers the same triggerCallback under its own scene, trigger and
                // action names.
                BehaviorManager.getInstance().registerTrigger(requestModel.getSceneName(), requestModel.getTriggerName(), requestModel.getActionName(), this.triggerCallback);
            }
        }
    }

    /**
     * Builds a new request on each call and keeps no in-flight state, so overlapping calls each
     * send their own request.
     */
    public void fetchData() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.app.mailbox.pullMessage";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        // The channel name is the only real argument; the params map is always sent empty.
        mtopApi.put("channelName", this.sourceName);
        mtopApi.put("params", new HashMap());
        // The response body is parsed into MessageResponse, and the listener runs when the result
        // comes back.
        netService.asynConnect(new NetRequest(mtopApi, MessageResponse.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onDataArrive(NetResult netResult) {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "2")) {
                    incrementalChange.surgeon$dispatch("2", new Object[]{this, netResult});
                } else if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    MessageResponse messageResponse = (MessageResponse) netResult.getData();
                    // A response without a payload is handled the same way as a failure.
                    if (messageResponse != null && messageResponse.getData() != null) {
                        // Callbacks run before lastData is replaced, so it still holds the
                        // previous message while they run.
                        for (SyncRegistration.DataArrivalCallback callback : MtopDataSource.this.callbacks) {
                            callback.onDataArrive(messageResponse.getData());
                        }
                        MtopDataSource.this.lastData = messageResponse.getData();
                    }
                }
            }

            // Does nothing unless a dispatcher takes the call.
            public void onProgress(String msg, int progress, int total) {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "1")) {
                    incrementalChange.surgeon$dispatch("1", new Object[]{this, msg, progress, total});
                }
            }
        });
    }

    private void addLoginListener() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // addLoginListener runs once per instance, from the constructor, so each instance adds its
        // own listener.
        AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        if (aliMemberService.isLogin()) {
            fetchData();
        }
        // Added after the immediate fetch check, so a login that completes later triggers
        // fetchData again through success().
        aliMemberService.addLoginListener(new LoginListener() {
            private static transient ISurgeon $surgeonFlag;

            public void success() {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "2")) {
                    incrementalChange.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                MtopDataSource.this.fetchData();
            }

            // A failed login does nothing beyond the dispatch check, and neither does cancel.
            public void failured() {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "1")) {
                    incrementalChange.surgeon$dispatch("1", new Object[]{this});
                }
            }

            public void cancel() {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "3")) {
                    incrementalChange.surgeon$dispatch("3", new Object[]{this});
                }
            }

            public void weedout() {
                ISurgeon incrementalChange = $surgeonFlag;
                if (InstrumentAPI.support(incrementalChange, "4")) {
                    incrementalChange.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                // Each callback receives null rather than a message; lastData is cleared only
                // after all of them have run.
                for (SyncRegistration.DataArrivalCallback callback : MtopDataSource.this.callbacks) {
                    callback.onDataArrive(null);
                }
                MtopDataSource.this.lastData = null;
            }

            // Returns false unless a dispatcher supplies the value.
            public boolean isOnlyCallback() {
                ISurgeon incrementalChange = $surgeonFlag;
                return InstrumentAPI.support(incrementalChange, "5") ? ((Boolean) incrementalChange.surgeon$dispatch("5", new Object[]{this})).booleanValue() : false;
            }
        });
    }
}
