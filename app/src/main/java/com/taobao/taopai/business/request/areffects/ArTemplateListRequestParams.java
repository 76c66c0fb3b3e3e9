/*
 * Serializable holder for the paging and filter values of an AR template list request.
 */
package com.taobao.taopai.business.request.areffects;

import java.io.Serializable;

public class ArTemplateListRequestParams implements Serializable {

    private static final long serialVersionUID = 183738643977616732L;
    public String materialType = "6"; //素材类型
    public String styleCode = null;//场景化内容编码(可选)
    public int channelCode = 1;//渠道编码
    public int clientVersion = 1;//客户端版本号
    public int currentPage = 1;
    public int pageSize = 0;

    /**
     * Sets every field except clientVersion, so the declared defaults of the other fields are
     * overwritten by the arguments and only clientVersion keeps its default of 1.
     */
    public ArTemplateListRequestParams(int channelCode, int currentPage, int pageSize, String materialType, String styleCode) {
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.styleCode = styleCode;
    }

}
