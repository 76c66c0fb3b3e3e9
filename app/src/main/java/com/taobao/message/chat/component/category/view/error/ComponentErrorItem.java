/*
 * Registers a list item component whose view holders carry no content: it reports a fixed view
 * type of -1, wraps each holder around a new empty FrameLayout and binds nothing. It also exposes
 * no standalone view, and it is exported with preload and register enabled under its name
 * constant.
 */
package com.taobao.message.chat.component.category.view.error;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

@ExportComponent(preload = true, name = ComponentErrorItem.NAME, register = true)
public class ComponentErrorItem extends AbsComponent<Object> implements IComponentizedListItem<ItemViewObject,Object> {

    public static final String NAME = "component.message.category.error";

    static {
        Dog.watch(234, "com.taobao.android:container_common");
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getItemViewType(ItemViewObject object,@NonNull ItemViewTypeHelper helper) {
        // Unlike the title item, no type is taken from the helper here; every item gets -1.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The FrameLayout has no children, so the holder's lookups of the title and content views
        // find nothing and those fields stay null.
        return new ErrorViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ItemViewObject object, int position) {

    }
}
