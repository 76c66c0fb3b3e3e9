/*
 * Wraps an MtopApi request in the MVVM model support base and carries a last-page flag, while
 * isNoData always reports false.
 */
package com.alibaba.wireless.video.live.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class AnchorHistoryModel extends MtopModelSupport {

    public boolean isLastPage;

    public AnchorHistoryModel(MtopApi api) {
        super(api);
    }

    public boolean isNoData() {
        return false;
    }
}
