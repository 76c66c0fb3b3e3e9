/*
 * Subscribes a caller to one relation event, named by the "key" parameter, from two sources. A
 * RelationEventObserver is attached to the relation service of the facade found for the identifier
 * and data source. If an AppRelationService is also registered for that pair, a listener on it
 * forwards matching events whose content is a List as SubscribeEvent values. Old event names go
 * through a static compatibility map, but only for the app relation listener. The observer, app
 * service and listener stay in fields so that unsubscribe can detach both sources.
 */
package com.taobao.message.message_open_api.api.data.relation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.RelationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.subscribe")
public class RelationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

  private static Map<String, String> mCompatMapping;
  /**
   * The following three fields are set by call and read by unsubscribe; each call on an instance
   * replaces them.
   */
  private RelationEventObserver mEventObserver;
  private AppRelationService mAppRelationService;
  private EventListener mAppRelationListener;

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
    //用于兼容之前的事件名称,key是之前的旧事件名称,value是映射到新的事件名称
    mCompatMapping = new HashMap<>();
    mCompatMapping.put("event.data.relation.arrive", RelationConstant.Event.EVENT_RELATION_ADD);
    mCompatMapping.put("event.data.relation.delete", RelationConstant.Event.EVENT_RELATION_DELETE);
    mCompatMapping.put("event.data.relation.update", RelationConstant.Event.EVENT_RELATION_UPDATE);
    // The update and black names both resolve to the same update event, so a subscriber to either
    // one gets every app relation update.
    mCompatMapping.put("event.data.relation.black", RelationConstant.Event.EVENT_RELATION_UPDATE);
    mCompatMapping
        .put("event.data.relation.appArrive", RelationConstant.Event.EVENT_APP_RELATION_ADD);
    mCompatMapping
        .put("event.data.relation.appDelete", RelationConstant.Event.EVENT_APP_RELATION_DELETE);
    mCompatMapping
        .put("event.data.relation.appUpdate", RelationConstant.Event.EVENT_APP_RELATION_UPDATE);
  }

  @Override
  public void call(String apiKey, JSONObject param, Map<String, Object> extra,
      final IObserver<SubscribeEvent<List>> observer) {
    final String eventName = param.getString("key");
    if (TextUtils.isEmpty(eventName)) {
      observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
    } else {
      JSBaseParams params = JSBaseParams.obtain(param);
      // Unlike the data calls, subscribing requires both identifier and dataSource to be
      // non-empty.
      if (TextUtils.isEmpty(params.identifier) || TextUtils.isEmpty(params.dataSource)) {
        observer.onError(new CallException("-1", "param error"));
      } else {
        IDataSDKServiceFacade service = GlobalContainer.getInstance()
            .get(IDataSDKServiceFacade.class, params.identifier, params.dataSource);
        if (service != null && service.getRelationService() != null) {
          // The relation service observer receives the raw key, not the name mapped through
          // mCompatMapping.
          mEventObserver = new RelationEventObserver<>(eventName, observer);
          mEventObserver.subscribe(service.getRelationService());
          AppRelationService appRelationService = GlobalContainer.getInstance()
              .get(AppRelationService.class, params.identifier, params.dataSource);
          if (appRelationService != null) {
            // For example, the key "event.data.relation.appArrive" becomes EVENT_APP_RELATION_ADD,
            // while a key that is not in the map is matched unchanged.
            final String wantedType = mCompatMapping.containsKey(eventName) ? mCompatMapping.get(eventName) : eventName;
            // This listener is stored so unsubscribe can detach it from the app relation service.
            mAppRelationService = appRelationService;
            mAppRelationListener = new EventListener() {
              @Override
              public void onEvent(Event<?> event) {
                if (!TextUtils.equals(event.type, wantedType)) {
                  return;
                }
                // Events of the wanted type whose content is not a List are logged and dropped,
                // and the observer is not told.
                if (!(event.content instanceof List)) {
                  MessageLog.e("RelationSubscribeCall", "event.content is not List!!!");
                  return;
                }
                observer.onNext(
                    SubscribeEvent.obtain(event.type, (List) event.content));
              }
            };
            // Without an AppRelationService, the subscription covers the relation service observer
            // alone, and the two listener fields stay null.
            appRelationService.addEventListener(mAppRelationListener);
          }
        } else {
          observer.onError(new CallException("-1", "service null "));
        }
      }
    }
  }

  @Override
  public void unsubscribe() {
    // Does nothing if call never created the observer, for example after an empty key or a
    // missing service.
    if (mEventObserver != null) {
      mEventObserver.unsubscribe();
    }
    if (mAppRelationService != null && mAppRelationListener != null) {
      mAppRelationService.removeEventListener(mAppRelationListener);
      // Clearing the listener makes a second unsubscribe skip the removal step.
      mAppRelationListener = null;
    }
  }
}
