/*
 * Casts each response to PickTitleModel, stores it in a public field and returns it unchanged;
 * unlike PickBodyMtop, each response replaces the stored model instead of merging.
 */
package com.alibaba.wireless.v5.pick.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.pick.model.PickTitleModel;

public class PickTitleMtop extends MtopModelSupport {
    public PickTitleModel pickTitleModel;

    public PickTitleMtop(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object responseData) {
        pickTitleModel = (PickTitleModel) responseData;
        return pickTitleModel;
    }
}
