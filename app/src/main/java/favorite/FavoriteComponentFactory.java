/*
 * Supplies a paging list component whose empty-state component is a FavoriteEmptyComponent, while
 * data is passed unchanged to PagingListComponent.
 */
package favorite;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import app.list.PagingListComponent;

public final class FavoriteComponentFactory extends PagingListComponent {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final RocUIComponent createEmptyComponent() {
        ISurgeon ipChange = $surgeonFlag;
        // When InstrumentAPI.support accepts key "2", the call goes to surgeon$dispatch with this
        // as its only argument, and the built-in empty component is never created.
        if (InstrumentAPI.support(ipChange, "2")) {
            return (RocUIComponent) ipChange.surgeon$dispatch("2", new Object[]{this});
        }
        return new FavoriteEmptyComponent(AppUtil.getApplication());
    }

    @Override
    public final void setData(Object data) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        super.setData(data);
    }

    public FavoriteComponentFactory(Context context) {
        super(context);
    }
}
