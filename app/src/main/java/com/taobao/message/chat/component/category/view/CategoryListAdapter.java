/*
 * Feeds ItemViewObject rows to a componentized RecyclerView adapter and names each row's component
 * by its componentName field. Each bind broadcasts an exposure event, and rows whose component is
 * missing go through degradeItem.
 */
package com.taobao.message.chat.component.category.view;

import android.taobao.windvane.jsbridge.b_2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.componentizedlist.ComponentizedListAdapter;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class CategoryListAdapter extends ComponentizedListAdapter<ItemViewObject> {

    public static final String TAG = "ConversationListAdapter";


    /**
     * Runs the inherited bind, then dispatches an expose event with the row and its position in
     * intArg0. This fires on every bind, so a row scrolled back into view is reported again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewObject itemViewObject = mData.get(position);
        BubbleEvent event = new BubbleEvent("event.message.category.item.expose", itemViewObject);
        event.intArg0 = position;
        mComponentGroup.dispatch(event);
    }


    public CategoryListAdapter(OpenContext openContext, BaseComponentGroup baseComponentGroup) {
        super(openContext, baseComponentGroup);
    }

    /**
     * Only ConversationViewObject rows get a substitute: the component held in memory under the
     * conversation2 name. Every call logs the component name and the row as JSON, and debug builds
     * throw when nothing was found.
     */
    @Override
    @NonNull
    public IComponentizedListItem degradeItem(String componentName, ItemViewObject itemData) {
        IComponentizedListItem item = null;
        if (itemData instanceof ConversationViewObject) {
            item = (IComponentizedListItem) mOpenContext.getComponentFromMemory("component.message.category.conversation2");
        }
        StringBuilder builder = b_2.e(componentName, "|");
        builder.append(JSON.toJSONString(itemData));
        MessageLog.e(TAG, builder.toString());
        if (Env.isDebug() && item == null) {
            throw new RuntimeException(builder.toString());
        }
        return item;
    }

    @Override
    public String getItemName(ItemViewObject clist) {
        return clist.componentName;
    }
}
