/*
 * Sends a "clientAssistantCmdEvent" through UploadManager once for the "IM" service type and once
 * for "IMBA", each only when its AssistSwitch check allows it. Both blocks run on every
 * scheduler() call, independently of each other. A block marks itself done in AssistSwitch only
 * after the upload returns a non-empty list. Upload errors are rethrown in debug builds and logged
 * otherwise, and every upload subscription is kept in one CompositeDisposable.
 */
package com.taobao.message.feature.helper.assist;

import com.alibaba.fastjson.JSON;
import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.report.UploadManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AssistScheduler {

    private static final String TAG = "AssistScheduler";

    private static final String ASSISTANT_CMD_EVENT_NAME = "clientAssistantCmdEvent";

    /**
     * Passed to each new UploadManager, so both uploads go out under the same identifier.
     */
    private String mIdentifier;

    /**
     * Holds the upload subscriptions of both blocks across calls.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public AssistScheduler(String identifier) {
        mIdentifier = identifier;
    }

    public void scheduler() {
        // When the switch says no, nothing is uploaded or recorded and only "skipGroup" is logged.
        if (AssistSwitch.isSchedulerGroup()) {
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.setEventName(ASSISTANT_CMD_EVENT_NAME);
            // Id and time come from two separate timestamp reads, so they can differ slightly; the
            // id is the first read as a decimal string.
            clientEvent.setEventId(TimeStamp.getCurrentTimeStamp() + "");
            clientEvent.setEventTime(TimeStamp.getCurrentTimeStamp());
            clientEvent.setServiceType("IM");
            HashMap<String, Object> ext = new HashMap<>();
            // This ext payload is repeated unchanged in the IMBA block; the two events differ only
            // in service type.
            ext.put("namespace", 0);
            ext.put("scene", "userAuto");
            ext.put("status", 1);
            clientEvent.setExt(ext);
            MessageLog.e(TAG, TAG + "|" + JSON.toJSONString(clientEvent));
            mCompositeDisposable.add(new UploadManager(mIdentifier).upload(Collections.singletonList(clientEvent)).subscribe(new Consumer<List<ClientEvent>>() {
                @Override
                public void accept(List<ClientEvent> clientEvents) throws Exception {
                    // An empty result list leaves the group switch unrecorded, so only a non-empty
                    // reply counts as delivered.
                    if (!clientEvents.isEmpty()) {
                        AssistSwitch.recordSchedulerGroup();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // In debug builds the error is wrapped and rethrown from the RxJava error
                    // callback; in release it is only logged, and the switch stays unrecorded
                    // either way.
                    if (Env.isDebug()) {
                        throw new RuntimeException(throwable);
                    } else {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }
            }));
        } else {
            MessageLog.e(TAG, TAG + "|skipGroup");
        }

        // Evaluated regardless of whether the group block ran or was skipped; its success is
        // recorded separately through recordSchedulerIMBA.
        if (AssistSwitch.isSchedulerIMBA()) {
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.setEventName(ASSISTANT_CMD_EVENT_NAME);
            clientEvent.setEventId(TimeStamp.getCurrentTimeStamp() + "");
            clientEvent.setEventTime(TimeStamp.getCurrentTimeStamp());
            clientEvent.setServiceType("IMBA");
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("namespace", 0);
            ext.put("scene", "userAuto");
            ext.put("status", 1);
            clientEvent.setExt(ext);
            MessageLog.e(TAG, TAG + "|" + JSON.toJSONString(clientEvent));
            mCompositeDisposable.add(new UploadManager(mIdentifier).upload(Collections.singletonList(clientEvent)).subscribe(new Consumer<List<ClientEvent>>() {
                @Override
                public void accept(List<ClientEvent> clientEvents) throws Exception {
                    if (!clientEvents.isEmpty()) {
                        AssistSwitch.recordSchedulerIMBA();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (Env.isDebug()) {
                        throw new RuntimeException(throwable);
                    } else {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }
            }));
        } else {
            MessageLog.e(TAG, TAG + "|skipIMBA");
        }
    }
}
