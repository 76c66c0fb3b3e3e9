/*
 * Declares what a unit-center message handler must supply to UnitCenterMessageView. It is mounted
 * with the flow's props, interface, unit-center and template-sync services, sets of type ids and a
 * card-URL-to-template-id map, and later unmounted. In between it creates and binds content
 * holders and picks item view types.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import java.util.Map;
import java.util.Set;

public interface IUnitMessageHandler {


    void componentWillMount(MessageView messageView, MessageFlowContract.Props props,
                            MessageFlowContract.Interface inter, IUnitCenterService iUnitCenterService,
                            ITemplateSyncService iTemplateSyncService, Set<Integer> unSupportList,
                            Set<Integer> withdrawList, Set<Integer> removeList, Map<String, Integer> cardUrlTemplateIdMap);

    void componentWillUnmount();


    /**
     * Binding gets the message, the list's velocity and the biz type along with the holder.
     */
    void onBindContentHolder(UnitCenterMessageView.UnitCenterHolder holder, MessageVO<Object> data, int velocity, String bizType);

    void onCreateContentHolder(UnitCenterMessageView.UnitCenterHolder holder, int viewType);


    /**
     * Gets the list position and biz type along with a helper marked non-null.
     */
    void handleItemViewType(MessageVO<Object> data,@NonNull IComponentizedListItem.ItemViewTypeHelper helper, int position, String bizType);
}
