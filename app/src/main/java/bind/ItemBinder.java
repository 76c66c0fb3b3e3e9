package bind;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * The view model of one list row: the row's data (possibly wrapped) and the bus of its list.
 */
public interface ItemBinder extends IViewModel {
    /** The row's data, as the list holds it (an ItemWrapper or the raw item). */
    Object getData();
}
