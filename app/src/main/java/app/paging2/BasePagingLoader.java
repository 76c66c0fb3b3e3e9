/*
 * Base for loaders of paged data: subclasses fetch a page by mode, page id and size, parse it into
 * items and react to each loaded page; clear() resets the held value and empties the items list.
 */
package app.paging2;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagingLoader<Data, Item> extends DataLoader<Data> {

    public final ArrayList<Item> items = new ArrayList<>();

    public abstract List<Item> parseItems(Data data);

    public abstract Data fetchPage(APagingVM.Mode mode, String pageId, String pageSize) throws MVVMException;

    public abstract void onPageLoaded(APagingVM.Mode mode, Data data);

    public final List<Item> getItems() {
        return items;
    }

    @Override
    public final Data load() throws MVVMException {
        // A plain load always fetches in reset mode with null page id and size.
        return fetchPage(APagingVM.Mode.reset, null, null);
    }

    public void clear() {
        setValue(null);
        items.clear();
    }
}
