/*
 * Body type the mtop reply is parsed into; getData exposes its page model.
 */
package com.taobao.umipublish.biz.location;

import mtopsdk.mtop.domain.BaseOutDo;

public class LocationListResponse  extends BaseOutDo {
    public LocationListModel data;

    @Override
    public LocationListModel getData() {
        return data;
    }
}
