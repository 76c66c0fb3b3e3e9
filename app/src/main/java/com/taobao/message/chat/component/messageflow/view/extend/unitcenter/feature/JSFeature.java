/*
 * Starts one background JS or Weex script service per script URL for the message types shown in
 * the chat message flow. componentWillMount subscribes to the MessageFlowComponent, and
 * attachListChangedCallback hooks its list so each full data change calls startJSService for every
 * message. startJSService resolves render info from the message type, picks the URL by JS type,
 * skips URLs already seen, then on the main thread assembles a JSIComponent or WeexComponent into
 * this feature's component. Render success or failure events add the URL to jsServiceStartedSet.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature;

import android.net.Uri;
import android.taobao.windvane.extra.uc.b_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.bobo.runtime.JSFeatureConsumer;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIContract;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventHandler;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.JSRenderInfo;
import com.taobao.unit.center.renderattrs.RenderAttrsManager;
import com.taobao.unit.center.util.DXJSUtil;

import java.util.List;
import java.util.Set;

@ExportExtension
public class JSFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.jsfeature";
    private static final String TAG = "JSFeature";
    /**
     * Makes the contains-then-add on jsServiceCreatedSet atomic, so two concurrent calls for one
     * URL cannot both create a service.
     */
    private final Object JSSericeLock = new Object();

    /**
     * URLs that already have a service. Nothing in this class removes entries, so each URL is
     * started at most once per feature instance.
     */
    private Set<String> jsServiceCreatedSet = b_2.b();
    /**
     * Filled on both render success and render failure, so membership means a render finished, not
     * that it succeeded.
     */
    private Set<String> jsServiceStartedSet = b_2.b();


    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Subscription errors are only logged; the disposable is kept in mDisposables.
        mDisposables.add(observeComponentByClass(MessageFlowComponent.class).subscribe(new JSFeatureConsumer(this), throwable -> MessageLog.e(TAG, throwable.toString())));
    }

    /**
     * Only onChanged acts; the item-range callbacks are empty, so inserting messages starts no
     * service until a full onChanged arrives.
     */
    public static void attachListChangedCallback(JSFeature jsFeature, MessageFlowComponent input){
        input.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onItemLoad(int position) {

            }

            @Override
            public void onChanged(List<MessageVO> data) {
                for (MessageVO vo : data) {
                    // Stays empty when originMessage is not a Message; the service is still
                    // started, and the id only matters for the test-build URL parameter.
                    String messageId = "";
                    if(vo.originMessage instanceof Message){
                        Message message = (Message)vo.originMessage;
                        messageId = message.getCode().getMessageId();
                    }
                    jsFeature.startJSService(vo.msgType, messageId);
                }
            }

            @Override
            public void onItemRangeChanged(List<MessageVO> data, int startPosition, int count) {

            }

            @Override
            public void onItemRangeInserted(List<MessageVO> data, int startPosition, int count) {

            }

            @Override
            public void onItemRangeRemoved(List<MessageVO> data, int startPosition, int count) {

            }

            @Override
            public void onItemRangeMoved(List<MessageVO> data, int startPosition, int count) {

            }
        });
    }

    /**
     * Records the URL as started even on failure and logs the type and URL as an error.
     */
    private boolean handleRenderFail(String finalUrl, String type) {
        jsServiceStartedSet.add(finalUrl);
        LogHelper.appendAndLogError(new StringBuilder("component render ")
                .append(type)
                .append(" failed:"), finalUrl, TAG);
        return false;
    }

    /**
     * Logged at error level although it reports a successful start.
     */
    private boolean handleRenderSuccess(String finalUrl, String type) {
        MessageLog.e(TAG, "component render " + type + " started:" + finalUrl);
        jsServiceStartedSet.add(finalUrl);
        return false;
    }

    private void startJSService(int msgType, String messageId){
        // A message type with no render info yields null, which the overload below ignores.
        JSRenderInfo jsUrlInfo = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);
        startJSService(jsUrlInfo, messageId);
    }
    private void startJSService(final JSRenderInfo info,String messageId) {
        if (info == null || info.getRenderAttrs() == null) {
            return;
        }
        String url = null;
        // A JS type of 1 selects the Weex bundle URL and 0 the plain JS bundle; any other value
        // logs and returns before anything is recorded.
        if (info.getJsType() == 1) {
            url = info.getRenderAttrs().getWeexJs();
        } else if (info.getJsType() == 0) {
            url = info.getRenderAttrs().getBundleJs();
        } else {
            MessageLog.w(TAG, "startJSService return , JSType is none");
            return;
        }
        synchronized (JSSericeLock) {
            // The check uses the base URL before messageId is appended, so in test builds only the
            // first message's id reaches the service URL.
            if (jsServiceCreatedSet.contains(url)) {
                MessageLog.e(TAG, "startJSService -- already exists service:" + url);
                return;
            } else {
                jsServiceCreatedSet.add(url);
            }
        }
        String finalUrl = url;
        // Only debug test builds add the messageId query parameter. For example, a base URL
        // followed by "?messageId=123".
        if (Env.isDebug() && Env.isTestVersion()) {
            //测试版本下在url中添加messageId参数
            finalUrl = Uri.parse(url).buildUpon().appendQueryParameter("messageId", messageId).build().toString();
        }
        final String url1 = finalUrl;
        // Components are built and assembled on the main thread; the dedup above has already run
        // on the caller's thread.
        UIHandler.post(() -> {
            MessageLog.w(TAG, "startJSService info = " + JSON.toJSONString(info));
            if (info.getJsType() == 0) {
                MessageLog.w(TAG, "startJSService JSTYPE_JS, url is " + url1);
                //JS
                JSIComponent component = new JSIComponent();
                JSIContract.JSVO vo = new JSIContract.JSVO(url1);
                JSIContract.JSProps props = new JSIContract.JSProps(vo,url1);
                // Integer.MAX_VALUE is passed as the cache time.
                props.setCacheTime(Integer.MAX_VALUE);
                mComponent.assembleComponent(component, props);
                // For the JSI component, event "100" is handled as a render failure and "102" as a
                // render success.
                component.registerEventHandler("100", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        return handleRenderFail(url1, "js");
                    }
                });
                component.registerEventHandler("102", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        return handleRenderSuccess(url1, "js");
                    }
                });
            } else if (info.getJsType() == 1 && DXJSUtil.INSTANCE.hasWeex()) {
                MessageLog.w(TAG, "startJSService JSTYPE_WEEX, url is " + url1);
                //WEEX
                WeexComponent weexComponent = new WeexComponent();
                WeexContract.WeexProps weexProp = new WeexContract.WeexProps();
                WeexVO weexVO = new WeexVO();
                weexVO.wxUrl = url1;
                weexProp.setWeexVO(weexVO);
                weexProp.setCacheTime(Integer.MAX_VALUE);
                mComponent.assembleComponent(weexComponent, weexProp);
                // The Weex component reports its outcome through named render-fail and
                // render-success events instead of numeric codes.
                weexComponent.registerEventHandler("event.base.weex.renderFail", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        return handleRenderFail(url1, "weex");
                    }
                });
                weexComponent.registerEventHandler("event.base.weex.renderSuccess", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        return handleRenderSuccess(url1, "weex");
                    }
                });
            }
        });
    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Adds no handling of its own; every event goes to ChatBizFeature.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return super.handleEvent(event);
    }
}
