/*
 * Feeds the view model's "carouselList" attribute into a FavoriteTopCarouselView each time the
 * sync runs, on top of the syncs the base ViewSync builds.
 */
package binder;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavoriteTopCarouselView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.ArrayList;

public class FavoriteTopCarouselViewBinder extends ViewSync {


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("carouselList", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel iViewModel, Object changedValue) {
                Object sha = AttributeUtil.getAttrValue(attr, iViewModel);
                if (sha != null) {
                    FavoriteTopCarouselView carouselView = (FavoriteTopCarouselView) owner;
                    // Only an ArrayList is passed on. Null and other list types, such as a
                    // LinkedList, are skipped without changing the carousel.
                    if (sha instanceof ArrayList) {
                        // Each new list is handed over with 0 as the second argument.
                        carouselView.setNewData((ArrayList)sha, 0);
                    }
                }
            }
        });
    }

}
