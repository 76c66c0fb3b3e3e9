/*
 * Response wrapper pairing MainPage820Data with getData, which returns null until setData stores a
 * payload.
 */
package com.alibaba.wireless.live.business.player.mtop.main820;

import mtopsdk.mtop.domain.BaseOutDo;

public class MainPage820Response extends BaseOutDo {

    private MainPage820Data data;

    public void setData(MainPage820Data data) {
        this.data = data;
    }

    @Override
    public MainPage820Data getData() {
        return this.data;
    }
}
