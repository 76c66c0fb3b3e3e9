/*
 * Data object for the mtop SDK that wraps a single video value, read and written through one
 * getter and setter.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNSignVideo implements IMTOPDataObject {

    private WNVideo video;

    public WNVideo getVideo() {
        return video;
    }

    public void setVideo(WNVideo video) {
        this.video = video;
    }
}
