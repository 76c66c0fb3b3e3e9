/*
 * One click handler shared by three kinds of view, with type choosing the handler: 0 for an image
 * tag, 1 for the clear icon in image search history, and any other value for a banner live entry.
 */
package detail.bannervideo;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.bigimagev2.model.ImageTagModel;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ImageTagViewV2;
import com.alibaba.wireless.scan.album.history.ImageSearchHistoryFragment;
import com.alibaba.wireless.shop.banner.BannerViewPagerAdapter;
import com.alibaba.wireless.shop.entity.BannerBean;

import java.util.List;

public final class LiveClickListener implements View.OnClickListener{

    public final int type;
    public final Object target;
    public final Object extra;

    public LiveClickListener(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // target and extra are cast to the types the chosen branch expects, so a mismatched pair
        // throws ClassCastException on click. Each handler also receives the clicked view.
        switch (type){
            case 0:
                ImageTagViewV2.handleTagClick((ImageTagModel) target,(ImageTagViewV2)extra,v);
                break;
            case 1:
                ImageSearchHistoryFragment.onClearIconClicked((List) target,(ImageSearchHistoryFragment)extra,v);
                break;
            default:
                BannerViewPagerAdapter.handleLiveClick((BannerBean) target,(BannerViewPagerAdapter.ViewHolder)extra,v);
        }
    }
}
