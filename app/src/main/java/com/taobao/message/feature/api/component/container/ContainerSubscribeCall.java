/*
 * Lets a caller subscribe by key to container events and receive them as SubscribeEvent objects
 * until unsubscribe. call picks one of three sources by key: the page lifecycle for appear and
 * disAppear, the global CommandService for bizNotify commands matching the container's targetId,
 * or the container's own bubble event stream for any other key. Subscriptions go into a
 * CompositeDisposable and the command listener into a field, so that unsubscribe can complete the
 * observer and release both. A second call on the same instance replaces the stored observer and
 * listener.
 */
package com.taobao.message.feature.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.convert.event.ContainerEventConvert;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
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
     * The observer from the latest call; unsubscribe completes it.
     */
    private IObserver mObserver;
    /**
     * Collects the lifecycle and bubble-event subscriptions so that unsubscribe can dispose of
     * them together.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private IEventConvert mEventConvert = new ContainerEventConvert();
    /**
     * Set only for the bizNotify key; unsubscribe removes it from CommandService when present.
     */
    private EventListener mListener;

    @Override
    public void call(String method, JSONObject args, Map<String, Object> context, final IObserver<SubscribeEvent<Object>> observer) {
        mObserver = observer;
        // A missing or empty key skips every branch and ends in the event-key-null error at the
        // bottom.
        if (args.containsKey("key")) {
            final String key = args.getString("key");
            if (!TextUtils.isEmpty(key)) {
                // The intercept and sticky options are used only by the generic bubble-event
                // subscription further down.
                SubscribeOption option = ParamsUtil.parseSubscribeOption(args);
                DynamicContainer dynamicContainer = CUtil.getContainerFromContext(context);
                if (null != dynamicContainer) {
                    // Either lifecycle key subscribes to the whole page lifecycle, so subscribing
                    // with appear also delivers disAppear events, and the reverse.
                    if ("event.component.container.appear".equals(key)
                            || "event.component.container.disAppear".equals(key)) {
                        mDisposables.add(dynamicContainer.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
                            @Override
                            public void accept(PageLifecycle pageLifecycle) throws Exception {
                                // Only resume and pause are mapped; every other lifecycle state is
                                // ignored.
                                if (PageLifecycle.PAGE_RESUME.equals((pageLifecycle))) {
                                    observer.onNext(SubscribeEvent.obtain("event.component.container.appear", null));
                                } else if (PageLifecycle.PAGE_PAUSE.equals((pageLifecycle))) {
                                    observer.onNext(SubscribeEvent.obtain("event.component.container.disAppear", null));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Lifecycle stream errors are only logged, and the observer is not
                                // told.
                                MessageLog.e(TAG, throwable.toString());
                            }
                        }));
                        return;
                    } else if ("event.component.container.bizNotify".equals(key)) {
                        // The targetId is read once, at subscribe time, from the container
                        // parameters and is compared with each command's conversation target.
                        final String targetId = dynamicContainer.getParam().getString("targetId");
                        mListener = new EventListener() {
                            @Override
                            public void onEvent(Event<?> event) {
                                if (event != null && event.content != null && event.content instanceof Command) {
                                    // Only events of type "1000001" whose content is a Command get
                                    // this far.
                                    if ("1000001".equals(event.type)) {
                                        Command command = (Command) event.content;
                                        // Both targets are checked for null while the value
                                        // compared comes from getCvsTarget. String.valueOf turns a
                                        // missing targetId into "null".
                                        if (command != null && command.getReceiverTarget() != null && command.getCvsTarget() != null && TextUtils.equals(String.valueOf(command.getCvsTarget().get("targetId")), targetId)) {
                                            Map<String, Object> map = new HashMap<>();
                                            // The command data is forwarded under the data key of
                                            // the event payload.
                                            map.put("data", command.getData());
                                            SubscribeEvent<Object> subscribeEvent = SubscribeEvent.obtain("event.component.container.bizNotify", map);
                                            observer.onNext(subscribeEvent);
                                        }
                                    }
                                }
                            }
                        };
                        // If no CommandService is registered, the listener is created but never
                        // attached and the call still returns without error, so no bizNotify
                        // events arrive.
                        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
                        if (commandService != null) {
                            commandService.addEventListener(mListener);
                        }
                        return;
                    }
                    // Any other key is bridged from the container's bubble events. The Disposable
                    // is captured in onSubscribe so that unsubscribe can cancel it.
                    dynamicContainer.subscribeEvents(key, option.intercept, option.sticky)
                            .subscribe(new Observer<BubbleEvent>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposables.add(d);
                                }

                                @Override
                                public void onNext(BubbleEvent bubbleEvent) {
                                    // Each bubble event is converted by ContainerEventConvert
                                    // using the subscribed key.
                                    observer.onNext(mEventConvert.convert(key, bubbleEvent));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Upstream errors reach the observer with code -1 and the
                                    // error text.
                                    observer.onError(new CallException("-1", e.toString()));
                                }

                                @Override
                                public void onComplete() {
                                    observer.onComplete();
                                }
                            });
                    return;
                } else {
                    // A missing container is reported with the open-context-null code.
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context is null!!!"));
                    return;
                }
            }
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
    }

    @Override
    public void unsubscribe() {
        if (mObserver != null) {
            mObserver.onComplete();
        }
        if (mDisposables != null) {
            mDisposables.clear();
        }
        if (mListener != null) {
            CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
            if (commandService != null) {
                commandService.removeEventListener(mListener);
            }
        }
    }
}
