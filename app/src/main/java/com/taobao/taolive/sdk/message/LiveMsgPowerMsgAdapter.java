/*
 * Converts each outgoing TLiveMsg into a PowerMessage through convert2PM, which picks a
 * TextPowerMessageWrapper for type 101 and a plain PowerMessage for any other type, and then hands
 * it to PowerMsgService for send, report or full-link tracing. Subscribe and unSubscribe come in
 * three overloads each. The bizTag overloads normalize channel and the shorter ones do not, so a
 * subscription and its removal should use the same kind of overload. The only state is
 * powerMsgDispatcher, which registerDispatcher replaces on each call. No call order is enforced
 * here, and the lifecycle methods do nothing, so calls work the same before and after onResume.
 */
package com.taobao.taolive.sdk.message;

import android.text.TextUtils;

import com.taobao.tao.messagekit.base.monitor.PowerMsgFullLinkParam;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.message_sdk.adapter.IHeartParamsListener;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgCallback;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgService;
import com.taobao.taolive.message_sdk.adapter.TLiveMsg;
import com.taobao.taolive.sdk.message.assit.TextPowerMessageWrapper;

import java.util.Map;

/**
 * Maps ITLiveMsgService calls onto the static PowerMsgService. Each ITLiveMsgCallback is wrapped
 * in an IPowerMsgCallback that forwards code, result and resultArgs unchanged, and does nothing
 * when the callback is null.
 */
public class LiveMsgPowerMsgAdapter implements ITLiveMsgService {
    /**
     * Holds the dispatcher built by the latest registerDispatcher call. A second registration,
     * even for another topic, replaces this reference, so it never points at more than one topic's
     * dispatcher.
     */
    private LiveMsgPowerMsgDispatcher powerMsgDispatcher;

