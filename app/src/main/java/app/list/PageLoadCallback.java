/*
 * Forwards data-load events from an MtopListModel to a PagingListComponent. Events at ordinals 2
 * and 3, and any error, only post the loaded event. Ordinal 4 records the list index, turns off
 * clearing of old components and appends the model's data, so new cells follow the existing ones,
 * then clears recorded click items.
 */
package app.list;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

public final class PageLoadCallback implements IDataLoadCallback {
    public final PagingListComponent page;
    public final MtopListModel dataSource;


    public PageLoadCallback(PagingListComponent pagingListComponent, MtopListModel appendDataListener) {
        this.page = pagingListComponent;
        this.dataSource = appendDataListener;
    }


    @Override
    public final void onLoadEvent(DataLoadEvent dataLoadEvent) {
        switch (dataLoadEvent.ordinal()) {
            case 2:
            case 3:
                this.page.postLoadedEvent();
                return;
            case 4:
                PagingListComponent.trackListIndex(this.page);
                this.page.setClearOldComponent(false);
                this.page.appendLoadMoreData(this.dataSource.getData());
                this.page.daiSession.clearClickItems();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(String str1, String str2, Object obj) {
        this.page.postLoadedEvent();
    }
}
