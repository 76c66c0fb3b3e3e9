/*
 * Adds a menu item with id 8 to message menus for configured message types. A click on it is
 * re-emitted as MPMEventQuote and MPMEventQuoteAT carrying the same message; QuoteFeature handles
 * the first to start a quote.
 */
package com.taobao.message.chat.component.quoteinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name = "component.message.menuitem.textquote", register = true)
public class TextQuoteMenuPlugin extends AbsMessageMenuPlugin {

  /**
   * Read from the runtime "entityType" param at mount; check rejects every message until it is
   * set.
   */
  private String mEntity;

  /**
   * The config is a JSON map from message type to a sampling value, checked per type. With the
   * default, type 101 looks up 10000 and asks isSamplingRate for key "enable_quote_msg_type101". A
   * type missing from the map passes 0 as its rate. The item also requires originMessage to be a
   * Message.
   */
  @Override
  public boolean check(MessageVO messageVO) {
    String config = ConfigCenterManager.getBusinessConfig("enable_quote_msg_type", "{\"101\":10000}");
    boolean support = false;
    if(!TextUtils.isEmpty(config)){
      JSONObject object = JSON.parseObject(config);
      support = ConfigurableInfoManager.getInstance().isSamplingRate(
          "enable_quote_msg_type"+messageVO.msgType, object.getLongValue(String.valueOf(messageVO.msgType)));
    }
    return (mEntity != null)
        && support
        && messageVO.originMessage instanceof Message;
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
    // Only clicks whose intArg0 equals 8, the itemId set in onBind, are turned into quote events.
    if("event.message.msgflow.menuitem.click".equals(bubbleEvent.name)
        &&8 == bubbleEvent.intArg0){
      BubbleEvent<Object> bbEvent = new BubbleEvent<>("MPMEventQuote");
      bbEvent.object = bubbleEvent.object;
      dispatch(bbEvent);

      // Dispatched right after MPMEventQuote, with the same message object.
      BubbleEvent<Object> bbEvent2 = new BubbleEvent<>("MPMEventQuoteAT");
      bbEvent2.object = bubbleEvent.object;
      dispatch(bbEvent2);
    }
    return super.handleEvent(bubbleEvent);
  }

  @Override
  public MessageMenuItem onBind(Message message) {
    MessageMenuItem menuItem = new MessageMenuItem();
    menuItem.itemId = 8;
    menuItem.name = "回复";
    menuItem.icon = "community";
    return menuItem;
  }

  @Override
  public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps properties) {
    super.componentWillMount(properties);
    mEntity = this.getRuntimeContext().getParam().getString("entityType");
  }

  @Override
  public @NonNull
  String getName() {
    return "component.message.menuitem.textquote";
  }

  @Override
  public int getVersion() {
    return 0;
  }
}
