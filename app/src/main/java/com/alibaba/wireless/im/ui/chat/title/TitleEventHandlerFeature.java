/*
 * Links header events to the component group. Once the common layer transactor is available on
 * mount, it registers six header event names, each answered by forwarding the event to
 * componentGroup.handleEvent. Subscription errors go through DispatchConsumer type 0 to the static
 * logError here.
 */
package com.alibaba.wireless.im.ui.chat.title;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.DefaultEventResponse;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature {

    /**
     * Extension key that getName returns.
     */
    public static final String NAME = "extension.message.chat.titleEventHandler";
    private static final String TAG = "TitleEventHandlerFeature";

    @Override
    public void componentWillMount(@NonNull final AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);

        // The subscription is kept in mDisposables, and its error callback, DispatchConsumer(0),
        // hands the Throwable to logError below.
        mDisposables.add(
                LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager)
                        .subscribe(new Consumer<LayerTransactor>() {
                            @Override
                            public void accept(LayerTransactor layerTransactor) throws Exception {
                                // Nothing is registered for a null transactor. Each call pairs an
                                // event name with a DefaultEventResponse that forwards to
                                // componentGroup.handleEvent. The six names cover the title,
                                // subTitle, left, right and more clicks and the title long-press.
                                if (layerTransactor != null) {
                                    //添加事件响应

                                    //点击标题栏
                                    layerTransactor.call(new com.taobao.message.container.common.event.Event<>("event.header.title.click"),
                                            new DefaultEventResponse(componentGroup::handleEvent));

                                    //点击二级标题
                                    layerTransactor.call(new com.taobao.message.container.common.event.Event<>("event.header.subTitle.click"),
                                            new DefaultEventResponse(componentGroup::handleEvent));

                                    //点击左侧按钮
                                    layerTransactor.call(new com.taobao.message.container.common.event.Event<>("event.header.left.click"),
                                            new DefaultEventResponse(componentGroup::handleEvent));

                                    //点击右侧按钮
                                    layerTransactor.call(new Event<>("event.header.right.click"),
                                            new DefaultEventResponse(componentGroup::handleEvent));

                                    //右侧更多
                                    layerTransactor.call(new Event<>("event.header.more.click"),
                                            new DefaultEventResponse(componentGroup::handleEvent));
                                    //长按对方昵称
                                    layerTransactor.call(new Event<>("event.header.title.longClick"),
                                            new DefaultEventResponse(componentGroup::handleEvent));
                                }
                            }
                        }, new DispatchConsumer(0))
        );

    }

    /**
     * Static so DispatchConsumer can call it without an instance. It logs only Throwable.toString,
     * which holds the class name and message but no stack trace.
     */
    public static void logError(Throwable throwable) {
        MessageLog.e(TAG, throwable.toString());
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
