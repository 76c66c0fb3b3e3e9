/*
 * Builds and shows the long-press menu for a group chat message and routes a tapped entry back to
 * the plugin that made it. handleEvent picks up the long-press bubble. The handler then creates
 * each menu plugin once, caches it by name, asks it whether it applies and for its item, and
 * records which plugin owns each item id. A MenuWindow is anchored to the message balloon. Its
 * click listener calls onMenuItemClick, which rebuilds a click event with the item id and
 * dispatches it to the owning plugin.
 */
package com.taobao.message.chat.component.group.feature.menu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MenuWindow;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportExtension
public class GroupMessageFlowMenuFeature extends ChatBizFeature {

  public static final String NAME = "extension.message.messageflow.msgLongClickMenu";

  private static final String TAG = "MsgLongClickMenuFeature";

  private QuickHandlerScheduler mMainScheduler;

  /**
   * Distance in pixels from the top of the flow view within which a balloon counts as near the
   * top; computed once when the class loads.
   */
  private static final int GAP = DisplayUtil.dip2px(100f);

  /**
   * Plugins keyed by component name, filled lazily on the first long press and reused afterwards,
   * so each plugin is created and assembled at most once per feature instance.
   */
  private Map<String, IComponentized> mPluginMap = new HashMap<>(8);

  /**
   * constructor
   */
  public GroupMessageFlowMenuFeature() {
    mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
  }

  /**
   * handle message long click event
   */
  private void handleMessageLongClickEvent(MessageVO event) {
    // The order of this list is the order of the menu entries.
    List<String> pluginNames = new ArrayList<>();
    pluginNames.add("component.message.menuitem.textcopy");
    pluginNames.add("component.group.menuitem.revoke");
    pluginNames.add("component.group.menuitem.delete");
    pluginNames.add("component.group.menuitem.time");

    final ArrayList<MessageMenuItem> items = new ArrayList<>();
    final HashMap<Integer, IMessageMenuPlugin> map = new HashMap<>(8);
    for (String pluginName : pluginNames) {
      IComponentized componentized = mPluginMap.get(pluginName);
      // blockingFirst waits on the calling thread until the runtime supplies the component; the
      // new plugin is assembled with empty base props before being cached.
      if (componentized == null) {
        componentized = this.mComponent.getRuntimeContext().getComponent(pluginName, pluginName)
            .blockingFirst();
        BaseMenuPluginContract.BaseMenuPluginProps props = new BaseMenuPluginContract.BaseMenuPluginProps();
        this.mComponent.assembleComponent(componentized, props);
        mPluginMap.put(pluginName, componentized);
      }
      if (componentized instanceof IMessageMenuPlugin) {
        Message message = (Message) event.originMessage;
        IMessageMenuPlugin plugin = (IMessageMenuPlugin) componentized;
        // An item is added only when the plugin is enabled, accepts both the view object and the
        // raw message, and onBind returns non-null; the time plugin returns null when it has no
        // message flow.
        if (plugin.isEnabled() && plugin.check(event)
            && plugin.check(message)) {
          MessageMenuItem menuItem = plugin.onBind(message);
          if (menuItem != null) {
            items.add(menuItem);
            // Keyed by itemId for click routing, so if two plugins returned the same id only the
            // later one would be reachable.
            map.put(menuItem.itemId, plugin);
          }
        }
      }
    }
    if (items.size() == 0) {
      return;
    }
    // No menu is shown when there is nothing to offer or the screen is finishing, missing or not
    // focused.
    if (this.mContext == null || this.mContext.isFinishing() || !this.mContext.hasWindowFocus()) {
      return;
    }
    if (this.mComponent instanceof MessageFlowContract.IMessageFlow) {
      List<MessageVO> messageList = ((MessageFlowContract.IMessageFlow) this.mComponent).getMessageVOList();
      // The view is found by the message's index in the current list; if no view is attached at
      // that position, nothing is shown.
      int position = messageList.indexOf(event);
      View itemView = ((MessageFlowContract.IMessageFlow) this.mComponent).findViewByPosition(position);
      if (itemView != null) {
        View contentView = itemView.findViewById(R.id.tv_chat_text);
        View balloonView = itemView.findViewById(R.id.tv_chatcontent);
        boolean isEditText = false;
        if (contentView instanceof EditText) {
          isEditText = true;
        }
        if (balloonView != null) {
          int[] auntfLocation = new int[2];
          int[] msgLocation = new int[2];
          this.mComponent.getUIView().getLocationOnScreen(auntfLocation);
          balloonView.getLocationOnScreen(msgLocation);
          // Example: with the flow view top at y=200 and the balloon at y=350, the gap of 150 is
          // under a GAP of 300 px, so isTop is true.
          final boolean isTop = Math.abs(auntfLocation[1] - msgLocation[1]) < GAP;
          // showUp is true only for received messages.
          boolean showUp = NewMessageExtUtil.getDirection((Message) event.originMessage)
              == MessageExtUtil.Direction.RECEIVE.getValue();
              MenuWindow menuWindow = new MenuWindow(mContext, balloonView, items,
              isTop, showUp, false, new MenuItemClickListener(items, event, map));
          menuWindow.showTips(null);
        }
      }
    }
  }

  /**
   * on item click event: forwards the clicked item to the plugin that created it
   */
  public static void onMenuItemClick(List items, MessageVO messageVo,
                                     Map pluginMap, AdapterView<?> parent, View view, int position, long id) {
    // position indexes the same list the window was built from, so it maps straight back to a
    // MessageMenuItem.
    MessageMenuItem item = (MessageMenuItem) items.get(position);
    if (null != item) {
      BubbleEvent<MessageVO> event = new BubbleEvent<>("event.message.msgflow.menuitem.click");
      event.intArg0 = item.itemId;
      event.object = messageVo;
      // intArg0 is boxed to Integer, matching the Integer keys put by the long-press handler. For
      // example, a tapped delete item (id 6) finds the delete plugin, whose handleEvent checks for
      // the same id.
      IComponentized componentized = (IComponentized) pluginMap.get(event.intArg0);
      if (componentized != null) {
        componentized.dispatch(event);
      }
    }
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    // A null event or an empty name returns false without reaching the superclass.
    if (event != null && !TextUtils.isEmpty(event.name)) {
      switch (event.name) {
        case "MPMMIEventBubbleLongPress":
          // The long press is consumed only when its data carries a MessageVO under
          // MPMMLMessageVO; otherwise it falls through to the superclass.
          if (event.data != null && event.data.get("MPMMLMessageVO") instanceof MessageVO) {
            handleMessageLongClickEvent((MessageVO) event.data.get("MPMMLMessageVO"));
            return true;
          }
          break;
        default:
          break;
      }
    } else {
      return false;
    }
    return super.handleEvent(event);
  }

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public long delayInitTime() {
    return 300;
  }
}
