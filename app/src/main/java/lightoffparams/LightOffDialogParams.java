package lightoffparams;

import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialogV2;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;

import app.detail4.DetailPageState;
import detail.bannervideo.BannerMediaManager;

/**
 * What the full-screen media dialog of the detail page shows and whom it tells: the page, its
 * banner and the item to open at, where the opening thumbnail lies, whether the bottom bar and the
 * offer description show, the listeners, the reused views and where a closing item shrinks to
 * (the dialog's own choice when none is given).
 */
public class LightOffDialogParams {
    public DetailPageState detailContext;
    public MediaBannerModel bannerModel;
    public int defaultIndex;
    public int originPositionX;
    public int originPositionY;
    public boolean showBottomBar;
    public boolean showOfferDesc;
    public LightOffDismissListener listener;
    public ILightOffSelectListener selectListener;
    public ILightOffStateListener stateListener;
    public BannerMediaManager reuseViewsManagerV2;
    public LightOffDialogV2.OnDismissRectEnquirer dismissRectEnquirer;
}
