/*
 * Wraps a CreateSecKillData payload, and getData overrides the BaseOutDo accessor with that
 * narrower type so callers need no cast.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateSecKillResponse extends BaseOutDo {
    public CreateSecKillData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public CreateSecKillData getData() {
        return data;
    }
}
