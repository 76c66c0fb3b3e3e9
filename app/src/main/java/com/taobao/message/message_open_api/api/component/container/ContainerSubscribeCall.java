/*
 * Subscribes a caller to one event stream of the dynamic container, chosen by the key argument,
 * and pushes each event to the IObserver as a SubscribeEvent until unsubscribe is called. The
 * appear and disAppear keys map page resume and pause from the container's lifecycle stream. The
 * bizNotify key registers a listener on the global CommandService for commands aimed at this
 * container's targetId. Any other key subscribes to the container's bubble events. Fields keep the
 * disposables and the listener so that unsubscribe can release them, which means one instance
 * serves one subscription at a time.
 */
package com.taobao.message.message_open_api.api.component.container;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.convert.event.ContainerEventConvert;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.subscribe")
public class ContainerSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {

    private static final String TAG = "ContainerSubscribeCall";

    /**
     * Converts a BubbleEvent into a SubscribeEvent for the key it was subscribed under. Only the
     * generic bubble-event path uses it.
     */
    private IEventConvert mEventConvert = new ContainerEventConvert();

    /**
     * Collects the Rx subscriptions from the lifecycle and bubble-event paths. clear disposes them
     * and leaves the container open for later adds.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Set only on the bizNotify path. unsubscribe uses it to remove the listener from
     * CommandService.
     */
    private EventListener mListener;

    /**
     * Kept so that unsubscribe can send onComplete to the subscriber.
     */
    private IObserver mObserver;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<SubscribeEvent<Object>> observer) {
        mObserver = observer;
        // A missing key and an empty key are both rejected with ERR_CODE_EVENT_KEY_NULL before any
        // subscription is made.
        if(!argJson.containsKey("key") || TextUtils.isEmpty(argJson.getString("key"))){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL,"event key is null!!!"));
            return;
        }
        final String key = argJson.getString("key");
        // Only the generic bubble-event path reads the intercept and sticky flags of the option.
        final SubscribeOption option = ParamsUtil.parseSubscribeOption(argJson);
        DynamicContainer container = CUtil.getContainerFromContext(contextMap);
        if(container == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context is null!!!"));
            return;
        }else {
            // Either lifecycle key subscribes to both transitions. Subscribing with the appear key
            // still delivers disAppear events, because the stream is not filtered by the requested
            // key.
            if("event.component.container.appear".equals(key) ||
                    "event.component.container.disAppear".equals(key)){
                mDisposables.add(container.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
                    @Override
                    public void accept(PageLifecycle pageLifecycle) throws Exception {
                        // Only PAGE_RESUME and PAGE_PAUSE are forwarded, and the events carry no
                        // data. Other lifecycle states are dropped.
                        if(PageLifecycle.PAGE_RESUME.equals(pageLifecycle)){
                            observer.onNext(SubscribeEvent.obtain("event.component.container.appear",null));
                        }else if(PageLifecycle.PAGE_PAUSE.equals(pageLifecycle)){
                            observer.onNext(SubscribeEvent.obtain("event.component.container.disAppear",null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the lifecycle stream are only logged, and the observer does
                        // not get onError.
                        MessageLog.e(TAG,throwable.toString());
                    }
                }));
            } else if ("event.component.container.bizNotify".equals(key)) {
                // The targetId is read from the container's params once, at subscribe time, so
                // later changes to the params do not change the filter.
                final String targetId = container.getParam().getString("targetId");
                mListener = new EventListener() {
                    @Override
                    public void onEvent(Event<?> event) {
                        // An event passes only if its content is a Command and its type equals the
                        // fixed string compared here. All other events are ignored without notice.
                        if(event == null || event.content == null || !(event.content instanceof Command) || !"1000001".equals(event.type)){
                            return;
                        }
                        Command command = (Command) event.content;
                        if(command == null || command.getReceiverTarget() == null || command.getCvsTarget() == null){
                            return;
                        }
                        // String.valueOf turns any targetId value into text, so numeric ids are
                        // compared with the container's targetId by their text form.
                        String eventKeyCommand = String.valueOf(command.getCvsTarget().get("targetId"));
                        if(TextUtils.equals(eventKeyCommand,targetId)){
                            // The command payload is wrapped under the data key, so the subscriber
                            // receives a map with one entry.
                            Map<String,Object> data = new HashMap<>();
                            data.put("data",command.getData());
                            SubscribeEvent subscribeEvent = SubscribeEvent.obtain("event.component.container.bizNotify",data);
                            observer.onNext(subscribeEvent);
                        }
                    }
                };
                CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
                // Without a CommandService the listener is built but never registered, and the
                // call neither emits events nor reports an error.
                if(commandService != null){
                    commandService.addEventListener(mListener);
                }
            } else {
                // onSubscribe adds each Disposable to mDisposables so that unsubscribe can stop
                // this stream too. Stream errors are wrapped as a CallException with code -1.
                container.subscribeEvents(key,option.intercept,option.sticky).subscribe(new Observer<BubbleEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BubbleEvent bubbleEvent) {
                        observer.onNext(mEventConvert.convert(key,bubbleEvent));
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(new CallException("-1",e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        }
    }

    /**
     * Completes the observer first, then disposes the Rx subscriptions and removes the
     * CommandService listener, so it covers whichever of the three paths was taken.
     */
    @Override
    public void unsubscribe() {
        if(mObserver != null){
            mObserver.onComplete();
        }
        if(mDisposables != null){
            mDisposables.clear();
        }
        if(mListener != null){
            CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
            if(commandService != null){
                commandService.removeEventListener(mListener);
            }
        }
    }
}
