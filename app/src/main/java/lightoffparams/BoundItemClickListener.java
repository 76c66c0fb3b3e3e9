package lightoffparams;

import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;

import app.detail4.DetailPageState;
import detail.bannervideo.BannerMediaManager;

/**
 * Parameters of the full-screen media dialog as a click on a description image fills them: the
 * page, the banner, the item to open at and the media manager whose views the dialog reuses, and
 * whether the page indicator and the action bar show.
 */
public class BoundItemClickListener extends LightOffDialogParams {
    public boolean showPageIndicator = true;
    public boolean showActionBar = true;

    public void setDetailContext(DetailPageState detailContext) {
        this.detailContext = detailContext;
    }

    public void setBannerModel(MediaBannerModel bannerModel) {
        this.bannerModel = bannerModel;
    }

    public void setCurrentIndex(int currentIndex) {
        this.defaultIndex = currentIndex;
    }

    public void setMediaManager(BannerMediaManager mediaManager) {
        this.reuseViewsManagerV2 = mediaManager;
    }
}
