/*
 * Binds the view model's "disable" attribute to a FavCoverLinearLayout, on top of the syncs the
 * base ViewSync builds. Each sync reads the attribute's current value and passes it to setDisable
 * only when it is a non-null Boolean.
 */
package binder;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavCoverLinearLayout;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavCoverLinearLayoutBinder extends ViewSync {
    public void buildSyncs() {
        super.buildSyncs();
        bind("disable", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel iViewModel, Object changedValue) {
                Object value = AttributeUtil.getAttrValue(attr, iViewModel);
                if (value != null) {
                    FavCoverLinearLayout relativeLayout = (FavCoverLinearLayout)owner;
                    // Any other type, such as the string "true", is ignored, and the layout keeps
                    // its previous state.
                    if (value instanceof Boolean) {
                        relativeLayout.setDisable((boolean)value);
                    }
                }
            }
        });
    }
}
