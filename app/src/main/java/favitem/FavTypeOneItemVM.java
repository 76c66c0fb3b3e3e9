package favitem;

import app.favorite.model.BaseItemViewModel;
import favorite2.Cell;

/**
 * Row of the favorite list for a clear cell (Cell.CLEAR): the entry that leads to clearing
 * invalid favorites. The cell carries no display data, so the row shows only its layout.
 */
public final class FavTypeOneItemVM extends BaseItemViewModel {

    public FavTypeOneItemVM(Cell cell) {
        super(cell);
    }
}
