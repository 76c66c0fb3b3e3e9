/*
 * Builds an empty-state view by inflating a fixed layout from the component's context.
 */
package favorite;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public final class FavoriteEmptyComponent extends RocUIComponent {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final View createView() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (View) ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        // Inflating with a null parent leaves the root's layout params unapplied, and the returned
        // view is not attached to any parent.
        return LayoutInflater.from(this.mContext).inflate(R.layout.fav_activity_favorite_v2_empty, null);
    }

    public FavoriteEmptyComponent(Application application) {
        super(application);
    }
}