    /**
     * The lifecycle and config calls have no effect in this adapter.
     */
    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void onResume() {
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void onPause() {
    }

    /**
     * None of enable, useHeart or heartParamsListener is stored, so a later call cannot observe an
     * earlier one and the listener is never called back from this class.
     */
    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void setLiveMessageConfig(boolean enable, boolean useHeart, IHeartParamsListener heartParamsListener) {
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public int registerDispatcher(int bizCode, String topic, final ITLiveMsgDispatcher dispatcher) {
        // Every registration made through this adapter gets its own dispatcher instance, so
        // messages for a topic go to the dispatcher passed when that topic was registered.
        LiveMsgPowerMsgDispatcher topicDispatcher = new LiveMsgPowerMsgDispatcher();
        // The target is set before the instance is handed to PowerMsgService, so the dispatcher
        // already has somewhere to forward to by the time the service can deliver to it.
        topicDispatcher.setLiveMsgDispatcher(dispatcher);
        this.powerMsgDispatcher = topicDispatcher;
        // The int from PowerMsgService is returned unchanged. This adapter neither interprets it
        // nor undoes the field assignment when it signals failure.
        return PowerMsgService.registerDispatcher(bizCode, topic, topicDispatcher);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void setMsgFetchMode(int bizCode, String topic, int mode) {
        // bizCode, topic and mode pass through unchecked, so an unknown mode value is left to
        // PowerMsgService to accept or reject.
        PowerMsgService.setMsgFetchMode(bizCode, topic, mode);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void setSubscribeMode(int bizCode, String topic, int mode) {
        // Same pass-through as setMsgFetchMode, with no validation of mode here.
        PowerMsgService.setSubscribeMode(bizCode, topic, mode);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void subscribe(int bizCode, String topic, String channel, String from, String bizTag, String extra, final ITLiveMsgCallback callback, Object... args) {
        String safeChannel;
        // A null or empty channel is passed on as "", so PowerMsgService never gets a null channel
        // from the bizTag overloads.
        if (TextUtils.isEmpty(channel)) {
            safeChannel = "";
        } else {
            safeChannel = channel;
        }
        // extra and args are forwarded as given. Only channel is rewritten, so an empty bizTag or
        // a null extra reaches PowerMsgService untouched.
        PowerMsgService.subscribe(bizCode, topic, safeChannel, from, bizTag, extra, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                // The null check runs when the result arrives, not when subscribe is called, so a
                // null callback still lets the subscription go ahead and only the result is
                // discarded.
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void subscribe(int bizCode, String topic, String channel, String from, String bizTag, final ITLiveMsgCallback callback, Object... args) {
        String safeChannel;
        if (TextUtils.isEmpty(channel)) {
            safeChannel = "";
        } else {
            safeChannel = channel;
        }
        // Passing null for extra makes this overload equal to the seven-parameter one called with
        // extra set to null. For example, channel null and bizTag "t" reach PowerMsgService as
        // channel "" and extra null.
        PowerMsgService.subscribe(bizCode, topic, safeChannel, from, bizTag, null, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void subscribe(int bizCode, String topic, String channel, String from, final ITLiveMsgCallback callback, Object... args) {
        // Unlike the bizTag overloads, this one forwards channel as given, null included.
        PowerMsgService.subscribe(bizCode, topic, channel, from, null, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void unSubscribe(int bizCode, String topic, String channel, String from, String bizTag, String extra, final ITLiveMsgCallback callback, Object... args) {
        // The channel is normalized exactly as in the subscribe overloads. A topic subscribed with
        // a null channel through a bizTag overload is therefore removed with "" here, and both
        // calls name the same channel.
        String safeChannel;
        if (TextUtils.isEmpty(channel)) {
            safeChannel = "";
        } else {
            safeChannel = channel;
        }
        PowerMsgService.unSubscribe(bizCode, topic, safeChannel, from, bizTag, extra, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void unSubscribe(int bizCode, String topic, String channel, String from, String bizTag, final ITLiveMsgCallback callback, Object... args) {
        String safeChannel;
        if (TextUtils.isEmpty(channel)) {
            safeChannel = "";
        } else {
            safeChannel = channel;
        }
        // As in the matching subscribe overload, extra is sent as null, so this pairs with a
        // subscription made without extra.
        PowerMsgService.unSubscribe(bizCode, topic, safeChannel, from, bizTag, null, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void unSubscribe(int bizCode, String topic, String channel, String from, final ITLiveMsgCallback callback, Object... args) {
        // Here channel is not normalized, so the overload used matters. A channel subscribed as
        // null through a bizTag overload reached PowerMsgService as "", but unsubscribing it here
        // sends null, and the two calls no longer name the same channel.
        PowerMsgService.unSubscribe(bizCode, topic, channel, from, null, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void sendMessage(int bizCode, TLiveMsg msg, final ITLiveMsgCallback callback, Object... args) {
        // A null msg is dropped silently, and callback is never invoked.
        if (msg != null) {
            // The conversion happens synchronously before sending, so msg fields changed after
            // sendMessage returns do not alter the fields already copied. Reference values such as
            // tags and data are still shared.
            PowerMsgService.sendMessage(bizCode, convert2PM(msg), new IPowerMsgCallback() {
                @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
                public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                    ITLiveMsgCallback listener = callback;
                    if (listener != null) {
                        listener.onResult(code, result, resultArgs);
                    }
                }
            }, args);
        }
    }

    /**
     * msg must be non-null, because every caller checks before converting. Type 101 goes through
     * convert2TextPM so that text and extParams are carried over. Any other type becomes a plain
     * PowerMessage. Fields are assigned, not cloned, so reference-typed values such as tags and
     * data stay shared with msg.
     */
    public static PowerMessage convert2PM(TLiveMsg msg) {
        // putExtraProperty tests for type 101 again, so changing the special type means changing
        // both checks.
        if (msg.type == 101) {
            return convert2TextPM(msg);
        }
        // A message of any type other than 101 loses text and extParams here. For example, type 1
        // with text "hi" is sent without the text.
        PowerMessage powerMessage = new PowerMessage();
        powerMessage.bizCode = msg.bizCode;
        powerMessage.from = msg.from;
        powerMessage.messageId = msg.messageId;
        powerMessage.qosLevel = msg.qosLevel;
        powerMessage.priority = msg.priority;
        powerMessage.type = msg.type;
        powerMessage.userId = msg.userId;
        powerMessage.needAck = msg.needAck;
        powerMessage.topic = msg.topic;
        powerMessage.to = msg.to;
        powerMessage.timestamp = msg.timestamp;
        powerMessage.sendFullTags = msg.sendFullTags;
        powerMessage.tags = msg.tags;
        powerMessage.data = msg.data;
        return powerMessage;
    }

    /**
     * The field list copied here matches convert2PM. Keep the two lists in step when a field is
     * added.
     */
    public static TextPowerMessage convert2TextPM(TLiveMsg msg) {
        // Returned as TextPowerMessage and, through convert2PM, as PowerMessage, so callers of
        // convert2PM get the text fields only by checking the runtime type.
        TextPowerMessageWrapper textPowerMessageWrapper = new TextPowerMessageWrapper();
        textPowerMessageWrapper.bizCode = msg.bizCode;
        textPowerMessageWrapper.from = msg.from;
        textPowerMessageWrapper.messageId = msg.messageId;
        textPowerMessageWrapper.qosLevel = msg.qosLevel;
        textPowerMessageWrapper.priority = msg.priority;
        textPowerMessageWrapper.type = msg.type;
        textPowerMessageWrapper.userId = msg.userId;
        textPowerMessageWrapper.needAck = msg.needAck;
        textPowerMessageWrapper.topic = msg.topic;
        textPowerMessageWrapper.to = msg.to;
        textPowerMessageWrapper.timestamp = msg.timestamp;
        textPowerMessageWrapper.sendFullTags = msg.sendFullTags;
        textPowerMessageWrapper.tags = msg.tags;
        textPowerMessageWrapper.data = msg.data;
        // putExtraProperty writes only text and value, neither of which is assigned above, so it
        // could run before or after the common fields with the same result.
        putExtraProperty(msg, textPowerMessageWrapper);
        return textPowerMessageWrapper;
    }

    private static void putExtraProperty(TLiveMsg msg, TextPowerMessageWrapper textPowerMessageWrapper) {
        // convert2TextPM is public, so a message of another type can reach this method. In that
        // case text and value are left unset.
        if (msg.type != 101) {
            return;
        }
        textPowerMessageWrapper.text = msg.text;
        // extParams is stored under the name value, so code that reads the PowerMessage side must
        // look for value, not extParams.
        textPowerMessageWrapper.value = msg.extParams;
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void sendText(int bizCode, TLiveMsg msg, final ITLiveMsgCallback callback, Object... args) {
        // sendText runs the same conversion and the same PowerMsgService.sendMessage call as
        // sendMessage. The message type decides the wire form, not the method: a type 1 msg sent
        // through sendText goes out as a plain PowerMessage without its text.
        if (msg != null) {
            PowerMsgService.sendMessage(bizCode, convert2PM(msg), new IPowerMsgCallback() {
                @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
                public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                    ITLiveMsgCallback listener = callback;
                    if (listener != null) {
                        listener.onResult(code, result, resultArgs);
                    }
                }
            }, args);
        }
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void countValue(int bizCode, String topic, Map<String, Double> values, boolean needAck, final ITLiveMsgCallback callback, Object... args) {
        // values is forwarded as the same map reference, and an empty or null map is not rejected
        // here. needAck is passed as given.
        PowerMsgService.countValue(bizCode, topic, values, needAck, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void report(int bizCode, TLiveMsg msg, int type) {
        // A null msg is not reported.
        if (msg != null) {
            // The type argument is separate from msg.type. It is forwarded to report as is, and no
            // callback exists, so a failed report is not visible to the caller.
            PowerMsgService.report(bizCode, convert2PM(msg), type);
        }
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void sendRequest(int bizCode, String topic, int type, int pageSize, int duration, final ITLiveMsgCallback callback, Object... args) {
        // type, pageSize and duration are not range-checked here. Zero or negative values reach
        // PowerMsgService unchanged, and any error comes back only through the callback.
        PowerMsgService.sendRequest(bizCode, topic, type, pageSize, duration, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void pullMessages(int bizCode, String topic, int count, final ITLiveMsgCallback callback, Object... args) {
        // count is forwarded unchecked, so a count of zero still issues the pull, and its result
        // arrives through the callback.
        PowerMsgService.pullMessages(bizCode, topic, count, new IPowerMsgCallback() {
            @Override // com.taobao.tao.powermsg.common.IPowerMsgCallback
            public void onResult(int code, Map<String, Object> result, Object... resultArgs) {
                ITLiveMsgCallback listener = callback;
                if (listener != null) {
                    listener.onResult(code, result, resultArgs);
                }
            }
        }, args);
    }

    @Override // com.taobao.taolive.message_sdk.adapter.ITLiveMsgService
    public void doFullLink(TLiveMsg msg, int stepid, boolean success) {
        if (msg != null) {
            PowerMessage message = convert2PM(msg);
            PowerMsgFullLinkParam powerMsgFullLinkParam = new PowerMsgFullLinkParam();
            // stepid is copied unchanged, so the caller decides which step of the link this record
            // belongs to.
            powerMsgFullLinkParam.stepid = stepid;
            // The outcome is recorded as retCode 1000 on success and 0 otherwise. The message is
            // converted first because doFullLink takes a PowerMessage. A null msg records nothing.
            powerMsgFullLinkParam.retCode = success ? 1000 : 0;
            // doFullLink is called on the instance returned by getImpl(), unlike the other calls,
            // which go through static PowerMsgService methods.
            PowerMsgService.getImpl().doFullLink(message, powerMsgFullLinkParam);
        }
    }
}
