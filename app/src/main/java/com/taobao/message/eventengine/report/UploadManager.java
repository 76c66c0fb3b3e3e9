/*
 * Sends a batch of client events to the server in one MTOP request and reports the outcome through
 * an Observable. upload turns each ClientEvent into a map and serializes the list as JSON onto the
 * request. It then issues an asynchronous request on connection type 1, tagged with the identifier
 * given at construction. When the request returns, the Observable emits one list and completes:
 * the input list on success, or an empty list after a serialization failure or an error response.
 */
package com.taobao.message.eventengine.report;

import com.alibaba.fastjson.JSON;
import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.mtop.report.MtopTaobaoDgwAmpClientEventsRequest;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {
    private final static String TAG = "UploadManager";
    private String mIdentifier;

    public UploadManager(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * Nothing is built or sent until subscription, because the work runs inside Observable.create,
     * so each subscription sends its own request. A null list gives an Observable that completes
     * without emitting. An empty list is still sent, and on success it emits an empty list too,
     * just as a failure would.
     */
    public Observable<List<ClientEvent>> upload(final List<ClientEvent> clientEvents){
        if(clientEvents == null){
            return Observable.empty();
        }
        return Observable.just(clientEvents)
                .flatMap(new Function<List<ClientEvent>, ObservableSource<List<ClientEvent>>>() {
                    @Override
                    public ObservableSource<List<ClientEvent>> apply(List<ClientEvent> clientEvents) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<ClientEvent>>() {
                            @Override
                            public void subscribe(final ObservableEmitter<List<ClientEvent>> emitter) throws Exception {
                                MtopTaobaoDgwAmpClientEventsRequest request= new MtopTaobaoDgwAmpClientEventsRequest();
                                List<Map<String,Object>> mapList = new ArrayList<>();
                                // Each event becomes a map with serviceType, eventName and eventId
                                // at the top level and a data map nested under it.
                                for (ClientEvent clientEvent : clientEvents) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("serviceType", clientEvent.getServiceType());
                                    map.put("eventName", clientEvent.getEventName());
                                    map.put("eventId", clientEvent.getEventId());
                                    Map<String, Object> extendInfoMap = new HashMap<String,Object>();
                                    map.put("data", extendInfoMap);
                                    if(clientEvent.getExt() != null){
                                        extendInfoMap.putAll(clientEvent.getExt());
                                    }
                                    // Name, id and time are written after the ext entries, so they
                                    // overwrite ext keys of the same name; for example an ext
                                    // holding eventTime=0 is sent with the event's own time.
                                    extendInfoMap.put("eventName", clientEvent.getEventName());
                                    extendInfoMap.put("eventId", clientEvent.getEventId());
                                    extendInfoMap.put("eventTime", clientEvent.getEventTime());

                                    mapList.add(map);
                                }
                                // A serialization error is caught and the request is never sent;
                                // the stream still ends normally, emitting an empty list instead
                                // of signalling an error.
                                try {
                                    request.setEvents(JSON.toJSONString(mapList));
                                }catch (Throwable throwable){
                                    MessageLog.e(TAG, throwable.toString());
                                    emitter.onNext(new ArrayList<ClientEvent>());
                                    emitter.onComplete();
                                    return;
                                }
                                // The emitter is signalled only inside this listener, so the
                                // Observable stays open until the network layer answers.
                                ConnectionAdapterManager.instance().getConnection(1)
                                        .asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {
                                    @Override
                                    public void onResult(int resultCode, Map<String, Object> resultMap) {
                                        // Success needs code 200 and a non-empty result map. A 200
                                        // with a null or empty map counts as a failure and emits
                                        // an empty list.
                                        if (200 == resultCode && resultMap != null && !resultMap.isEmpty()){
                                            MessageLog.d(TAG, String.valueOf(resultCode),
                                                    "resultCode=" + resultCode, "resultInfo success");
                                            emitter.onNext(clientEvents);
                                            emitter.onComplete();
                                        }
                                        else {
                                            MessageLog.e(TAG, String.valueOf(resultCode),
                                                    "resultCode=" + resultCode, "resultInfo error");
                                            emitter.onNext(new ArrayList<ClientEvent>());
                                            emitter.onComplete();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }
}
