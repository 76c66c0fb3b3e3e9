/*
 * Builds a list component model from a component protocol, keeping all parent behavior.
 */
package com.alibaba.wireless.workbench.newcyber;

import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ListComponentModel;
import com.alibaba.wireless.cyber.model.ParamsModel;

public class RecommendListComponentModel extends ListComponentModel {
    public RecommendListComponentModel(ComponentProtocol protocol) {
        super(protocol);
    }

    /**
     * Returns the parent's extra parameters unchanged.
     */
    @Override
    public ParamsModel getExtraParam() {
        return super.getExtraParam();
    }

}
