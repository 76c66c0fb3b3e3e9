// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewWidgetPresenter (outside code, not in the tree):
// the presenter of a grid overview widget. It holds the widget's data (title, observable summary, grid shape, the list
// items and the operation buttons shown after them) and the list adapter; GridOverviewWidget binds to it.
package com.taobao.message.groupchat.component.groupjoin.grid;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.kit.tools.event.Event;

public class GridOverviewWidgetPresenter {

    /** What the widget shows; subclasses and the page set the fields before the widget binds. */
    public static class Data {
        public String overviewTitle;
        public final ObservableField<String> overviewSummary = new ObservableField<>("");
        public int spanCount = 1;
        public int maxRowCount;
        public boolean isItemRoundRect;
        /** Spacing between grid items; below 0 the widget adds no spacing. */
        public int itemSpaceInPixel = -1;
        public final ObservableField<Boolean> plusButtonVisible = new ObservableField<>(false);
        public final ObservableField<Boolean> minusButtonVisible = new ObservableField<>(false);
        public final ObservableExArrayList<OverviewListItemDataObject> listItems = new ObservableExArrayList<>();
        public final ObservableExArrayList<OverviewListItemDataObject> operationItems = new ObservableExArrayList<>();
    }

    protected final Data data = new Data();
    protected RecyclerView.Adapter listAdapter;

    public Data getData() {
        return data;
    }

    public RecyclerView.Adapter getListAdapter() {
        return listAdapter;
    }

    public ObservableExArrayList<OverviewListItemDataObject> getListData() {
        return data.listItems;
    }

    /**
     * The icon text of an operation button (type 1 add, 2 delete); subclasses give it, an unknown type has "".
     */
    public String getOperationContent(int operationType) {
        return "";
    }

    /** Adds the operation button of this type after the list items, once. */
    public void addOperationButton(int operationType, String description) {
        String content = getOperationContent(operationType);
        for (OverviewListItemDataObject item : data.operationItems) {
            if (item.type == 1 && content.equals(item.content)) {
                return;
            }
        }
        OverviewListItemDataObject item = new OverviewListItemDataObject();
        item.type = 1;
        item.id = String.valueOf(operationType);
        item.content = content;
        item.description = description;
        item.isValid = true;
        data.operationItems.add(item);
    }

    public void removeOperationButton(int operationType) {
        String content = getOperationContent(operationType);
        for (int i = data.operationItems.size() - 1; i >= 0; i--) {
            OverviewListItemDataObject item = data.operationItems.get(i);
            if (item.type == 1 && content.equals(item.content)) {
                data.operationItems.remove(i);
            }
        }
    }

    /** Widget events (1 click, 2 long click, 3 refresh); the base presenter handles none. */
    public void onEvent(Event event) {
    }
}
