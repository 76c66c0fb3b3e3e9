/*
 * Maps an EmptyFavoriteCell onto observable fields for the empty-favorites placeholder. The fields
 * start with defaults (count and title hidden, a fixed hint, a local drawable reference), and
 * refresh overwrites all five from the cell. getItem narrows the base item to EmptyFavoriteCell,
 * which every read in refresh relies on. Both methods first hand their call to the static ISurgeon
 * when InstrumentAPI.support accepts their key.
 */
package app.favorite.model;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import favorite2.Cell;
import favorite2.EmptyFavoriteCell;

public final class FavoriteEmptyVM extends BaseItemViewModel {
    private static transient ISurgeon $surgeonFlag;
    public final OBField<Integer> countVisible = new OBField<Integer>(View.GONE);
    public final OBField<String> title = new OBField<String>();
    public final OBField<Integer> titleVisible = new OBField<Integer>(View.GONE);
    public final OBField<String> emptyHint  = new OBField<String>("收藏夹还是空的");
    /**
     * Joins "local" with the drawable's integer resource id; refresh rebuilds this value the same
     * way from getCount.
     */
    public final OBField<String> localImageUrl = new OBField<String>("local" + R.drawable.fav2018_empty_img);
    public FavoriteEmptyVM(Cell item) {
        super(item);
    }

    @Override
    public final void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        countVisible.set(getItem().getColumns());
        title.set(getItem().getTitle());
        titleVisible.set(getItem().getRows());
        emptyHint.set(getItem().getEmptyHint());
        localImageUrl.set("local" + getItem().getCount());
    }

    @Override
    public final EmptyFavoriteCell getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (EmptyFavoriteCell) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return (EmptyFavoriteCell)super.getItem();
    }

}
