/*
 * Serializable parameters for asking for material styles by channel code and material type, with
 * the client version sent alongside.
 */
package com.taobao.taopai.business.request.mediatype;

import java.io.Serializable;

/**
 * 获取视频模板的参数
 */

public class MaterialStyleRequestParams implements Serializable {

    private static final long serialVersionUID = -3779429499764820484L;

    public int channelCode;

    public String materialType;

    /**
     * The default of 2 is always overwritten, since the only constructor assigns its argument
     * here.
     */
    public int clientVersion = 2;

    public MaterialStyleRequestParams(int channelCode ,String materialType,int clientVersion){
        this.channelCode = channelCode;
        this.materialType =materialType;
        this.clientVersion = clientVersion;
    }

}
