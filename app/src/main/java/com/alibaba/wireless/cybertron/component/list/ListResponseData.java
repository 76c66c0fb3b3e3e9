/*
 * Response object whose getData returns the public data field, null when unset.
 */
package com.alibaba.wireless.cybertron.component.list;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListResponseData extends BaseOutDo {

    public ListComponentData data;

    @Override
    public Object getData() {
        return data;
    }
}
