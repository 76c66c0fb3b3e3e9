package qj;

import com.alibaba.wireless.divine_repid.mtop.RepidOderModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * The domain model of a replenish screen: loads the replenish list through its mtop api and posts
 * the data model, tagged with the screen's name, to the page's bus.
 */
public class RepidOrderDomainModel extends RepidOderModel {

    public RepidOrderDomainModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    /** Names the screen the data is loaded for; the name goes with each data model posted. */
    public void setPageName(String pageName) {
        setActionName(pageName);
    }

    public void setSourceName(String sourceName) {
        setActionName(sourceName);
    }
}
