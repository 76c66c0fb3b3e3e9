/*
 * Turns a long press on a chat message into a popup menu. handleEvent catches the long-press
 * bubble event; if the conversation is not loaded yet, it fetches it through the data SDK first.
 * handleMessageLongClickEvent then asks MessageMenuMapping for plugin names matching the
 * conversation's biz type and the message type. Each plugin is resolved and cached, filtered by
 * its enabled flag and checks, and asked to bind a menu item. On the main thread, a MenuWindow is
 * shown anchored at the message content view. A tap on an item is sent as a bubble event to the
 * plugin that bound it, found by item id.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * long click the message for menu feature
 */
@ExportExtension
public class MessageFlowMenuFeature extends ChatBizFeature{

    /**
     * The extension name returned by getName.
     */
    public static final String NAME = "extension.message.messageflow.msgLongClickMenu";

    private static final String TAG = "MsgLongClickMenuFeature";

    /**
     * Caches plugin components by plugin name, filled on first use. Each plugin is resolved and
     * assembled once per feature instance and reused on later long presses.
     */
    Map<String, IComponentized> mPluginMap = new HashMap<>(8);

    /**
     * Runs on the main looper; menu building, view lookups and window display happen on it.
     */
    private QuickHandlerScheduler mMainScheduler =  new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));

    /**
     * Holds 100dp converted to pixels. An anchor whose top lies within this distance of the
     * message flow's top counts as near the top.
     */
    static final int GAP = DisplayUtil.dip2px(100);

    @Override
    public long delayInitTime() {
        return 300;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    // long click trigger logic
    private void handleMessageLongClickEvent(final MessageVO messageVO) {
        // Wraps the callback-based name lookup in an Observable, and firstOrError keeps only the
        // first non-null list. If the callback completes without delivering a list, firstOrError
        // signals an error, which the error consumer only logs, so no menu appears.
        mDisposables.add(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> emitter) throws Exception {
                        // The biz type comes from mConversation, so this code needs the
                        // conversation loaded; handleEvent guarantees that before calling. The
                        // message type is passed as a string.
                        MessageMenuMapping.getInstance().getMenuPluginNameList(mConversation.getConversationIdentifier().getBizType(),messageVO.msgType + "", (Message)messageVO.originMessage, new DataCallback<List<String>>() {
                            @Override
                            public void onData(List<String> menuItemPluginNameList) {
                                // A null list is dropped rather than emitted, so a later
                                // completion ends the stream without a value.
                                if(menuItemPluginNameList != null) {
                                    emitter.onNext(menuItemPluginNameList);
                                }
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                MessageLog.e(TAG, "errCode|" + s + "|errMsg|" + s1);
                                // A lookup error completes the stream instead of failing it.
                                // firstOrError then reports the missing element to the error
                                // consumer.
                                emitter.onComplete();
                            }
                        });
            }
        }).firstOrError().observeOn(mMainScheduler).subscribe(new Consumer<List<String>>() {

            @Override
            public void accept(List<String> menuItemPluginNameList) throws Exception {
                List<MessageMenuItem> menuItems = new ArrayList<MessageMenuItem>();
                Map<Integer, IMessageMenuPlugin> menuItemIdPluginMap = new HashMap<Integer, IMessageMenuPlugin>(8);

                for (String pluginName : menuItemPluginNameList) {
                    // A cache hit skips resolution and assembly entirely.
                    IComponentized itemPlugin = mPluginMap.get(pluginName);
                    if (itemPlugin == null) {
                        // dependencies inject logic
                        // keep name as key
                        itemPlugin = mComponent.getRuntimeContext()
                                .getComponent(pluginName, pluginName)
                                .blockingFirst();
                        final BaseMenuPluginContract.BaseMenuPluginProps props = new BaseMenuPluginContract.BaseMenuPluginProps();
                        // A newly resolved plugin is assembled once with fresh default props, then
                        // cached under its name.
                        mComponent.assembleComponent(itemPlugin, props);
                        mPluginMap.put(pluginName, itemPlugin);
                    }

                    // A component that is not an IMessageMenuPlugin is still cached but
                    // contributes no item.
                    if (itemPlugin instanceof IMessageMenuPlugin) {
                        Message message = (Message) messageVO.originMessage;
                        IMessageMenuPlugin plugin = (IMessageMenuPlugin) itemPlugin;
                        // precondition checks
                        if (!plugin.isEnabled()) {
                            continue;
                        }
                        if (!plugin.check(messageVO)) {
                            continue;
                        }
                        if (!plugin.check(message)) {
                            continue;
                        }
                        // bind data
                        MessageMenuItem menuItem = plugin.onBind(message);
                        // Plugins that bind no item are skipped. The item id maps back to its
                        // plugin for click dispatch; if two plugins use the same id, the later one
                        // wins.
                        if (menuItem != null) {
                            menuItems.add(menuItem);
                            menuItemIdPluginMap.put(menuItem.itemId, plugin);
                        }
                    }
                }
                // When no plugin contributes an item, no window is shown.
                if(menuItems.size()==0){
                    return;
                }
                // check window focus, if not return
                if (mContext == null || mContext.isFinishing() || !mContext.hasWindowFocus()) {
                    return;
                }
                // get long click anchor view
                if (mComponent instanceof MessageFlowContract.IMessageFlow) {
                    // The message's position in the flow's list locates its row view. A row that
                    // cannot be found yields null, and then no menu is shown.
                    int pos = ((MessageFlowContract.IMessageFlow)mComponent).getMessageVOList().indexOf(messageVO);
                    View messageView = ((MessageFlowContract.IMessageFlow)mComponent).findViewByPosition(pos);
                    if (messageView != null) {
                        View textView = messageView.findViewById(R.id.tv_chat_text);
                        // The message content view is the popup's anchor; without it, no menu is
                        // shown.
                        View anchor = messageView.findViewById(R.id.tv_chatcontent);
                        boolean isEditText = textView instanceof EditText;
                        if (anchor != null) {
                            int[] outLoc = new int[2];
                            int[] anchorLoc = new int[2];
                            mComponent.getUIView().getLocationOnScreen(outLoc);  // message flow view location on screen
                            anchor.getLocationOnScreen(anchorLoc); // message content view location on screen
                            // Compares the vertical screen positions of the flow view and the
                            // anchor. For example, with GAP at 300px, a flow top at 200 and an
                            // anchor top at 450 differ by 250, so nearTop is true.
                            boolean nearTop = Math.abs(outLoc[1] - anchorLoc[1]) < GAP; // if anchor near the top
                            // if receive message
                            boolean direction = NewMessageExtUtil.getDirection((Message) messageVO.originMessage) == MessageExtUtil.Direction.RECEIVE.getValue();
                            MenuWindow menuWindow = new MenuWindow(
                                    mContext,
                                    anchor,
                                    menuItems,
                                    nearTop,
                                    direction,
                                    false,
                                    (parent, view, position, id) -> {
                                        // dispatch the click to the plugin that bound the item
                                        MessageMenuItem clickedItem = menuItems.get(position);
                                        if (clickedItem != null) {
                                            BubbleEvent event = new BubbleEvent<>("event.message.msgflow.menuitem.click");
                                            event.object = messageVO;
                                            event.intArg0 = clickedItem.itemId;
                                            // The plugin is found by the clicked item's id. A
                                            // missing plugin means the click is dropped; otherwise
                                            // the event carries the message and the item id.
                                            IEventDispatcher dispatcher = (IComponentized) menuItemIdPluginMap.get(event.intArg0);
                                            if (dispatcher != null) {
                                                dispatcher.dispatch(event);
                                            }
                                        }
                                    });
                            menuWindow.showTips(null);
                        }

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every failure in the chain ends here and is only logged, including a missing
                // name list and plugin resolution errors.
                MessageLog.e(TAG, "menuItemPluginNameList|err|" + throwable.toString());
            }
        }));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // A null event or an event with an empty name returns false without reaching the parent
        // handler.
        if (event != null && !TextUtils.isEmpty(event.name)) {
            // handle message flow long click event
            if (event.name.equals("MPMMIEventBubbleLongPress")) {
                // The event is handled only when its data carries a MessageVO under
                // "MPMMLMessageVO". Otherwise it falls through to the parent.
                if(event.data != null && event.data.get("MPMMLMessageVO") instanceof MessageVO) {
                    final MessageVO messageVO = (MessageVO) event.data.get("MPMMLMessageVO");
                    // With the conversation already loaded, the menu is built right away.
                    if(mConversation != null) {
                        handleMessageLongClickEvent(messageVO);//开始处理
                    } else {
                        //查出会话信息，这里获取复合数据
                        Map<String,Object> query = new HashMap<>();
                        // Asks the conversation service for composite conversation data.
                        query.put("needComposeData",true);
                        // Looks up the single conversation code. onData stores the result, and
                        // onComplete then checks whether a conversation was found.
                        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource).getConversationService().listConversationByCCodes(Arrays.asList(mConversationCode),
                                query, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Conversation>>() {
                                    @Override
                                    public void onComplete() {
                                        if (mConversation != null) {
                                            // Posting to the UI handler runs the menu handling
                                            // through the main thread's queue.
                                            UIHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleMessageLongClickEvent(messageVO);
                                                }
                                            });
                                        }else{
                                            // When no conversation was found, the long press is
                                            // only logged and no menu appears.
                                            MessageLog.e(TAG,"conversation is null:"+mTarget);
                                        }
                                    }

                                    // A failed load shows no menu; the error is logged.
                                    @Override
                                    public void onError(String errCode, String errMsg, Object data) {
                                        MessageLog.e(TAG, "listConversationByCCodes|errCode|" + errCode + "|errMsg|" + errMsg);
                                    }

                                    @Override
                                    public void onData(List<Conversation> data) {
                                        if(data != null && data.size() > 0) {
                                            // Only the first returned conversation is kept; an
                                            // empty or null result leaves mConversation unset.
                                            mConversation = data.get(0);
                                        }
                                    }
                                });
                    }
                    // The event counts as consumed even while the conversation lookup is pending
                    // or ends up failing.
                    return true;
                }
            }
            // Any other named event goes to the parent feature's handler.
            return super.handleEvent(event);
        }

        return false;
    }
}
