/*
 * Registers map message support with the chat framework: a converter for message type 116, and a
 * rule that names type 116 messages as the geo flow item and returns null for all other types. It
 * also puts the geo widget class into the class pool and adds a send extension to chat.
 */
package com.taobao.message.ui.biz.map;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.lab.comfrm.render.ClassPool;
import com.taobao.message.ui.biz.map.message.GEOMessageConverter;
import com.taobao.message.ui.biz.map.message.GeoMessageWidget;
import com.taobao.message.ui.biz.map.precompile.MapExportCRegister;

@ModuleTag(name = "com.taobao.message.ui.biz.map.precompile.Map")
public class MapModule {

    public static void injectDependencies() {
        MapExportCRegister.register();
        // The converter and the item-name rule key on the same type, 116, so both must change
        // together for that type's messages to stay handled here.
        MessageViewConverter.configMessage(116, new GEOMessageConverter());
        ComponentMapping.configComponentMapping(new IGetItemNameListener() {
            @Override
            public String getItemName(MessageVO messageVO) {
                if(messageVO.msgType == 116){
                    return "component.message.flowItem.geo";
                }
                return null;
            }
        });
        ClassPool.instance().put("widget.message.common.geo", GeoMessageWidget.class);
        GlobalCustomFacade.getInstance().addChatExtension(new SendFeature());

    }


}
