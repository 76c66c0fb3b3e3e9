/*
 * Response envelope for the token refresh; getData returns the TokenRefreshData field typed as
 * Object, so callers must cast it.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class TokenRefreshResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private with no setter here, so it stays null unless code in this package fills it.
     */
    TokenRefreshData data;

    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

}
