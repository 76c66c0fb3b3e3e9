/*
 * Serves "dataAPI.relation.subscribe", a subscription that pushes relation events for the event
 * name in the request's "key" to the caller's observer until unsubscribe is called. call wires up
 * two sources. The first is a RelationEventObserver registered on the relation service of the
 * facade found by identifier and data source. The second, when an AppRelationService exists for
 * the same pair, is an event listener on that service. The instance stores the observer, service
 * and listener it registers, so unsubscribe must run on the same instance that handled call. Both
 * identifier and data source must be non-empty, or nothing is registered.
 */
package com.taobao.message.feature.api.data.relation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
import com.taobao.message.message_open_api.core.observer.RelationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.subscribe")
public class RelationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    private RelationEventObserver mEventObserver;
    private AppRelationService mAppRelationService;
    private EventListener mAppRelationListener;

    /**
     * Translates a request key into the event type the app relation service emits. It is shared by
     * all instances and filled once at class load.
     */
    private static Map<String,String> mCompatMapping = new HashMap<>();
    static {
        mCompatMapping.put("event.data.relation.arrive", RelationConstant.Event.EVENT_RELATION_ADD);
        mCompatMapping.put("event.data.relation.delete", RelationConstant.Event.EVENT_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.update", RelationConstant.Event.EVENT_RELATION_UPDATE);
        // The "update" and "black" keys map to the same type, so a subscriber to either receives
        // the same app relation events.
        mCompatMapping.put("event.data.relation.black", RelationConstant.Event.EVENT_RELATION_UPDATE);


        mCompatMapping.put("event.data.relation.appArrive", RelationConstant.Event.EVENT_APP_RELATION_ADD);
        mCompatMapping.put("event.data.relation.appDelete", RelationConstant.Event.EVENT_APP_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.appUpdate", RelationConstant.Event.EVENT_APP_RELATION_UPDATE);

    }
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context,final IObserver<SubscribeEvent<List>> observer) {
        // The key is passed to RelationEventObserver and, after mapping, used to filter app
        // relation events.
        final String eventKey = data.getString("key");
        if(TextUtils.isEmpty(eventKey)){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL,"event key is null!!!"));
            return;
        }

        final JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        if(!TextUtils.isEmpty(jsBaseParams.identifier) && !TextUtils.isEmpty(jsBaseParams.dataSource)){
            IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,jsBaseParams.identifier,jsBaseParams.dataSource);
            if(iDataSDKServiceFacade!=null&&iDataSDKServiceFacade.getRelationService()!=null){
                mEventObserver = new RelationEventObserver(eventKey,observer);
                mEventObserver.subscribe(iDataSDKServiceFacade.getRelationService());

                // The app relation service is optional; its listener is stored so unsubscribe can
                // remove it.
                AppRelationService appRelationService = GlobalContainer.getInstance().get(AppRelationService.class,jsBaseParams.identifier,jsBaseParams.dataSource);
                if(appRelationService!=null) {
                    // Keys without a mapping are matched as given. For example,
                    // "event.data.relation.black" filters on EVENT_RELATION_UPDATE, while an
                    // unmapped key is compared to event types unchanged.
                    final String wantedType = mCompatMapping.containsKey(eventKey) ? mCompatMapping.get(eventKey) : eventKey;
                    mAppRelationService = appRelationService;
                    mAppRelationListener = new EventListener() {
                        @Override
                        public void onEvent(Event<?> event) {
                            // Only events whose type equals wantedType pass; others return here
                            // without a log.
                            if(!TextUtils.equals(event.type, wantedType)){
                                return;
                            }
                            Object content = event.content;
                            // Payloads that are not a List are logged and not forwarded, so the
                            // observer only ever receives List content from this listener.
                            if(content instanceof List){
                                observer.onNext(SubscribeEvent.obtain(event.type, (List) event.content));
                            }else{
                                MessageLog.e("RelationSubscribeCall","event.content is not List!!!");
                            }

                        }
                    };
                    appRelationService.addEventListener(mAppRelationListener);
                }

            }else{
                c_2.b("-1", "service null ", observer);
            }
        }else{
            c_2.b("-1", "param error", observer);
        }

    }

    @Override
    public void unsubscribe() {
        // Does nothing if call never reached subscribe, for example after a param or service error.
        if(mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
        // Clearing the listener reference after removal makes a second unsubscribe skip this
        // removal.
        if (mAppRelationService != null && mAppRelationListener != null) {
            mAppRelationService.removeEventListener(mAppRelationListener);
            mAppRelationListener = null;
        }
    }
}
