/*
 * Response wrapper whose getData exposes the parsed LiveStateModel payload.
 */
package com.alibaba.wireless.divine_purchase.mtop.live;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveStateData extends BaseOutDo {
    public LiveStateModel data;

    @Override
    public Object getData() {
        return data;
    }
}
