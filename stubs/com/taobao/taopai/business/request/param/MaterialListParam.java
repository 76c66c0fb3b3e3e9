// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.param.MaterialListParam: the
// cursor-paged material-list request's parameters; the request sends them as JSON.
package com.taobao.taopai.business.request.param;

public class MaterialListParam {
    public String bizType;
    public String resBitRate;
    public int usePlatform;
    public long categoryId;
    public int resolution;
    public long startCursor;
    public int pageSize;
    public int outVersion;
    public MaterialListParam() { }
    public MaterialListParam(String bizType, String resBitRate, int usePlatform, long categoryId, int resolution, long startCursor, int pageSize, int outVersion) {
        this.bizType = bizType;
        this.resBitRate = resBitRate;
        this.usePlatform = usePlatform;
        this.categoryId = categoryId;
        this.resolution = resolution;
        this.startCursor = startCursor;
        this.pageSize = pageSize;
        this.outVersion = outVersion;
    }
}
