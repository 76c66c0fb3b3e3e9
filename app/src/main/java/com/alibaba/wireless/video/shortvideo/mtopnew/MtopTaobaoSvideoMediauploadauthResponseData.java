package com.alibaba.wireless.video.shortvideo.mtopnew;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of asking for an upload authorisation: the authorisation token, empty when none was
 * given.
 */
public class MtopTaobaoSvideoMediauploadauthResponseData implements IMTOPDataObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
