/*
 * Keeps a FavTitleView's title in step with the view model's "text" attribute, adding this sync to
 * the ones the base ViewSync builds.
 */
package binder;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavTitleViewBinder extends ViewSync {
    private static final String TAG="FavTitleViewBinder";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel iViewModel, Object changedValue) {
                Object value = AttributeUtil.getAttrValue(attr, iViewModel);
                if (value != null) {
                    FavTitleView textView = (FavTitleView) owner;
                    // Any non-null value is turned into text with toString, so the number 3 shows
                    // as "3". A null value leaves the old title in place.
                    textView.setTitle(value.toString());
                }
            }
        });
    }
}
